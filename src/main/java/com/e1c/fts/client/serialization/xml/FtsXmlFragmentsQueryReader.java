/*
 * Parses a fragments request from XML into an FtsFragmentsQuery. The fragments element may be the
 * parser's current start tag, or it is located with findTag. Each child tag is offered first to
 * the superclass readNextTag; only docs is handled here, and unknown tags are skipped. After the
 * loop both the user query and at least one document number are required, otherwise
 * FtsXmlTagNotFoundException names the missing tag.
 */
package com.e1c.fts.client.serialization.xml;

import com.e1c.core.collection.ReadList;
import com.e1c.core.text.Str;
import com.e1c.fts.api.exception.FtsSerializeException;
import com.e1c.fts.api.exception.FtsXmlTagNotFoundException;
import com.e1c.fts.api.model.FtsFragmentsQuery;
import com.e1c.fts.api.model.IFtsFragmentsQueryReader;
import com.e1c.fts.api.search.DocNum;
import com.e1c.xml.XmlInputStream;
import com.e1c.xml.XmlReader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class FtsXmlFragmentsQueryReader extends FtsXmlBaseSearchQueryReader
		implements IFtsFragmentsQueryReader
{
	@Override
	public FtsFragmentsQuery readFragmentsQuery(InputStream stream) throws FtsSerializeException {
		try {
			return readFragmentsQuery(new XmlInputStream(stream));
		}
		catch (FtsSerializeException e) {
			throw e;
		} catch (Exception e) {
			throw new FtsSerializeException(null, e);
		}
	}

	public FtsFragmentsQuery readFragmentsQuery(XmlInputStream stream) {
		XmlPullParser parser = stream.getParser();
		XmlReader reader = new XmlReader(parser);

		// Структура запроса:
		FtsFragmentsQuery query = new FtsFragmentsQuery();

		if (!(reader.isStartTag("fragments") || reader.findTag("fragments", 1)))
			throw new FtsXmlTagNotFoundException("fragments");

		reader.down();
		// An empty fragments element has no child start tag and is reported as a missing query.
		if (!reader.needStartTag()) {
			throw new FtsXmlTagNotFoundException("query");
		}

		Enumeration<XmlReader> pp = reader.readSiblings();
		loop:
		while(pp.hasMoreElements()) {
			XmlReader p = pp.nextElement();
			String tagName = p.tagName();
			if (tagName == null) {
				p.skipTag();
				continue loop;
			}

			// readNextTag returns true when the superclass consumed the tag, so it must not be
			// handled again below.
			if (this.readNextTag(p, query)) {
				//Здесь обработано ТОЛЬКО в суперклассе
				continue loop;
			}

			switch (tagName) {
			case "docs": {
				query.docNums = ReadList.of(readDocNums(p));
			} break;
			default:
				p.skipTag();
				break;
			}
		}

		if (Str.isEmpty(query.userQuery)) {
			throw new FtsXmlTagNotFoundException("query");
		}
		if (query.docNums.knownSize() == 0) {
			throw new FtsXmlTagNotFoundException("docs");
		}

		return query;
	}

	/**
	 * Each child of docs yields one DocNum from its iReader and num attributes, whatever the
	 * child's tag name: <doc iReader="1" num="42"/> gives DocNum(1, 42). An empty docs element
	 * gives an empty list, which the caller rejects with the docs error.
	 */
	protected List<DocNum> readDocNums(XmlReader reader) {
		List<DocNum> list = new ArrayList<>();
		reader.checkStartTag();

		reader.down();
		Enumeration<XmlReader> pp = reader.readSiblings();
		while(pp.hasMoreElements()) {
			XmlReader p = pp.nextElement();
			int i = p.getIntAttr("iReader");
			int n = p.getIntAttr("num");
			list.add(new DocNum(i, n));
		}
		return list;
	}
}
