/*
 * Ties an input stream to a pull parser from XmlTools.createPullParser, so a caller can read
 * through new XmlReader(getParser()) and release the stream with try-with-resources. close closes
 * only the stream and rethrows an IOException through ErrorTools.smartWrap.
 */
package com.e1c.xml;

import com.e1c.core.exception.ErrorTools;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * A stream with the pull parser that reads it; closing closes the stream.
 */
public class XmlInputStream implements Closeable
{
	protected final InputStream stream;
	protected final XmlPullParser parser;

	public XmlInputStream(InputStream stream)
	{
		this.stream = stream;
		this.parser = XmlTools.createPullParser(stream);
	}

	public XmlPullParser getParser()
	{
		return parser;
	}

	@Override
	public void close()
	{
		try
		{
			stream.close();
		}
		catch (IOException e)
		{
			throw ErrorTools.smartWrap(e);
		}
	}
}
