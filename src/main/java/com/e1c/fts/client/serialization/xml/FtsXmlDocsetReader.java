/*
 * Parses XML input into docsets, remove requests and index schemas. Each InputStream entry point
 * requires its root tag at depth 1 and wraps any failure other than FtsSerializeException in one.
 * createDocset reads the docset id and its schema, then returns a lazily mapped enumeration over
 * the docs children. Each child becomes an FtsDocument that shares the schema and is numbered in
 * order, and the enumeration is tied to the XmlInputStream through En.toCloseable. readDoc,
 * readDocAttr and readDocField fill one document from its attr and field children. readSchema and
 * its helpers build the attribute and field definitions.
 */
package com.e1c.fts.client.serialization.xml;

import com.e1c.base.BoxedInt;
import com.e1c.base.collection.CloseableEnumeration;
import com.e1c.core.collection.En;
import com.e1c.core.text.Str;
import com.e1c.fts.api.exception.FtsSerializeException;
import com.e1c.fts.api.exception.FtsXmlTagNotFoundException;
import com.e1c.fts.api.model.FtsAttr;
import com.e1c.fts.api.model.FtsAttrDef;
import com.e1c.fts.api.model.FtsDocSchema;
import com.e1c.fts.api.model.FtsDocsRemove;
import com.e1c.fts.api.model.FtsDocset;
import com.e1c.fts.api.model.FtsDocument;
import com.e1c.fts.api.model.FtsEvent;
import com.e1c.fts.api.model.FtsField;
import com.e1c.fts.api.model.FtsFieldDef;
import com.e1c.fts.api.model.FtsFile;
import com.e1c.fts.api.model.FtsSchemaId;
import com.e1c.fts.api.model.FtsType;
import com.e1c.fts.api.model.IFtsDocSchema;
import com.e1c.fts.api.model.IFtsDocSchemaReader;
import com.e1c.fts.api.model.IFtsDocsRemoveReader;
import com.e1c.fts.api.model.IFtsDocsetReader;
import com.e1c.fts.api.model.IFtsXmlRoot;
import com.e1c.meta.Stateless;
import com.e1c.xml.XmlInputStream;
import com.e1c.xml.XmlReader;
import com.e1c.xml.XmlTools;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

@Stateless
public class FtsXmlDocsetReader implements IFtsDocsetReader, IFtsDocsRemoveReader, IFtsDocSchemaReader, IFtsXmlRoot {

	@Override
	public FtsDocset createDocset(InputStream stream) throws FtsSerializeException {
		try {
			// The stream stays open and goes into the returned docset, whose documents are parsed
			// lazily. Errors inside docs therefore surface later, during enumeration, outside this
			// try.
			return createDocset(new XmlInputStream(stream));
		} catch (FtsSerializeException e) {
			// Rethrown unchanged so it is not wrapped a second time.
			throw e;
		} catch (Exception e) {
			throw new FtsSerializeException(null, e);
		}
	}

	@Override
	public FtsDocsRemove readRemove(InputStream stream) throws FtsSerializeException {
		try {
			XmlPullParser parser = XmlTools.createPullParser(stream);
			XmlReader reader = new XmlReader(parser);
			if (reader.findTag("remove", 1)) {
				return readRemove(reader);
			} else {
				throw new FtsXmlTagNotFoundException("remove");
			}
		} catch (FtsSerializeException e) {
			throw e;
		} catch (Exception e) {
			throw new FtsSerializeException(null, e);
		}
	}

	@Override
	public IFtsDocSchema readSchema(InputStream stream, int schemaVersion) throws FtsSerializeException {
		try {
			XmlPullParser parser = XmlTools.createPullParser(stream);
			XmlReader reader = new XmlReader(parser);
			if (reader.findTag("schema", 1)) {
				FtsDocSchema schema = this.readSchema(reader);
				// A negative schemaVersion keeps the id parsed from the XML. Zero or more keeps
				// the index name and sets that version; for example, 3 gives FtsSchemaId.of(name,
				// 3).
				if (schemaVersion > -1) {
					schema.id = FtsSchemaId.of(schema.id.getIndexName(), schemaVersion);
				}
				return schema;
			} else {
				throw new FtsXmlTagNotFoundException("schema");
			}			
		} catch (FtsSerializeException e) {
			throw e;
		} catch (Exception e) {
			throw new FtsSerializeException(null, e);
		}
	}

