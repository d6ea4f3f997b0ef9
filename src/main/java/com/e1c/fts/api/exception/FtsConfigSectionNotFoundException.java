/*
 * Passes message and cause unchanged to FtsException; it can be caught on its own or through that
 * base.
 */
package com.e1c.fts.api.exception;

/**
 * Thrown when a section of the configuration is not found.
 */
public class FtsConfigSectionNotFoundException extends FtsException
{
	public FtsConfigSectionNotFoundException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
