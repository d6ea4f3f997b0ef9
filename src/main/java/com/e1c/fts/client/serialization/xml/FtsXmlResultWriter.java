/*
 * Serializes full-text search results to XML. The stream overloads open a document, and the
 * XmlWriter overload emits a results element holding the session, both query strings, the two
 * timings and a docs element. writeDocs reads the results' doc enumeration to the end and closes
 * it, passing each doc to writeDoc. writeDoc calls the title, path, attribute and fragment helpers
 * in a fixed order. The two wrapping methods rethrow any failure through ErrorTools.smartWrap.
 */
package com.e1c.fts.client.serialization.xml;

import com.e1c.core.exception.ErrorTools;
import com.e1c.core.text.Str;
import com.e1c.fts.api.model.FtsFoundDoc;
import com.e1c.fts.api.model.FtsResults;
import com.e1c.fts.api.model.IFtsResultWriter;
import com.e1c.fts.api.model.IFtsXmlRoot;
import com.e1c.xml.XmlTools;
import com.e1c.xml.XmlWriter;

import java.io.OutputStream;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class FtsXmlResultWriter implements IFtsResultWriter, IFtsXmlRoot
{

	@Override
	public void writeResults(OutputStream stream, FtsResults results)
	{
		// Encoding is the constant inherited from one of the implemented interfaces, so callers
		// that name no encoding share one default.
		writeResults(stream, Encoding, results);
	}

	@Override
	public void writeResults(OutputStream stream, String encoding, FtsResults results)
	{
		XmlSerializer ser = XmlTools.createSerializer(stream, encoding);
		XmlWriter wr = new XmlWriter(ser);
		// The nested writeResults only writes elements, so the document prolog and end must come
		// from here.
		wr.startDocument(encoding);
		writeResults(wr, results);
		wr.endDocument();
	}



	public void writeResults(XmlWriter writer, FtsResults results)
	{
		try
		{
			writer.startTag("results");
			writer.writeAttr("xmlns", "http://fts.example/sm-searcher/1.0");
			// The session is written as plain text, and the two queries that follow as CDATA
			// sections.
			writeSession(writer, results.session);

			writer.writeCdataTag("userQuery", results.userQuery);
			writer.writeCdataTag("scopeQuery", results.scopeQuery);
			// Both timings are written as whole decimal milliseconds, for example 250 becomes
			// "250".
			writer.writeSimpleTag("searchTime", Long.toString(results.searchTimeMillis));
			writer.writeSimpleTag("waitTime", Long.toString(results.waitTimeMillis));

			writeDocs(writer, results);
			
			writer.endTag("results");
		}
		catch (Exception ex)
		{
			throw ErrorTools.smartWrap(ex);
		}
	}

	public void writeSession(XmlWriter writer, String session)
	{
		writer.startTag("session");
		writer.writeText(session);
		writer.endTag("session");
	}

	public void writeDocs(XmlWriter writer, FtsResults results)
	{
		try
		{
			writer.startTag("docs");
			// Every paging and status attribute is written before any child doc, because a tag's
			// attributes must precede its content.
			writer.writeAttr("skip", Integer.toString(results.skip));
			writer.writeAttr("take", Integer.toString(results.take));
			writer.writeAttr("total", Long.toString(results.total));
			writer.writeAttr("streamed", Boolean.toString(results.streamed));
			writer.writeAttr("overflow", Boolean.toString(results.overflow));
			writer.writeAttr("timeExceeded", Boolean.toString(results.timeExceeded));
			
			// With no enumeration, the docs element still carries all six attributes but has no
			// children.
			if (results.docs == null)
			{
				writer.endTag("docs");
				return;
			}
			
			try
			{
				while(results.docs.hasMoreElements())
				{
					FtsFoundDoc doc = results.docs.nextElement();
					writeDoc(writer, doc);
				}
			}
			finally
			{
				// The enumeration is closed in finally, so a failing writeDoc still releases it
				// before the outer catch wraps the error.
				results.docs.close();
			}

			writer.endTag("docs");
		}
		catch (Exception ex)
		{
			throw ErrorTools.smartWrap(ex);
		}
	}
	
	public void writeDoc(XmlWriter writer, FtsFoundDoc doc)
	{
		writer.startTag("doc");
		writer.writeAttr("idx", doc.indexName);
		// The score uses Float.toString, so 0.5f is written as "0.5".
		writer.writeAttr("sc", Float.toString(doc.score));
		writer.writeAttr("iReader", Integer.toString(doc.iReader));
		writer.writeAttr("num", Integer.toString(doc.docNum));
		
		writeTitle(writer, doc);
		writePath(writer, doc);
		writeAttrs(writer, doc.attrs);
		writeFragments(writer, doc);
		
		writer.endTag("doc");
	}
	
	protected void writePath(XmlWriter writer, FtsFoundDoc doc)
	{
		// No path element is written when Str.isEmpty reports the path empty.
		if (Str.isEmpty(doc.path)) return;
		
		writer.startTag("path");
		writer.writeText(doc.path);
		writer.endTag("path");
	}

	protected void writeTitle(XmlWriter writer, FtsFoundDoc doc)
	{
		if (Str.isEmpty(doc.title)) return;
		
		writer.startTag("title");
		if (doc.generatedTitle)
			writer.writeAttr("gen", "1");
		writer.writeText(doc.title);
		writer.endTag("title");
	}
	
	protected void writeAttrs(XmlWriter writer, Map<String, String> attrs)
	{
		for (Map.Entry<String, String> attr: attrs.entrySet())
		{
			writer.startTag("attr");
			writer.writeAttr("id", attr.getKey());
			// A null attribute value becomes empty text, so each map entry still yields one attr
			// element.
			writer.writeText(Str.nullToEmpty(attr.getValue()));
			writer.endTag("attr");
		}
	}
	
	protected void writeFragments(XmlWriter writer, FtsFoundDoc doc)
	{
		// There are four cases. With both fragments, frag holds short and long children. With only
		// the short one, its text sits directly inside frag. With only the long one, frag holds a
		// long child. With neither, nothing is written.
		if (Str.isNotEmpty(doc.shortFragment) && Str.isNotEmpty(doc.longFragment))
		{
			writer.startTag("frag");
			
			writer.startTag("short");
			writer.writeText(doc.shortFragment);
			writer.endTag("short");
			
			writer.startTag("long");
			writer.writeText(doc.longFragment);
			writer.endTag("long");
			
			writer.endTag("frag");
		}
		else if (Str.isNotEmpty(doc.shortFragment))
		{
			writer.startTag("frag");
			writer.writeText(Str.nullToEmpty(doc.shortFragment));
			writer.endTag("frag");
		}
		else if (Str.isNotEmpty(doc.longFragment))
		{
			writer.startTag("frag");
			writer.startTag("long");
			writer.writeText(doc.longFragment);
			writer.endTag("long");
			writer.endTag("frag");
		}
	}
}