	public FtsDocset createDocset(XmlInputStream stream) {
		XmlPullParser parser = stream.getParser();
		XmlReader reader = new XmlReader(parser);

		// docset must sit at depth 1 and docs at depth 2. The schema has to be the first child,
		// because readSchema is called on it without searching.
		ensureStartTag(reader, "docset", 1);
		String docset_id = reader.tryGetAttr("id");
		reader.down();

		FtsDocSchema docset_schema = this.readSchema(reader);
		if (docset_schema == null) {
			throw new FtsXmlTagNotFoundException("schema", "docset");
		}

		ensureStartTag(reader, "docs", 2);
		reader.down();

		// BoxedInt lets the lambda keep a counter, so documents get index 0, 1, 2 in the order
		// they are enumerated.
		BoxedInt docIndex = BoxedInt.of(0);
		Enumeration<FtsDocument> docs = En.map(reader.readSiblings(), item -> {
			FtsDocument doc = this.readDoc(item);
			if (doc == null) {
				// Any non-doc child of docs makes enumeration throw here, because readDoc returns
				// null for it.
				throw new FtsXmlTagNotFoundException("doc", "docset/docs");
			}
			doc.schema = docset_schema;
			doc.index = docIndex.value++;
			return doc;
		});
		CloseableEnumeration<FtsDocument> docset_docs = En.toCloseable(docs, stream);

		return new FtsDocset(docset_id, docset_schema, docset_docs);
	}

	public FtsDocument readDoc(XmlReader reader) {

		// A non-doc tag is skipped as a whole and reported as null, leaving the caller to decide
		// whether that is an error.
		if (!"doc".equals(reader.tagName())) {
			reader.skipTag();
			return null;
		}
		FtsDocument doc = new FtsDocument();

		reader.readAttrs((k,v) -> {
			switch (k) {
				case "event": 
					doc.event = FtsEvent.fromText(v);
					break;
			}
		});
		// A missing event attribute, or one that fromText maps to null, defaults to Update.
		if (doc.event == null) {
			doc.event = FtsEvent.Update;
		}

		reader.down();
		Enumeration<XmlReader> siblings = reader.readSiblings();
		while (siblings.hasMoreElements()) { 
			XmlReader p = siblings.nextElement();
			String tagName = p.tagName();
			if (tagName == null) {
				p.skipTag();
				continue;
			}
			switch (tagName) {
				case "attr": {
					this.readDocAttr(doc, p);
					continue;
				}
				case "field": {
					this.readDocField(doc, p);
					continue;
				}
				default: {
					p.skipTag();
					continue;
				}
			}
		}

		return doc;
	}

	public void readDocAttr(FtsDocument doc, XmlReader reader) {
		String id = reader.getAttr("id");
		String typeName = reader.tryGetAttr("type");
		String stored = reader.tryGetAttr("stored");

		String value  = reader.readCleanText().toString();

		// An attr whose id is path sets the document path instead of becoming an attribute, so its
		// type and stored values are ignored.
		if ("path".equals(id)) {
			doc.path = value;
		} else {
			// Boolean.valueOf gives true only for the text true, ignoring case; an absent
			// attribute means false.
			boolean isStored = stored == null ? false : Boolean.valueOf(stored);
			FtsType type = FtsType.fromName(typeName);
			doc.addAttr(FtsAttr.of(id, value, isStored, type));
		}
	}

	public void readDocField(FtsDocument doc, XmlReader reader) {
		// A local holder lets the attribute lambda assign values, which it could not do to plain
		// local variables.
		class Field {
			String id = null;
			String type = null;
			int contentLength = 0;
			String mimeType = null;
			String value = null;
		}
		Field field = new Field();

		reader.readAttrs((k,v) -> {
			switch (k) {
				case "id": 
					field.id = v;
					break;
				case "type": 
					field.type = v;
					break;
				case "contentLength": 
					// A non-numeric contentLength throws NumberFormatException out of this method.
					field.contentLength = Integer.valueOf(v);
					break;
				case "mimeType": 
					field.mimeType = v;
					break;
			}
		});
		if (field.id == null) {
			throw reader.getAttrRequiredException("id");
		}

		boolean isFile = "file".equals(field.type);
		// mimeType is mandatory only for file fields.
		if (isFile && field.mimeType == null) {
			throw reader.getAttrRequiredException("mimeType");
		}
		field.value = reader.readCleanText().toString();

		if (isFile) {
			// A zero or absent contentLength falls back to the text length in chars, so 12
			// characters of text give 12. A later file field replaces doc.file.
			if (field.contentLength == 0) {
				field.contentLength = field.value.length();
			}
			doc.file = new FtsFile(field.id, field.mimeType, field.contentLength, field.value);
		} else {
			// content goes through addContent, while a repeated title or tags field keeps only the
			// last value; any other id becomes a named field.
			switch (field.id) {
				case "content": {
					doc.addContent(field.value);
					break; 
				}
				case "title": {
					doc.title = field.value;
					break;
				}
				case "tags": {
					doc.tags = field.value;
					break;
				}
				default: {
					doc.addField(FtsField.of(field.id, field.value));
				}
			}
		}
	}

