/*
 * Each constant carries its MIME text, so string concatenation yields e.g. "text/xml".
 */
package com.e1c.base.net;

public enum MimeType
{
	Text_Xml("text/xml");

	public final String text;

	MimeType(String text)
	{
		this.text = text;
	}

	@Override
	public String toString()
	{
		return text;
	}
}
