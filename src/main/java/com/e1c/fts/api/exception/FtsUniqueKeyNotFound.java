/*
 * Unchecked FtsException subtype built from a message and a cause.
 */
package com.e1c.fts.api.exception;

/**
 * Thrown when a unique key is not found.
 */
public class FtsUniqueKeyNotFound extends FtsException
{
	public FtsUniqueKeyNotFound(String message, Throwable cause)
	{
		super(message, cause);
	}
}
