/*
 * FtsException subtype; message and cause are forwarded as given, with no added state.
 */
package com.e1c.fts.api.exception;

/**
 * Thrown when the configuration is invalid.
 */
public class FtsInvalidConfigurationException extends FtsException
{
	public FtsInvalidConfigurationException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
