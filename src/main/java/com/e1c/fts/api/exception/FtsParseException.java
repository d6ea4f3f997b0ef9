/*
 * Unchecked FtsException subtype keeping message and cause.
 */
package com.e1c.fts.api.exception;

/**
 * Thrown when text cannot be parsed.
 */
public class FtsParseException extends FtsException
{
	public FtsParseException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
