/*
 * FtsException subtype with a single message-and-cause constructor.
 */
package com.e1c.fts.api.exception;

/**
 * Thrown when an index is not found.
 */
public class FtsIndexNotFoundException extends FtsException
{
	public FtsIndexNotFoundException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
