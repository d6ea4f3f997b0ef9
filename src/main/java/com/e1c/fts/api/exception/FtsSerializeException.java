/*
 * FtsException subtype with message-only and message-with-cause constructors;
 * FtsXmlTagNotFoundException extends it.
 */
package com.e1c.fts.api.exception;

/**
 * Thrown when data cannot be written or read in the exchange format.
 */
public class FtsSerializeException extends FtsException
{
	public FtsSerializeException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public FtsSerializeException(String message)
	{
		super(message);
	}
}
