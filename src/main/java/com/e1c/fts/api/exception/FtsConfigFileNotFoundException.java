/*
 * An FtsException with only a message constructor, so no cause is attached.
 */
package com.e1c.fts.api.exception;

/**
 * Thrown when the configuration file is not found.
 */
public class FtsConfigFileNotFoundException extends FtsException
{
	public FtsConfigFileNotFoundException(String message)
	{
		super(message);
	}
}
