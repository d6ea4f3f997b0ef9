/*
 * FtsException subtype whose only constructor requires both a message and a cause argument.
 */
package com.e1c.fts.api.exception;

/**
 * Thrown when an object is used before it is initialized.
 */
public class FtsObjectNotInitializedException extends FtsException
{
	public FtsObjectNotInitializedException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
