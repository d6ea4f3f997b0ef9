/*
 * Unchecked FtsException subtype for one database, separate from the plural
 * FtsDatabasesClosedException.
 */
package com.e1c.fts.api.exception;

/**
 * Thrown when a database is used after it was closed.
 */
public class FtsDatabaseClosedException extends FtsException
{
	public FtsDatabaseClosedException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
