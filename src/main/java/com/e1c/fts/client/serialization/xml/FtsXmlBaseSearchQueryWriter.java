/*
 * Writes a search query's index filter and attribute list as XML in the shape the query reader
 * parses: indices with optional invert and regex flags and one i child per name, and attrs as an
 * array of a elements.
 */
package com.e1c.fts.client.serialization.xml;

import com.e1c.base.collection.Enumerable;
import com.e1c.core.text.Str;
import com.e1c.fts.api.model.FtsIndexFilter;
import com.e1c.fts.api.model.IFtsXmlRoot;
import com.e1c.xml.XmlWriter;

public class FtsXmlBaseSearchQueryWriter implements IFtsXmlRoot {

	public void writeIndices(XmlWriter writer, FtsIndexFilter indices) {
		// A null or empty filter writes nothing, which matches the reader returning null for an
		// indices element without names.
		if (indices == null || indices.names == null || indices.names.size() == 0) {
			return;
		}
		writer.startTag("indices");

		if (indices.inverted) {
			writer.writeAttr("invert", "1");
		}

		if (indices.regexes) {
			writer.writeAttr("regex", "1");
		}

		for (String name : indices.names) {
			if (Str.isNotEmpty(name)) {
				writer.writeSimpleTag("i", name);
			}
		}

		writer.endTag("indices");
	}

	public void writeAttrs(XmlWriter writer, Enumerable<String> attrs) {
		writer.writeArray("attrs", "a", attrs.getEnumeration());
	}

}
