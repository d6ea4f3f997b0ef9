/*
 * Serializes an FtsFragmentsQuery into the fragments element that FtsXmlFragmentsQueryReader
 * parses. The order is the required query text, then optional attrs and indices written by
 * superclass helpers, then the docs list of iReader/num pairs. The stream overload wraps the
 * element in a full document using the Encoding constant.
 */
package com.e1c.fts.client.serialization.xml;

import com.e1c.base.collection.IReadList;
import com.e1c.core.text.Str;
import com.e1c.fts.api.exception.FtsSerializeException;
import com.e1c.fts.api.model.FtsFragmentsQuery;
import com.e1c.fts.api.model.IFtsFragmentsQueryWriter;
import com.e1c.fts.api.search.DocNum;
import com.e1c.xml.XmlTools;
import com.e1c.xml.XmlWriter;

import java.io.OutputStream;

import org.xmlpull.v1.XmlSerializer;

public class FtsXmlFragmentsQueryWriter extends FtsXmlBaseSearchQueryWriter
		implements IFtsFragmentsQueryWriter
{
	@Override
	public void writeFragmentsQuery(OutputStream stream, FtsFragmentsQuery query)
			throws FtsSerializeException
	{
		try {
			XmlSerializer ser = XmlTools.createSerializer(stream, false, Encoding);
			XmlWriter writer = new XmlWriter(ser);
			writer.startDocument(Encoding);
			this.writeFragmentsQuery(writer, query);
			writer.endDocument();
		}
		catch (FtsSerializeException e) {
			throw e;
		}
		catch(Exception e) {
			throw new FtsSerializeException(null, e);
		}
	}

	public void writeFragmentsQuery(XmlWriter writer, FtsFragmentsQuery query) {
		// Validation runs before any tag is written, so a null query or an empty userQuery leaves
		// the writer's output untouched.
		if (query == null) throw new FtsSerializeException(null, new NullPointerException());
		if (Str.isEmpty(query.userQuery)) {
			throw new FtsSerializeException("Field FtsFragmentsQuery#userQuery is required.");
		}

		try {
			// Начало тега:
			writer.startTag("fragments");

			writer.writeSimpleTag("query", query.userQuery);

			if (query.attrs != null)
				this.writeAttrs(writer, query.attrs);

			if (query.indices != null)
				this.writeIndices(writer, query.indices);

			// A null section is omitted rather than written empty. The reader rejects a request
			// without docs, so omitting docNums produces XML that FtsXmlFragmentsQueryReader will
			// not accept.
			if (query.docNums != null)
				this.writeDocNums(writer, query.docNums);

			// Закрывающий тег:
			writer.endTag("fragments");
		}
		catch(FtsSerializeException e) {
			throw e;
		}
		catch(Exception e) {
			throw new FtsSerializeException(null, e);
		}
	}

	public void writeDocNums(XmlWriter writer, IReadList<DocNum> docNums) {
		writer.startTag("docs");

		for (int i = 0; i < docNums.knownSize(); ++i) {
			writeDocNum(writer, docNums.get(i));
		}

		writer.endTag("docs");
	}

	public void writeDocNum(XmlWriter writer, DocNum docNum) {
		writer.startTag("doc");

		// Each DocNum becomes a doc element with iReader and num attributes, matching readDocNums
		// on the reading side.
		writer.writeAttr("iReader", docNum.iReader);
		writer.writeAttr("num", docNum.docNum);

		writer.endTag("doc");
	}
}
