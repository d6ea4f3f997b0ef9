/*
 * Status code and open body stream handed to a send reader, which must close data.
 */
package com.e1c.core.net;

import java.io.InputStream;

public class HttpClientResponse
{
	public int responseCode;
	public InputStream data;
}
