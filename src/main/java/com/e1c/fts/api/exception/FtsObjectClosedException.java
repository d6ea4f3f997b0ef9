/*
 * Unchecked FtsException subtype; its constructor hands message and cause to the base.
 */
package com.e1c.fts.api.exception;

/**
 * Thrown when an object is used after it was closed.
 */
public class FtsObjectClosedException extends FtsException
{
	public FtsObjectClosedException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
