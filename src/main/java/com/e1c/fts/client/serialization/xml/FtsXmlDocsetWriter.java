/*
 * Serializes full-text-search data to XML in three forms: a docset holding a schema and its
 * documents, a standalone schema, or a remove request. Each stream method builds an XmlSerializer
 * for the chosen encoding, starts the document, calls the matching XmlWriter-level method and ends
 * the document. The overloads without an encoding argument use the Encoding constant. The
 * XmlWriter-level methods only emit tags, so they can be nested, as writeDocset nests writeSchema
 * and writeDoc. An FtsSerializeException passes through unchanged, and any other exception is
 * wrapped in one.
 */
package com.e1c.fts.client.serialization.xml;

import com.e1c.core.text.Str;
import com.e1c.fts.api.exception.FtsSerializeException;
import com.e1c.fts.api.model.FtsAttr;
import com.e1c.fts.api.model.FtsDocsRemove;
import com.e1c.fts.api.model.FtsDocset;
import com.e1c.fts.api.model.FtsDocument;
import com.e1c.fts.api.model.FtsField;
import com.e1c.fts.api.model.FtsFile;
import com.e1c.fts.api.model.IFtsAttrDef;
import com.e1c.fts.api.model.IFtsDocSchema;
import com.e1c.fts.api.model.IFtsDocSchemaWriter;
import com.e1c.fts.api.model.IFtsDocsRemoveWriter;
import com.e1c.fts.api.model.IFtsDocsetWriter;
import com.e1c.fts.api.model.IFtsFieldDef;
import com.e1c.fts.api.model.IFtsXmlRoot;
import com.e1c.xml.XmlTools;
import com.e1c.xml.XmlWriter;

import java.io.OutputStream;
import java.util.Enumeration;

import org.xmlpull.v1.XmlSerializer;

/**
 * Пишет данные в формате SMSearcher XML data format
 *
 */
public class FtsXmlDocsetWriter implements IFtsDocsetWriter, IFtsDocSchemaWriter, IFtsDocsRemoveWriter, IFtsXmlRoot {

	@Override
	public void writeDocset(OutputStream stream, FtsDocset docset) throws FtsSerializeException {
		try {
			this.writeDocset(stream, Encoding, docset);
		} catch (FtsSerializeException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FtsSerializeException(null, ex);
		}
	}

	@Override
	public void writeSchema(OutputStream stream, IFtsDocSchema schema) throws FtsSerializeException {
		this.writeSchema(stream, Encoding, schema);
	}

	@Override
	public void writeRemove(OutputStream stream, FtsDocsRemove remove) throws FtsSerializeException {
		this.writeRemove(stream, Encoding, remove);
	}

	public void writeDocset(OutputStream stream, String encoding, FtsDocset docset) {
		XmlSerializer ser = XmlTools.createSerializer(stream, encoding);
		XmlWriter writer = new XmlWriter(ser);
		try {
			writer.startDocument(encoding);
			this.writeDocset(writer, docset);
			writer.endDocument();
		}
		catch (FtsSerializeException e) {
			 throw e;
		}
		catch(Exception e) {
			throw new FtsSerializeException(null, e);
		}
	}

	public void writeSchema(OutputStream stream, String encoding, IFtsDocSchema schema) {
		XmlSerializer ser = XmlTools.createSerializer(stream, encoding);
		XmlWriter writer = new XmlWriter(ser);
		try {
			writer.startDocument(encoding);
			// A standalone schema is the root element, so it declares the namespace itself; inside
			// a docset the namespace sits on docset instead.
			this.writeSchema(writer, schema, "http://1c.ru/sm-searcher/1.0");
			writer.endDocument();
		}
		catch (FtsSerializeException e) {
			// Чистая проробросика фтс-ошибки:
			throw e;
		}
		catch(Exception e) {
			throw new FtsSerializeException(null, e);
		}
	}

	public void writeRemove(OutputStream stream, String encoding, FtsDocsRemove remove) throws FtsSerializeException {
		XmlSerializer ser = XmlTools.createSerializer(stream, encoding);
		XmlWriter writer = new XmlWriter(ser);
		try {
			writer.startDocument(encoding);
			this.writeRemove(writer, remove, "http://1c.ru/sm-searcher/1.0");
			writer.endDocument();
		}
		catch (FtsSerializeException e) {
			// Чистая проробросика фтс-ошибки:
			throw e;
		}
		catch(Exception e) {
			throw new FtsSerializeException(null, e);
		}
	}

	public void writeDocset(XmlWriter writer, FtsDocset docset) {
		writer.startTag("docset");
		// The namespace is declared once on the root, and the nested schema below is written with
		// a null xmlns so it is not repeated.
		writer.writeAttr("xmlns", "http://1c.ru/sm-searcher/1.0");
		// A null or empty id leaves the attribute out rather than writing it empty.
		if (!Str.isEmpty(docset.id)) {
			writer.writeAttr("id", docset.id);
		}
		this.writeSchema(writer, docset.schema, null);
		writer.startTag("docs");
		// Writing consumes this enumeration, so the same docset object yields no documents on a
		// second write; null entries are skipped.
		Enumeration<FtsDocument> docs = docset.docs;
		while (docs.hasMoreElements()) {
			FtsDocument doc = docs.nextElement();
			if (doc != null) {
				this.writeDoc(writer, doc);
			}
		}
		writer.endTag("docs");
		writer.endTag("docset");
	}

