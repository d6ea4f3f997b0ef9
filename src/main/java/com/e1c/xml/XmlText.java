/*
 * Plain text part that readTag creates and XmlWriter writes escaped.
 */
package com.e1c.xml;

/**
 * Plain text, written escaped.
 */
public class XmlText implements IXmlText
{
	protected final String text;

	public XmlText(String text)
	{
		this.text = text;
	}

	@Override
	public String getRawText()
	{
		return text;
	}
}
