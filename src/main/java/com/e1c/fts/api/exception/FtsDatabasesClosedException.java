/*
 * Unchecked FtsException subtype; its constructor forwards message and cause without change.
 */
package com.e1c.fts.api.exception;

/**
 * Thrown when the databases are used after they were closed.
 */
public class FtsDatabasesClosedException extends FtsException
{
	public FtsDatabasesClosedException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