	public FtsDocsRemove readRemove(XmlReader reader) {
		reader.checkStartTag("remove");

		reader.down();

		FtsDocsRemove remove = new FtsDocsRemove();

		Enumeration<XmlReader> siblings = reader.readSiblings();
		while (siblings.hasMoreElements()) { 
			XmlReader p = siblings.nextElement();

			// index children add whole-index names, and query children add a query scoped to their
			// index attribute. Other children are passed over without skipTag.
			switch (p.tagName()) {
				case "index": {
					remove.indexNames.add(p.readCleanText().toString());
					continue;
				}
				case "query": {
					remove.queries.add(this.readRemoveQuery(p));
					continue;
				}
			}
		}

		return remove;
	}

	public FtsDocsRemove.Query readRemoveQuery(XmlReader reader) {
		String indexName = reader.getAttr("index");
		String queryText = reader.readCleanText().toString();
		return new FtsDocsRemove.Query(queryText, indexName);
	}

	public FtsDocSchema readSchema(XmlReader reader) {
		reader.checkStartTag("schema");
		String idxName = reader.getAttr("index");

		// The id starts with the index name only; readSchema(InputStream, int) may set a version
		// afterwards.
		FtsDocSchema schema = new FtsDocSchema(FtsSchemaId.of(idxName));

		reader.down();

		Enumeration<XmlReader> siblings = reader.readSiblings();
		while (siblings.hasMoreElements()) { 
			XmlReader p = siblings.nextElement();

			switch (p.tagName()) {
				case "attr": {
					schema.addAttr(this.readSchemaAttr(p));
					continue;
				}
				case "field": {
					schema.addField(this.readSchemaField(p));
					continue;
				}
				default: {
					p.skipTag();
					continue;
				}
			}
		}
		return schema;
	}

	public FtsAttrDef readSchemaAttr(XmlReader reader) {
		FtsAttrDef attr = new FtsAttrDef();

		reader.readAttrs((name, value) -> {
			switch (name) {
				case "id" :{
					attr.id = value;
					break;
				}
				case "type": {
					attr.type = FtsType.fromName(value);
					break;
				}
				case "uniqueKey": {
					// Boolean.valueOf treats anything other than true, ignoring case, as false,
					// including malformed text.
					attr.uniqueKey = Boolean.valueOf(value);
					break;
				}
				case "default": {
					attr.value = value;
					break;
				}
				case "stored": {
					attr.stored = Boolean.valueOf(value);
					break;
				}
			}
		});
		// id and type are checked only after all attributes are read, so their order in the
		// element does not matter.
		if (null == attr.id) {
			throw reader.getAttrRequiredException("id");
		}

		if (null == attr.type) {
			throw reader.getAttrRequiredException("type");
		}

		// unique key attributes are always stored
		if (attr.uniqueKey) {
			attr.stored = true;
		}
		return attr;
	}

	public FtsFieldDef readSchemaField(XmlReader reader) {
		String id = reader.getAttr("id");

		String lang = reader.tryGetAttr("language");
		if (lang != null) {
			// language is split at each pipe character, so a|b gives two entries. Without the
			// attribute the field gets an empty language array.
			List<String> languages = Str.split(lang, (c) -> c == '|');
			return FtsFieldDef.of(id, languages);
		}

		return FtsFieldDef.of(id, new String[0]);
	}

	/**
	 * depth is passed to findTag; a miss throws FtsXmlTagNotFoundException naming the tag.
	 */
	public void ensureStartTag(XmlReader reader, String tag, int depth) {
		if (!reader.findTag(tag, depth)) {
			throw new FtsXmlTagNotFoundException(tag);
		}
	}
}
