/*
 * IComplexTag built by XmlReader.readTag for elements with child tags. The constructor stores the
 * map and list it is given, without copying them, and the getters return those same objects.
 * XmlWriter.writePart walks the children to write the tree back.
 */
package com.e1c.xml;

import com.e1c.base.collection.IReadList;

import java.util.Map;

public class XmlComplexTag implements IComplexTag
{
	protected final String name;
	protected final Map<String, String> attrs;
	protected final IReadList<IXmlPart> children;

	public XmlComplexTag(String name, Map<String, String> attrs, IReadList<IXmlPart> children)
	{
		this.name = name;
		this.attrs = attrs;
		this.children = children;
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
	public IReadList<IXmlPart> getChildren()
	{
		return children;
	}
}
