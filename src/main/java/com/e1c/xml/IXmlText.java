/*
 * Shared view of text parts: XmlText, XmlCdataBlock and XmlSolidText.
 */
package com.e1c.xml;

public interface IXmlText extends IXmlPart
{
	/**
	 * The text as read, entities already replaced.
	 */
	String getRawText();
}
