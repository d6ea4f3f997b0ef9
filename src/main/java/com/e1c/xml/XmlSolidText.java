/*
 * A text part that XmlWriter writes unescaped, but only through XmlTools.RawSerializer; any other
 * serializer escapes it. Instances come from the of factory.
 */
package com.e1c.xml;

/**
 * Text written as it is, unescaped, e.g. markup kept in a CDATA block.
 */
public class XmlSolidText implements IXmlText
{
	protected final String text;

	protected XmlSolidText(String text)
	{
		this.text = text;
	}

	public static XmlSolidText of(String text)
	{
		return new XmlSolidText(text);
	}

	@Override
	public String getRawText()
	{
		return text;
	}
}
