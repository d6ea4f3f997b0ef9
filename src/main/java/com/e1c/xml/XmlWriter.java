/*
 * Wraps an XmlSerializer so callers write tags, attributes, text and CDATA with no namespace and
 * no checked IOException, each rethrown through ErrorTools.smartWrap. Calls follow the
 * serializer's order: startDocument, nested startTag and endTag with writeAttr right after its
 * startTag, then endDocument. writeParts and writePart replay trees built by XmlReader.readTag,
 * writing XmlSolidText unescaped only when the serializer is an XmlTools.RawSerializer.
 */
package com.e1c.xml;

import com.e1c.base.collection.IReadList;
import com.e1c.core.exception.ErrorTools;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

/**
 * Writes through an XmlSerializer, without namespaces and without checked exceptions.
 */
public class XmlWriter
{
	protected final XmlSerializer serializer;

	public XmlWriter(XmlSerializer serializer)
	{
		this.serializer = serializer;
	}

	public void startDocument(String encoding)
	{
		try
		{
			serializer.startDocument(encoding, null);
		}
		catch (IOException e)
		{
			throw ErrorTools.smartWrap(e);
		}
	}

	/**
	 * Closes the open tags and flushes.
	 */
	public void endDocument()
	{
		try
		{
			serializer.endDocument();
		}
		catch (IOException e)
		{
			throw ErrorTools.smartWrap(e);
		}
	}

	public void startTag(String name)
	{
		try
		{
			serializer.startTag(null, name);
		}
		catch (IOException e)
		{
			throw ErrorTools.smartWrap(e);
		}
	}

	public void endTag(String name)
	{
		try
		{
			serializer.endTag(null, name);
		}
		catch (IOException e)
		{
			throw ErrorTools.smartWrap(e);
		}
	}

	/**
	 * A null value writes nothing.
	 */
	public void writeAttr(String name, String value)
	{
		// Skipping null lets callers pass optional values unchecked. The serializer accepts
		// attributes only between startTag and the first content.
		if (value == null)
		{
			return;
		}
		try
		{
			serializer.attribute(null, name, value);
		}
		catch (IOException e)
		{
			throw ErrorTools.smartWrap(e);
		}
	}

	public void writeAttr(String name, int value)
	{
		// Example: 42 is written as the attribute text "42".
		writeAttr(name, Integer.toString(value));
	}

	/**
	 * Escaped; null writes nothing.
	 */
	public void writeText(String text)
	{
		if (text == null)
		{
			return;
		}
		try
		{
			serializer.text(text);
		}
		catch (IOException e)
		{
			throw ErrorTools.smartWrap(e);
		}
	}

	/**
	 * A "]]>" inside the text is split across two CDATA sections. Null writes nothing.
	 */
	public void writeCdata(String text)
	{
		if (text == null)
		{
			return;
		}
		try
		{
			// as text does: kxml then adds no indentation before the end tag
			serializer.text("");
			// Example: a]]>b becomes <![CDATA[a]]]]><![CDATA[>b]]>, which a parser reads back as
			// a]]>b.
			serializer.cdsect(text.replace("]]>", "]]]]><![CDATA[>"));
		}
		catch (IOException e)
		{
			throw ErrorTools.smartWrap(e);
		}
	}

	public void writeSimpleTag(String name, String text)
	{
		startTag(name);
		// writeText skips null, so a null text gives an empty element.
		writeText(text);
		endTag(name);
	}

	/**
	 * Null text gives an empty element.
	 */
	public void writeCdataTag(String name, String text)
	{
		startTag(name);
		writeCdata(text);
		endTag(name);
	}

	public void writeArray(String tag, String itemTag, Enumeration<String> items)
	{
		startTag(tag);
		while (items.hasMoreElements())
		{
			// Each item becomes its own itemTag element, and a null item gives an empty one.
			// Example: tag list, item i, items x and y give <list><i>x</i><i>y</i></list>.
			writeSimpleTag(itemTag, items.nextElement());
		}
		endTag(tag);
	}

	/**
	 * A line break and depth tabs.
	 */
	public void writeNewLine(int depth)
	{
		StringBuilder text = new StringBuilder("\n");
		for (int i = 0; i < depth; i++)
		{
			text.append('\t');
		}
		// Written as escaped text, so it ends up in the output as content. Example: depth 2 gives
		// a line break and two tabs.
		writeText(text.toString());
	}

	public int depth()
	{
		// The serializer's count of tags opened and not yet closed.
		return serializer.getDepth();
	}

	/**
	 * Writes parts read by XmlReader.readTag back: tags with their attributes and children, text
	 * escaped, CDATA blocks as CDATA, XmlSolidText unescaped. No indentation is added inside.
	 */
	public void writeParts(Iterable<? extends IXmlPart> parts)
	{
		try
		{
			// kxml indents no deeper tag once text was written at this depth
			serializer.text("");
			for (IXmlPart part : parts)
			{
				writePart(part);
			}
		}
		catch (IOException e)
		{
			throw ErrorTools.smartWrap(e);
		}
	}

	protected void writePart(IXmlPart part) throws IOException
	{
		if (part instanceof IXmlTag)
		{
			IXmlTag tag = (IXmlTag) part;
			// Tags go straight to the serializer, so their IOException reaches the catch in
			// writeParts.
			serializer.startTag(null, tag.getTagName());
			for (Map.Entry<String, String> attr : tag.getAttrs().entrySet())
			{
				serializer.attribute(null, attr.getKey(), attr.getValue());
			}
			if (tag instanceof IComplexTag)
			{
				IReadList<IXmlPart> children = ((IComplexTag) tag).getChildren();
				// Children are read by index up to knownSize, in the order readTag stored them.
				for (int i = 0; i < children.knownSize(); i++)
				{
					writePart(children.get(i));
				}
			}
			else
			{
				String text = ((ISimpleTag) tag).getRawText();
				// an empty tag stays empty: <br />
				if (!text.isEmpty())
				{
					serializer.text(text);
				}
			}
			serializer.endTag(null, tag.getTagName());
		}
		else if (part instanceof XmlSolidText)
		{
			String text = ((XmlSolidText) part).getRawText();
			// Only RawSerializer can write unescaped; any other serializer escapes the text like
			// XmlText.
			if (serializer instanceof XmlTools.RawSerializer)
			{
				((XmlTools.RawSerializer) serializer).raw(text);
			}
			else
			{
				serializer.text(text);
			}
		}
		else if (part instanceof XmlCdataBlock)
		{
			// Goes through writeCdata, so a ]]> inside is split the same way.
			writeCdata(((XmlCdataBlock) part).getRawText());
		}
		else
		{
			// Any other text part, such as XmlText, is written escaped.
			serializer.text(((IXmlText) part).getRawText());
		}
	}

	public void flush()
	{
		try
		{
			// Pushes buffered output to the stream without closing any open tag.
			serializer.flush();
		}
		catch (IOException e)
		{
			throw ErrorTools.smartWrap(e);
		}
	}
}