	public void writeSchema(XmlWriter writer, IFtsDocSchema schema, String xmlns) {
		writer.startTag("schema");
		if (xmlns != null)
			writer.writeAttr("xmlns", xmlns);
		writer.writeAttr("index", schema.getId().getIndexName());

		for (IFtsFieldDef field : schema.getFields().values()) {
			writer.startTag("field");
			writer.writeAttr("id", field.getId());
			if (field.getLanguages() != null) {
				// Languages are joined with a pipe, so the list [ru, en] gives language="ru|en"; a
				// null list omits the attribute.
				String language = Str.join("|", field.getLanguages()).toString();
				writer.writeAttr("language", language);
			}
			writer.endTag("field");
		}

		for (IFtsAttrDef attr : schema.getAttrs().values()) {
			writer.startTag("attr");
			writer.writeAttr("id", attr.getId());
			writer.writeAttr("type", attr.getType().typeName);
			// Flags are written only when true, so false is expressed by leaving the attribute
			// out.
			if (attr.isUniqueKey()) {
				writer.writeAttr("uniqueKey", "true");
			}
			if (attr.isStored()) {
				writer.writeAttr("stored", "true");
			}
			if (attr.getDefaultValue() != null) {
				writer.writeAttr("default", attr.getDefaultValue());
			}

			writer.endTag("attr");
		}

		writer.endTag("schema");
	}

	public void writeDoc(XmlWriter writer, FtsDocument doc) {
		writer.startTag("doc");

		if (doc.event != null) {
			writer.writeAttr("event", doc.event.text);
		}

		for (FtsAttr attr : doc.attrs.values()) {
			writer.startTag("attr");
			writer.writeAttr("id", attr.id);
			if (attr.type != null) {
				writer.writeAttr("type", attr.type.typeName);
			}
			if (attr.stored) {
				writer.writeAttr("stored", "true");
			}
			// The value goes through toString and must not be null; a NullPointerException here
			// reaches callers of the stream methods as an FtsSerializeException.
			writer.writeText(attr.value.toString());
			writer.endTag("attr");
		}

		// The document path is written as an ordinary attr with the reserved id path, after the
		// explicit attributes.
		if (doc.path != null) {
			writer.startTag("attr");
			writer.writeAttr("id", "path");
			writer.writeText(doc.path);
			writer.endTag("attr");
		}

		// Поля:
		for (FtsField field : doc.fields.values()) {
			this.writeField(writer, field.id, field.value);
		}
		if (doc.title != null)
			this.writeField(writer, "title", doc.title);
		if (doc.tags != null)
			this.writeField(writer, "tags", doc.tags);
		// Explicit fields, then title and tags under fixed ids, come before content. Each content
		// part becomes its own content field, so three parts give three sibling fields.
		for (String part : doc.content) {
			this.writeField(writer, "content", part);
		}

		// Файл:
		FtsFile file = doc.file;
		// A file is one more content field, marked type=file. Its contentLength is the character
		// length of the Base64 text, not the decoded byte count: data "QUJD" gives 4.
		if (file != null) {
			writer.startTag("field");
			writer.writeAttr("id", "content");
			writer.writeAttr("type", "file");
			String base64Text = file.data;
			writer.writeAttr("contentLength", Integer.toString(base64Text.length()));
			writer.writeAttr("mimeType", file.mimeType);
			writer.writeNewLine(0);
			writer.writeText(base64Text);
			writer.writeNewLine(writer.depth() - 1);
			writer.endTag("field");
		}

		writer.endTag("doc");
	}

	/**
	 * Emits one field element with the given id and text; it is shared by explicit fields, title,
	 * tags and content parts.
	 */
	protected void writeField(XmlWriter writer, String id, String value) {
		writer.startTag("field");
		writer.writeAttr("id", id);
		writer.writeText(value);
		writer.endTag("field");
	}

	/**
	 * Writes each index name as an index element, then each query as a query element. The query
	 * element carries its index as an attribute and keeps the query text in a CDATA section.
	 */
	public void writeRemove(XmlWriter writer, FtsDocsRemove remove, String xmlns) {
		writer.startTag("remove");
		if (xmlns != null) {
			writer.writeAttr("xmlns", xmlns);
		}

		for (String indexName : remove.indexNames) {
			writer.startTag("index");
			writer.writeText(indexName);
			writer.endTag("index");
		}
		for (FtsDocsRemove.Query query : remove.queries) {
			writer.startTag("query");
			writer.writeAttr("index", query.index);
			writer.writeCdata(query.query);
			writer.endTag("query");
		}

		writer.endTag("remove");
	}
}
