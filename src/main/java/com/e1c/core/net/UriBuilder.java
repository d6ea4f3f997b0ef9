package com.e1c.core.net;

import com.e1c.base.net.IUri;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds scheme://host[:port]/seg/seg...[?n=v&n=v]. Paths and functions are path segments in the
 * order added; a function is name(v1,v2). Nothing is encoded unless an encode* flag is set.
 */
public class UriBuilder implements IUri
{
	/**
	 * A path segment when values is null, else a function.
	 */
	private static final class Segment
	{
		final String name;
		final List<String> values;

		Segment(String name, List<String> values)
		{
			this.name = name;
			this.values = values;
		}
	}

	protected String scheme;
	protected String host;
	/**
	 * -1 marks no port; any other value, 0 included, is printed after a colon.
	 */
	protected int port = -1;
	protected final List<Segment> segments = new ArrayList<>();
	protected final List<String[]> params = new ArrayList<>();
	protected boolean encodeFunctions;
	protected boolean encodeQueryValues;
	protected boolean encodeQueryParams;

	public UriBuilder setScheme(String scheme)
	{
		this.scheme = scheme;
		return this;
	}

	public UriBuilder setHost(String host)
	{
		this.host = host;
		return this;
	}

	/**
	 * -1 leaves the port out.
	 */
	public UriBuilder setPort(int port)
	{
		this.port = port;
		return this;
	}

	/**
	 * Null or empty is skipped; slashes at both ends are trimmed, inner ones kept.
	 */
	public UriBuilder addPath(String path)
	{
		if (path == null)
		{
			return this;
		}
		int start = 0;
		int end = path.length();
		while (start < end && path.charAt(start) == '/')
		{
			start++;
		}
		// This loop stops at start, so an all-slash path such as "//" trims to nothing and adds no
		// segment.
		while (end > start && path.charAt(end - 1) == '/')
		{
			end--;
		}
		if (start < end)
		{
			// "a/b" stays one segment, and its inner slash is written as is.
			segments.add(new Segment(path.substring(start, end), null));
		}
		return this;
	}

	public UriBuilder addFunction(String name)
	{
		// An empty values list still marks a function, which is written as name().
		segments.add(new Segment(name, new ArrayList<>()));
		return this;
	}

	public UriBuilder addFunction(String name, String value)
	{
		List<String> values = new ArrayList<>();
		values.add(value);
		segments.add(new Segment(name, values));
		return this;
	}

	public UriBuilder addFunction(String name, Iterable<String> values)
	{
		// The values are copied now, so later changes to the Iterable do not reach the URI.
		List<String> copy = new ArrayList<>();
		for (String value : values)
		{
			copy.add(value);
		}
		segments.add(new Segment(name, copy));
		return this;
	}

	public UriBuilder addParam(String name, String value)
	{
		params.add(new String[] { name, value });
		return this;
	}

	/**
	 * Encodes each function value; the commas between values stay.
	 */
	public UriBuilder encodeFunctions()
	{
		encodeFunctions = true;
		return this;
	}

	public UriBuilder encodeQueryValues()
	{
		encodeQueryValues = true;
		return this;
	}

	/**
	 * Encodes query parameter names and values.
	 */
	public UriBuilder encodeQueryParams()
	{
		encodeQueryParams = true;
		return this;
	}

	@Override
	public String toUriString()
	{
		StringBuilder uri = new StringBuilder();
		uri.append(scheme).append("://").append(host);
		if (port != -1)
		{
			uri.append(':').append(port);
		}
		for (Segment segment : segments)
		{
			uri.append('/').append(segment.name);
			if (segment.values != null)
			{
				uri.append('(');
				for (int i = 0; i < segment.values.size(); i++)
				{
					if (i > 0)
					{
						uri.append(',');
					}
					String value = segment.values.get(i);
					uri.append(encodeFunctions ? encode(value) : value);
				}
				uri.append(')');
			}
		}
		// The first parameter is preceded by ? and every later one by &.
		char separator = '?';
		for (String[] param : params)
		{
			uri.append(separator);
			uri.append(encodeQueryParams ? encode(param[0]) : param[0]).append('=');
			// Values are encoded when either flag is set, and names only under encodeQueryParams.
			uri.append(encodeQueryParams || encodeQueryValues ? encode(param[1]) : param[1]);
			separator = '&';
		}
		return uri.toString();
	}

	/**
	 * Percent-encodes the UTF-8 bytes of the text; only A-Z a-z 0-9 - . _ ~ stay as they are
	 * (space is %20, never +).
	 */
	private static String encode(String text)
	{
		final String hex = "0123456789ABCDEF";
		StringBuilder encoded = new StringBuilder();
		for (byte b : text.getBytes(StandardCharsets.UTF_8))
		{
			// Masking maps the signed byte into 0..255 so that non-ASCII bytes take the percent
			// branch. Example: é is UTF-8 C3 A9 and is written %C3%A9, since 0xC3 >> 4 is 12,
			// giving C, and 0xC3 & 0xF is 3.
			int c = b & 0xFF;
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
					|| c == '-' || c == '.' || c == '_' || c == '~')
			{
				encoded.append((char)c);
			}
			else
			{
				encoded.append('%').append(hex.charAt(c >> 4)).append(hex.charAt(c & 0xF));
			}
		}
		return encoded.toString();
	}
}
