/*
 * Forwards message and cause to FtsException; catching FtsException also catches it.
 */
package com.e1c.fts.api.exception;

/**
 * Thrown when a document has no value for the unique key.
 */
public class FtsUniqueKeyNotFoundInDocument extends FtsException
{
	public FtsUniqueKeyNotFoundInDocument(String message, Throwable cause)
	{
		super(message, cause);
	}
}
