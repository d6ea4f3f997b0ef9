/*
 * Fills an FtsBaseSearchQuery from XML elements, one element per readNextTag call. readNextTag
 * dispatches on the current tag name to a reader for the query text, scope, index filter,
 * attribute list, session, language, locale or fragment flags, and stores the result in the
 * matching query field. It returns false for a null or unrecognised tag, so the caller decides
 * what to do with that element.
 */
package com.e1c.fts.client.serialization.xml;

import com.e1c.base.locale.LangCode;
import com.e1c.core.collection.ReadList;
import com.e1c.fts.api.model.FtsBaseSearchQuery;
import com.e1c.fts.api.model.FtsIndexFilter;
import com.e1c.xml.XmlReader;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class FtsXmlBaseSearchQueryReader {

	/**
	 * Query and scope text are returned untrimmed, unlike session, language and locale.
	 */
	public String readUserQuery(XmlReader reader) { 
		return reader.readCleanText().toString();
	}

	public String readSession(XmlReader reader) {
		String s  = reader.readCleanText().toString();
		return s.trim();
	}

	public LangCode readLanguage(XmlReader reader) {
		String text = reader.readCleanText().toString();
		try { 
			// Surrounding whitespace is removed before parsing. Text that LangCode rejects with
			// IllegalArgumentException yields LangCode.Empty rather than an error.
			return new LangCode(text.trim()); 
		} catch (IllegalArgumentException e) { 
			return LangCode.Empty; 
		}
	}

	public String readLocale(XmlReader reader) {
		String s  = reader.readCleanText().toString();
		return s.trim();
	}

	public String readScopeQuery(XmlReader reader) { 
		return reader.readCleanText().toString();
	}

	public boolean readNextTag(XmlReader reader, FtsBaseSearchQuery query) {
		String tagName = reader.tagName();
		if (tagName == null) {
			return false;
		}

		switch (tagName) {
			case "query": {
				query.userQuery = this.readUserQuery(reader);
				return true;
			}
			case "scope": {
				query.scopeQuery = this.readScopeQuery(reader);
				return true;
			}
			case "indices": {
				query.indices = this.readIndices(reader);
				return true;
			}
			case "attrs": {
				query.attrs = ReadList.of(this.readAttrs(reader));
				return true;
			}
			case "session": {
				query.session = this.readSession(reader);
				return true;
			}
			case "language": {
				query.language = this.readLanguage(reader);
				return true;
			}
			case "locale": {
				query.locale = this.readLocale(reader);
				return true;
			}
			case "fragments": {
				// Only the element's short and long attributes are used; its content is not read
				// here.
				this.readFragments(reader, query);
				return true;
			}
		}
		return false;
	}

	public void readFragments(XmlReader reader, FtsBaseSearchQuery query) {
		Boolean shortAttr = reader.getBooleanAttr("short");
		Boolean longAttr = reader.getBooleanAttr("long");
		// A missing attribute counts as false. For example, an element with only a short attribute
		// that reads as true enables short fragments and disables long ones.
		query.shortFragments = shortAttr == null ? false : shortAttr;
		query.longFragments = longAttr == null ? false : longAttr;
	}

	/**
	 * Only children named a with non-blank text are kept, trimmed. Other children are passed over.
	 */
	public List<String> readAttrs(XmlReader reader) {
		List<String> attrs = new ArrayList<>(); 

		// Requires a start tag before descending into the children.
		reader.checkStartTag();
		reader.down();
		Enumeration<XmlReader> siblings = reader.readSiblings();
		while (siblings.hasMoreElements()) { 
			XmlReader p = siblings.nextElement();
			if ("a".equals(p.tagName())) {
				// Raw text is read here rather than clean text, then trimmed.
				String attr = p.readRawText().toString().trim();
				if (attr.length() != 0) {
					attrs.add(attr);
				}
			}
		}
	
		return attrs;
	}

	public FtsIndexFilter readIndices(XmlReader reader) {
		reader.checkStartTag();

		FtsIndexFilter filter = new FtsIndexFilter();
		// An unparsable invert or regex value falls back to false; other attributes are ignored.
		reader.readAttrs((key, val) -> {
			if (key.equals("invert")) {
				filter.inverted = reader.tryParseBoolean(val, false); 
			} else if (key.equals("regex")) {
				filter.regexes = reader.tryParseBoolean(val, false);
			}
		});

		reader.down();
		Enumeration<XmlReader> siblings = reader.readSiblings();
		while (siblings.hasMoreElements()) { 
			XmlReader p = siblings.nextElement();
			// Every child's trimmed, non-blank text becomes an index name, whatever the child's
			// tag name is.
			String name = p.readRawText().toString().trim();
			if (name.length() != 0) {
				filter.names.add(name);
			}
		}

		// A filter without names is returned as null. An indices element with no usable children
		// therefore leaves no filter, even when invert or regex was set.
		if (filter.names.size() == 0) {
			return null;
		} else {
			return filter;
		}
	}

}
