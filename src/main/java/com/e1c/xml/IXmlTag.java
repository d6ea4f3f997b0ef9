/*
 * Common view of a tag: its name and its attributes.
 */
package com.e1c.xml;

import java.util.Map;

public interface IXmlTag extends IXmlPart
{
	String getTagName();

	/**
	 * Attribute values by name, in document order.
	 */
	Map<String, String> getAttrs();
}
