/*
 * The tag shape that readTag returns when an element has no child tag.
 */
package com.e1c.xml;

/**
 * A tag that holds no child tag: only text and CDATA, joined.
 */
public interface ISimpleTag extends IXmlTag
{
	String getRawText();
}
