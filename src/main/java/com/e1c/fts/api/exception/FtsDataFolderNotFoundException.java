/*
 * Carries a message and the underlying cause up to the unchecked FtsException base.
 */
package com.e1c.fts.api.exception;

/**
 * Thrown when the data folder is not found.
 */
public class FtsDataFolderNotFoundException extends FtsException
{
	public FtsDataFolderNotFoundException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
