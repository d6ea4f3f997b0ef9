/*
 * Checks XmlReader's walk over child elements. Each sibling from readSiblings may be read fully,
 * partly or not at all, and the walk must still resume at the next sibling and stop on the
 * parent's end tag. It also checks that FtsXmlResultReader.readHtmlContent writes mixed markup
 * back out as text.
 */
package com.e1c.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.e1c.fts.client.serialization.xml.FtsXmlResultReader;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;

import org.junit.Test;
import org.xmlpull.v1.XmlPullParser;

public class XmlReaderTest
{
	/**
	 * The reader reads the UTF-8 bytes and is placed on the root element with findTag, and the
	 * test fails if it is not found.
	 */
	private static XmlReader reader(String xml, String root)
	{
		XmlReader reader = new XmlReader(XmlTools.createPullParser(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
		assertTrue(reader.findTag(root, 1));
		return reader;
	}

	/**
	 * Elements read whole, in part and not at all; h holds a k that must not pass for the next one.
	 */
	@Test
	public void siblingsSkipWhatIsLeftUnread() throws Exception
	{
		// The text t and the comment are not handed out as siblings. a=xy shows readCleanText
		// trims the outer spaces and drops the i tag but keeps its text, and e=f shows g is
		// skipped once only f was read.
		XmlReader r = reader("<r><a> x<i>y</i> </a><b><c>1</c><d>2</d></b><e><f/><g/></e>t<h><k>no</k></h><!--c--><k>z</k></r>", "r");
		r.down();
		StringBuilder seen = new StringBuilder();
		Enumeration<XmlReader> en = r.readSiblings();
		while (en.hasMoreElements())
		{
			XmlReader p = en.nextElement();
			String name = p.tagName();
			seen.append(name).append('=');
			if (name.equals("a"))
			{
				seen.append(p.readCleanText());
			}
			else if (name.equals("b"))
			{
				p.down();
				Enumeration<XmlReader> inner = p.readSiblings();
				while (inner.hasMoreElements())
				{
					seen.append(inner.nextElement().readCleanText());
				}
			}
			else if (name.equals("e"))
			{
				p.down();
				seen.append(p.readSiblings().nextElement().tagName());
			}
			else if (name.equals("k"))
			{
				seen.append(((ISimpleTag) p.readTag()).getRawText());
			}
			seen.append(';');
		}
		assertEquals("a=xy;b=12;e=f;h=;k=z;", seen.toString());
		assertEquals(XmlPullParser.END_TAG, r.parser.getEventType());
		assertEquals("r", r.parser.getName());
	}

	@Test
	public void readTagWritesMixedMarkupBack() throws Exception
	{
		FtsXmlResultReader html = new FtsXmlResultReader();
		XmlReader r = reader("<t><b x=\"1\">b</b> &amp;<!--c--> <![CDATA[<i>c</i>]]><br/></t>", "t");
		// The comment is dropped, the entity is escaped again, CDATA is written as its raw
		// content, and br becomes an empty element.
		assertEquals("<b x=\"1\">b</b> &amp; <i>c</i><br />", html.readHtmlContent(r));
		assertEquals(XmlPullParser.END_TAG, r.parser.getEventType());
		// no child tag: text and CDATA joined, raw
		assertEquals("a & <x>", html.readHtmlContent(reader("<t>a &amp; <![CDATA[<x>]]></t>", "t")));
	}
}
