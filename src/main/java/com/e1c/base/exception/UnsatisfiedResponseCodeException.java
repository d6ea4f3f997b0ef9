/*
 * Unchecked, and keeps the code for getResponseCode. Null or empty text leaves out the suffix:
 * (500, null) reads "Response code 500", and (404, "Not Found") reads "Response code 404: Not
 * Found".
 */
package com.e1c.base.exception;

/**
 * A server answered with a response code that the caller does not accept.
 */
public class UnsatisfiedResponseCodeException extends RuntimeException
{
	protected final int responseCode;

	public UnsatisfiedResponseCodeException(int responseCode, String message)
	{
		super("Response code " + responseCode + (message == null || message.isEmpty() ? "" : ": " + message));
		this.responseCode = responseCode;
	}

	public int getResponseCode()
	{
		return responseCode;
	}
}
