/*
 * Parses an XML search request into an FtsSearchQuery. The parser finds the search element and
 * walks its children. Each child goes first to the inherited readNextTag, then to the skip, take,
 * timeout and overflow cases here, and any other tag is skipped. A non-empty userQuery is required
 * once every child has been read.
 */
package com.e1c.fts.client.serialization.xml;

import com.e1c.base.time.Duration;
import com.e1c.core.text.Str;
import com.e1c.fts.api.exception.FtsSerializeException;
import com.e1c.fts.api.exception.FtsXmlTagNotFoundException;
import com.e1c.fts.api.model.FtsSearchQuery;
import com.e1c.fts.api.model.IFtsSearchQueryReader;
import com.e1c.xml.XmlInputStream;
import com.e1c.xml.XmlReader;

import java.io.InputStream;
import java.util.Enumeration;

import org.xmlpull.v1.XmlPullParser;

public class FtsXmlSearchQueryReader
		extends FtsXmlBaseSearchQueryReader
		implements IFtsSearchQueryReader
{

	@Override
	public FtsSearchQuery readSearchQuery(InputStream stream) throws FtsSerializeException
	{
		try
		{
			// Any failure other than an FtsSerializeException is wrapped in one with a null
			// message.
			return readSearchQuery(new XmlInputStream(stream));
		}
		catch (FtsSerializeException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			throw new FtsSerializeException(null, ex);
		}
	}


	public FtsSearchQuery readSearchQuery(XmlInputStream stream)
	{
		XmlPullParser parser = stream.getParser();
		XmlReader rd = new XmlReader(parser);

		FtsSearchQuery q = new FtsSearchQuery();
		// These fragment defaults are set before parsing, so they hold unless a child tag changes
		// them.
		q.shortFragments = true;
		q.longFragments = false;

		// The reader may already be positioned on search, or it is found by findTag; either way,
		// parsing moves down into its children.
		if (rd.isStartTag("search") || rd.findTag("search", 1))
			rd.down();
		else
			throw new FtsXmlTagNotFoundException("search");

		if (!rd.needStartTag())
			throw new FtsXmlTagNotFoundException("query");

		Enumeration<XmlReader> en = rd.readSiblings();

		while (en.hasMoreElements())
		{
			XmlReader p = en.nextElement();
			String tagName = p.tagName();

			// Children without a tag name are skipped, so only elements reach the dispatch below.
			if (tagName == null)
			{
				p.skipTag();
				continue;
			}

			// A true result means the inherited reader consumed the tag, so its tags take
			// precedence over the switch.
			if (readNextTag(p, q))
				continue;

			switch (tagName)
			{
				case "skip":
					q.skip = p.readIntValue();
					break;
				case "take":
					q.take = p.readIntValue();
					break;
				case "timeout":
					// Negative timeouts are clamped to 0, so "-5" gives a 0 ms duration.
					q.searchTimeout = Duration.ofMillis(Math.max(p.readIntValue(), 0));
					break;
				case "overflow":
					q.overflow = p.readLongValue();
					break;
				default:
					p.skipTag();
					break;
			}
		}

		// No case here sets userQuery, so the query must have been read by readNextTag from any
		// sibling position.
		if (Str.isEmpty(q.userQuery))
			throw new FtsXmlTagNotFoundException("query");

		return q;
	}
}
