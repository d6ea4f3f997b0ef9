/*
 * Request description read by HttpClient.send: uri gives the address, sendData chooses GET or
 * POST, and mimeType fills Content-Type. mimeType(...) returns this for chaining.
 */
package com.e1c.core.net;

import com.e1c.base.funcs.Consumer;
import com.e1c.base.net.IUri;
import com.e1c.base.net.MimeType;

import java.io.OutputStream;

public class HttpClientRequest
{
	public IUri uri;
	/**
	 * Writes the body; null means a GET without a body.
	 */
	public Consumer<OutputStream> sendData;
	public MimeType mimeType;

	public HttpClientRequest mimeType(MimeType mimeType)
	{
		this.mimeType = mimeType;
		return this;
	}
}
