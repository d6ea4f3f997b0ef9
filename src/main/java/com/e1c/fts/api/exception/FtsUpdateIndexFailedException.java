/*
 * Unchecked FtsException subtype that keeps the supplied cause.
 */
package com.e1c.fts.api.exception;

/**
 * Thrown when updating an index fails.
 */
public class FtsUpdateIndexFailedException extends FtsException
{
	public FtsUpdateIndexFailedException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
