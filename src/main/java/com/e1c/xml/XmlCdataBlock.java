/*
 * Holds a CDATA section's text. XmlWriter writes it back as CDATA.
 */
package com.e1c.xml;

/**
 * A CDATA section.
 */
public class XmlCdataBlock implements IXmlText
{
	protected final String text;

	public XmlCdataBlock(String text)
	{
		this.text = text;
	}

	@Override
	public String getRawText()
	{
		return text;
	}
}
