/*
 * The tag shape that XmlReader.readTag returns for elements that contain child tags.
 */
package com.e1c.xml;

import com.e1c.base.collection.IReadList;

/**
 * A tag that holds child tags, mixed with text and CDATA parts in document order.
 */
public interface IComplexTag extends IXmlTag
{
	IReadList<IXmlPart> getChildren();
}
