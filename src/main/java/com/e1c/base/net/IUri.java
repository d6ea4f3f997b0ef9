/*
 * UriBuilder implements this, and HttpClient.send opens a URL from its text.
 */
package com.e1c.base.net;

public interface IUri
{
	/**
	 * The URI text that a client opens.
	 */
	String toUriString();
}
