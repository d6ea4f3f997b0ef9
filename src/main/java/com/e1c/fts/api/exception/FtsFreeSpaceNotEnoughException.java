/*
 * Wraps a cause with a message as an unchecked FtsException subtype.
 */
package com.e1c.fts.api.exception;

/**
 * Thrown when there is not enough free disk space.
 */
public class FtsFreeSpaceNotEnoughException extends FtsException
{
	public FtsFreeSpaceNotEnoughException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
