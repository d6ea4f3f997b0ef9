/*
 * Builds the kxml pull parser and serializer that the XML readers and writers use, rethrowing
 * their checked exceptions through ErrorTools.smartWrap. createPullParser feeds XmlInputStream.
 * createSerializer always returns a RawSerializer, which XmlWriter checks for when it must write
 * XmlSolidText unescaped.
 */
package com.e1c.xml;

import com.e1c.core.exception.ErrorTools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public final class XmlTools
{
	/**
	 * The private constructor blocks instances; only the static factories are used.
	 */
	private XmlTools()
	{}

	/**
	 * Namespace processing is off; the encoding comes from the prolog.
	 */
	public static XmlPullParser createPullParser(InputStream stream)
	{
		try
		{
			KXmlParser parser = new KXmlParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(stream, null);
			return parser;
		}
		catch (Exception e)
		{
			throw ErrorTools.smartWrap(e);
		}
	}

	/**
	 * An indenting serializer.
	 */
	public static XmlSerializer createSerializer(OutputStream stream, String encoding)
	{
		return createSerializer(stream, true, encoding);
	}

	public static XmlSerializer createSerializer(OutputStream stream, boolean indent, String encoding)
	{
		try
		{
			RawSerializer serializer = new RawSerializer();
			// The XmlPull indent-output feature; true puts line breaks and indentation between
			// tags.
			serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", indent);
			serializer.setOutput(stream, encoding);
			return serializer;
		}
		catch (Exception e)
		{
			throw ErrorTools.smartWrap(e);
		}
	}

	/**
	 * A KXmlSerializer that can also write text unescaped.
	 */
	static class RawSerializer extends KXmlSerializer
	{
		/**
		 * Kept from setOutput so raw can write to the same writer the serializer uses.
		 */
		protected Writer writer;

		@Override
		public void setOutput(Writer writer)
		{
			super.setOutput(writer);
			this.writer = writer;
		}

		/**
		 * Closes a pending start tag first, as text() does.
		 */
		public void raw(String text) throws IOException
		{
			text("");
			// Without the preceding text("") call, a pending start tag would still lack its
			// closing bracket, and the raw text would end up inside the tag.
			writer.write(text);
		}
	}
}
