/*
 * ISimpleTag built by XmlReader.readTag for elements without child tags. It stores the attribute
 * map as given and the element's joined text. XmlWriter writes an empty text as a self-closing
 * tag.
 */
package com.e1c.xml;

import java.util.Map;

public class XmlSimpleTag implements ISimpleTag
{
	protected final String name;
	protected final Map<String, String> attrs;
	protected final String text;

	public XmlSimpleTag(String name, Map<String, String> attrs, String text)
	{
		this.name = name;
		this.attrs = attrs;
		this.text = text;
	}

	@Override
	public String getTagName()
	{
		return name;
	}

	@Override
	public Map<String, String> getAttrs()
	{
		return attrs;
	}

	@Override
	public String getRawText()
	{
		return text;
	}
}
