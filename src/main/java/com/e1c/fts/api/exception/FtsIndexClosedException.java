/*
 * Unchecked FtsException subtype; message and cause pass straight to the base.
 */
package com.e1c.fts.api.exception;

/**
 * Thrown when an index is used after it was closed.
 */
public class FtsIndexClosedException extends FtsException
{
	public FtsIndexClosedException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
