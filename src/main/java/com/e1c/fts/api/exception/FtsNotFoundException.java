/*
 * Message-and-cause FtsException subtype, caught separately from its sibling types.
 */
package com.e1c.fts.api.exception;

/**
 * Thrown when a requested object is not found.
 */
public class FtsNotFoundException extends FtsException
{
	public FtsNotFoundException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
