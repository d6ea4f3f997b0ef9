/*
 * FtsException subtype whose one constructor forwards both message and cause.
 */
package com.e1c.fts.api.exception;

/**
 * Thrown when a requested function is not found.
 */
public class FtsFunctionNotFoundException extends FtsException
{
	public FtsFunctionNotFoundException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
