/*
 * FtsException subtype that forwards its message and cause unchanged.
 */
package com.e1c.fts.api.exception;

/**
 * Thrown when a source is not found.
 */
public class FtsSourceNotFoundException extends FtsException
{
	public FtsSourceNotFoundException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
