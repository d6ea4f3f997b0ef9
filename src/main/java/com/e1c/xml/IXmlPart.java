package com.e1c.xml;

/**
 * A piece of XML content: text, a CDATA block or a tag.
 */
public interface IXmlPart
{
}
