/*
 * Unchecked subtype of FtsException that keeps the given cause.
 */
package com.e1c.fts.api.exception;

/**
 * Thrown when indexing fails.
 */
public class FtsIndexationFailedException extends FtsException
{
	public FtsIndexationFailedException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
