/*
 * Forwards message and cause to FtsException; no other state is kept.
 */
package com.e1c.fts.api.exception;

/**
 * Thrown when an index is locked.
 */
public class FtsIndexLockedException extends FtsException
{
	public FtsIndexLockedException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
