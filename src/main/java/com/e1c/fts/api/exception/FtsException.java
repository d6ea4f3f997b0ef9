/*
 * Unchecked root of the FTS exceptions, so a single catch of it covers every subtype.
 */
package com.e1c.fts.api.exception;

/**
 * Base of the full-text search exceptions; unchecked.
 */
public class FtsException extends RuntimeException
{
	public FtsException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public FtsException(String message)
	{
		super(message);
	}
}
