/*
 * Writes an FtsSearchQuery as an XML search document. The query must be non-null and its userQuery
 * non-empty, and both are checked before any output. It then writes the query, an optional scope
 * and any paging fields that differ from their sentinels. Attribute and index lists go to the
 * inherited helpers. Failures other than FtsSerializeException are wrapped in one.
 */
package com.e1c.fts.client.serialization.xml;

import com.e1c.core.text.Str;
import com.e1c.fts.api.exception.FtsSerializeException;
import com.e1c.fts.api.model.FtsSearchQuery;
import com.e1c.fts.api.model.IFtsSearchQueryWriter;
import com.e1c.xml.XmlTools;
import com.e1c.xml.XmlWriter;

import java.io.OutputStream;

import org.xmlpull.v1.XmlSerializer;

public class FtsXmlSearchQueryWriter
		extends FtsXmlBaseSearchQueryWriter
		implements IFtsSearchQueryWriter
{


	@Override
	public void writeSearchQuery(OutputStream stream, FtsSearchQuery query) throws FtsSerializeException
	{
		try
		{
			XmlSerializer serializer = XmlTools.createSerializer(stream, false, Encoding);
			XmlWriter writer = new XmlWriter(serializer);

			// The document prolog and end come from here, while the XmlWriter overload writes only
			// the search element.
			writer.startDocument(Encoding);
			writeSearchQuery(writer, query);
			writer.endDocument();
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
	
	public void writeSearchQuery(XmlWriter writer, FtsSearchQuery query)
	{
		// A null query is reported as an FtsSerializeException that wraps a NullPointerException,
		// so callers handle a single exception type.
		if (query == null)
			throw new FtsSerializeException(null, new NullPointerException());

		// Both checks run before startTag, so an invalid query leaves no partial search element in
		// the output.
		if (Str.isEmpty(query.userQuery))
			throw new FtsSerializeException("Field FtsSearchQuery#userQuery is required.");

		try
		{
			writer.startTag("search");
			writer.writeSimpleTag("query", query.userQuery);

			// Scope is optional, and an empty scope produces no tag.
			if (Str.isNotEmpty(query.scopeQuery))
				writer.writeSimpleTag("scope", query.scopeQuery);

			// Values at their sentinels are not written: skip of 0 or less, take equal to
			// Integer.MAX_VALUE, timeout of 0 or less, and overflow of 0. The reader then keeps
			// FtsSearchQuery's initial values.
			if (query.skip > 0)
				writer.writeSimpleTag("skip", Integer.toString(query.skip));

			if (query.take != Integer.MAX_VALUE)
				writer.writeSimpleTag("take", Integer.toString(query.take));
			
			// The timeout is written in milliseconds, so a 1.5 second duration becomes "1500".
			if (query.searchTimeout.toMillis() > 0)
				writer.writeSimpleTag("timeout", Long.toString(query.searchTimeout.toMillis()));

			if (query.overflow != 0)
				writer.writeSimpleTag("overflow", Long.toString(query.overflow));

			// Attribute and index lists are written only when present, and always after the scalar
			// tags.
			if (query.attrs != null)
				writeAttrs(writer, query.attrs);

			if (query.indices != null)
				writeIndices(writer, query.indices);
			
			writer.endTag("search");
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
}
