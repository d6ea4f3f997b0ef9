/*
 * Runs one blocking HTTP exchange per send over HttpURLConnection. The URL comes from the
 * request's IUri, an optional body is streamed, and the status is checked. A caller-given reader
 * then turns the open response into the result. IOExceptions from any step leave send as
 * UncheckedIOException through smartWrap.
 */
package com.e1c.core.net;

import com.e1c.base.exception.UnsatisfiedResponseCodeException;
import com.e1c.base.funcs.Func1;
import com.e1c.core.exception.ErrorTools;
import com.e1c.core.text.Str;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpClient
{
	/**
	 * Reads the whole body as UTF-8 text and closes it.
	 */
	public static final Func1<HttpClientResponse, String> textReader = (response) -> readText(response.data);

	/**
	 * GET when the request has no sendData, else POST with the body sendData writes. A response
	 * code outside 2xx throws UnsatisfiedResponseCodeException. The response stream is left open
	 * for the reader, which may read it after send returns.
	 */
	public <T> T send(HttpClientRequest request, Func1<HttpClientResponse, T> reader)
	{
		try
		{
			HttpURLConnection connection = (HttpURLConnection)new URL(request.uri.toUriString()).openConnection();
			if (request.sendData != null)
			{
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				// A chunk length of 0 picks the default chunk size, so the body streams out
				// without first being buffered to learn its length.
				connection.setChunkedStreamingMode(0);
				connection.setRequestProperty("Content-Type", request.mimeType + "; charset=UTF-8");
				try (OutputStream out = connection.getOutputStream())
				{
					request.sendData.accept(out);
				}
			}

			// getResponseCode sends the request if nothing was sent yet, which is what performs a
			// GET.
			int code = connection.getResponseCode();
			if (code < 200 || code > 299)
			{
				InputStream error = connection.getErrorStream();
				String message = error != null ? readText(error) : null;
				// Example: a 404 whose error body is empty uses the status message, giving
				// "Response code 404: Not Found" when that message is Not Found.
				if (Str.isEmpty(message))
				{
					message = connection.getResponseMessage();
				}
				throw new UnsatisfiedResponseCodeException(code, message);
			}

			HttpClientResponse response = new HttpClientResponse();
			response.responseCode = code;
			response.data = connection.getInputStream();
			// The reader owns response.data and must close it; textReader does this through
			// readText.
			return reader.apply(response);
		}
		catch (IOException e)
		{
			throw ErrorTools.smartWrap(e);
		}
	}

	private static String readText(InputStream in)
	{
		try (in)
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			throw ErrorTools.smartWrap(e);
		}
	}
}
