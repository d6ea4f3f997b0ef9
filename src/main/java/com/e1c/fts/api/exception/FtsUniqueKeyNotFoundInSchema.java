/*
 * FtsException subtype whose constructor passes message and cause to the base.
 */
package com.e1c.fts.api.exception;

/**
 * Thrown when a schema declares no unique key.
 */
public class FtsUniqueKeyNotFoundInSchema extends FtsException
{
	public FtsUniqueKeyNotFoundInSchema(String message, Throwable cause)
	{
		super(message, cause);
	}
}
