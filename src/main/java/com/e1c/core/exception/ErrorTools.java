/*
 * Turns any Throwable into something throwable without a throws clause, and renders one as text
 * for logs or messages.
 */
package com.e1c.core.exception;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UncheckedIOException;

public final class ErrorTools
{
	private ErrorTools()
	{}

	/**
	 * Returns an unchecked exception to throw: the same one when it already is unchecked, else one
	 * that wraps it. An Error is thrown at once.
	 */
	public static RuntimeException smartWrap(Throwable e)
	{
		if (e instanceof RuntimeException)
		{
			return (RuntimeException)e;
		}
		// Callers write throw smartWrap(e); for an Error that throw is never reached, because the
		// Error leaves from here.
		if (e instanceof Error)
		{
			throw (Error)e;
		}
		if (e instanceof IOException)
		{
			return new UncheckedIOException((IOException)e);
		}
		return new RuntimeException(e);
	}

	/**
	 * The exception's text with its stack trace and causes.
	 */
	public static String makeDetailedText(Throwable e)
	{
		StringWriter text = new StringWriter();
		e.printStackTrace(new PrintWriter(text));
		return text.toString();
	}
}
