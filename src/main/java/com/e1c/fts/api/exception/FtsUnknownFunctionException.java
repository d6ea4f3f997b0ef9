/*
 * Message-and-cause subtype of the unchecked FtsException.
 */
package com.e1c.fts.api.exception;

/**
 * Thrown when a function is unknown.
 */
public class FtsUnknownFunctionException extends FtsException
{
	public FtsUnknownFunctionException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
