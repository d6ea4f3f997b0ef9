/*
 * Parses a search response into FtsResults, reading session, query strings, timings and found
 * documents from the children of results. wrapToFoundDocs builds the documents as an enumeration
 * over the same parser. readResults keeps that lazy form only when userQuery and scopeQuery were
 * read before docs; otherwise it copies the docs into memory so it can keep parsing later
 * siblings. Title, path and fragments may hold markup, which getHtmlContent turns into a string.
 */
package com.e1c.fts.client.serialization.xml;

import com.e1c.base.collection.CloseableEnumeration;
import com.e1c.base.collection.IFlow;
import com.e1c.base.collection.IReadList;
import com.e1c.core.collection.En;
import com.e1c.core.collection.Flow;
import com.e1c.core.collection.LineList;
import com.e1c.core.io.ByteArrayOutputStreamEx;
import com.e1c.core.text.Str;
import com.e1c.fts.api.model.FtsFoundDoc;
import com.e1c.fts.api.model.FtsResults;
import com.e1c.fts.api.model.IFtsResultReader;
import com.e1c.xml.IComplexTag;
import com.e1c.xml.ISimpleTag;
import com.e1c.xml.IXmlPart;
import com.e1c.xml.IXmlTag;
import com.e1c.xml.IXmlText;
import com.e1c.xml.XmlCdataBlock;
import com.e1c.xml.XmlInputStream;
import com.e1c.xml.XmlReader;
import com.e1c.xml.XmlSolidText;
import com.e1c.xml.XmlTools;
import com.e1c.xml.XmlWriter;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class FtsXmlResultReader implements IFtsResultReader {

	@Override
	public FtsResults readResults(InputStream stream) {
		return readResults(new XmlInputStream(stream));
	}

	public FtsResults readResults(XmlInputStream stream) {
		XmlPullParser parser = stream.getParser();
		XmlReader reader = new XmlReader(parser);

		// Структура ответа:
		final FtsResults results = new FtsResults();

		if (!reader.findTag("results", 1))
			return results;

		// Читаемо вглубь:
		reader.down();

		// Все результаты подставляем лениво:
		CloseableEnumeration<FtsFoundDoc> emptyDocs = En.empty();
		// emptyDocs is a sentinel; the identity check after the switch tells whether a docs tag
		// has been met yet.
		results.docs = emptyDocs;

		// Bit flags: userQuery sets 2 and scopeQuery sets 4, so only the value 6 means both were
		// read.
		int complete = 0;

		Enumeration<XmlReader> pp = reader.readSiblings();
		loop:
		while(pp.hasMoreElements()) {
			XmlReader p = pp.nextElement();
			String tagName = p.tagName();
			if (tagName == null) {
				p.skipTag();
				continue loop;
			}

			switch (tagName) {
			case "session": {
				results.session = this.readSession(p);
			} break;
			case "userQuery": {
				results.userQuery = p.readCleanText().toString();
				complete |= 2;
			} break;
			case "scopeQuery": {
				results.scopeQuery = p.readCleanText().toString();
				complete |= 4;
			} break;
			case "searchTime": {
				// Long.decode also accepts forms such as 0x1F. Malformed text is ignored and
				// leaves the field at its previous value.
				try {
					results.searchTimeMillis = Long.decode(p.readCleanText().toString());
				}
				catch(NumberFormatException ex) {
					// empty
				}
			} break;
			case "waitTime": {
				try {
					results.waitTimeMillis = Long.decode(p.readCleanText().toString());
				}
				catch(NumberFormatException ex) {
					// empty
				}
			} break;
			case "docs": {
				// The attributes must be read while the parser is still on the docs tag, before
				// wrapToFoundDocs descends into it.
				this.readDocsAttrs(stream, results);
				results.docs = this.wrapToFoundDocs(stream);
			} break;
			default:
				p.skipTag();
				break;
			}

			// Проверяем, лениво инициализировали с массивом объектов или как?
			if (results.docs != emptyDocs) {
				// Trace: with userQuery, scopeQuery, then docs, complete is 6 at the docs tag, so
				// the lazy docs are returned at once. With docs first, complete is 0, so the docs
				// are copied into a LineList to move the parser past them. The loop can then read
				// the later siblings, and the copy is rewrapped as closeable over the stream.
				if (complete == (2 | 4))
					return results;

				// Прийдется копировать:
				LineList<FtsFoundDoc> docs = LineList.copy(results.docs);
				results.docs = En.toCloseable(docs.getEnumeration(), stream);
			}
		}

		return results;
	}

	public String readSession(XmlReader reader) {
		return reader.readCleanText().toString();
	}

	/**
	 * A new XmlReader over the shared parser sees the current tag's attributes. Unknown names are
	 * ignored. A non-numeric skip, take or total throws NumberFormatException.
	 */
	public void readDocsAttrs(XmlInputStream stream, FtsResults results) {
		XmlPullParser parser = stream.getParser();
		XmlReader reader = new XmlReader(parser);
		reader.readAttrs(
			(name, value) -> {
				switch (name) {
				case "skip": results.skip = Integer.valueOf(value); break;
				case "take": results.take = Integer.valueOf(value); break;
				case "total": results.total = Long.valueOf(value); break;
				case "streamed": results.streamed = Boolean.valueOf(value); break;
				case "overflow": results.overflow = Boolean.valueOf(value); break;
				default: break;
				}
			}
		);
	}

	public CloseableEnumeration<FtsFoundDoc> wrapToFoundDocs(final XmlInputStream stream) {
		final XmlPullParser parser = stream.getParser();
		final XmlReader reader = new XmlReader(parser);

		// Сначала читаем вглубь:
		reader.down();

		// The sibling enumeration is created from a supplier and tied to the stream through
		// En.toCloseable. Children other than doc map to null and are filtered out.
		IFlow<XmlReader> siblings = Flow.of(() -> {
			Enumeration<XmlReader> enParser = reader.readSiblings();
			return En.toCloseable(enParser, stream);
		});
		return siblings
		.map((XmlReader p) -> {
			String tagName = p.tagName();
			if ("doc".equals(tagName)) {
				return readDoc(p);
			} else {
				reader.skipTag();
				return null;
			}
		})
		.filter((FtsFoundDoc fDoc) -> Objects.nonNull(fDoc))
		.reduce()
		;
	}

	public FtsFoundDoc readDoc(XmlReader reader) {
		FtsFoundDoc doc = new FtsFoundDoc();
		// 0.5 is the score used when the doc has no sc attribute. iReader and num go through
		// Integer.decode, so forms such as 0x1F are accepted too.
		doc.score = 0.5f;

		// Атрибуты документа:
		reader.readAttrs((name, value) -> {
			switch (name) {
			case "idx": doc.indexName = value; break;
			case "sc": doc.score = Float.parseFloat(value); break;
			case "iReader": doc.iReader = Integer.decode(value); break;
			case "num": doc.docNum = Integer.decode(value); break;
			default: break;
			}
		});

		// Дальше читаемо вглоубь:
		reader.down();
		Enumeration<XmlReader> pp = reader.readSiblings();
		loop:
		while(pp.hasMoreElements()) {
			XmlReader p = pp.nextElement();
			String tagName = p.tagName();
			if (tagName == null) {
				p.skipTag();
				continue loop;
			}

			switch (tagName) {
			case "title": doc.title = this.readHtmlContent(p); break;
			case "path":  doc.path = this.readHtmlContent(p); break;
			case "attr":  this.readDocAttr(doc, p); break;
			case "frag":
				this.readDocFragments(p, doc);
				break;
			default:
				p.skipTag();
				break;
			}
		}

		return doc;
	}

	public void readDocAttr(FtsFoundDoc doc, XmlReader reader) {
		String id = reader.tryGetAttr("id");
		if (null == id)
			throw new IllegalArgumentException("The attribute 'id' is required for document attribute.");
		String text = reader.readCleanText().toString();

		// An attr with id path fills doc.path, matching how the docset writer emits the path;
		// whichever of a path element or path attr comes later wins.
		if ("path".equals(id)){
			// В класс вынесено:
			doc.path = text;
		} else {
			doc.attrs.put(id, text);
		}
	}

	public FtsFoundDoc readDocFragments(XmlReader reader, FtsFoundDoc doc) {
		IXmlTag tag = reader.readTag();

		// A frag with plain text becomes the short fragment. A complex frag is searched for short
		// and long children, and if both come out empty the whole frag content is used as the
		// short fragment.
		if (tag instanceof ISimpleTag) {
			doc.shortFragment = ((ISimpleTag)tag).getRawText();
			return doc;
		}

		IComplexTag complexTag = ((IComplexTag) tag);
		IReadList<IXmlPart> children = complexTag.getChildren();
		for (int index = 0; index < children.knownSize(); ++index) {
			IXmlPart part = children.get(index);
			if (part instanceof IXmlTag) {
				IXmlTag innerTag = (IXmlTag) part;
				String innerTagName = innerTag.getTagName();
				if ("short".equals(innerTagName)) {
					doc.shortFragment = getHtmlContent(innerTag);
				} else if ("long".equals(innerTagName)) {
					doc.longFragment = getHtmlContent(innerTag);
				}
			}
		}

		// Если пустые тэги short/long не было (теоретически такое бывает):
		if (Str.isEmpty(doc.shortFragment) && Str.isEmpty(doc.longFragment)) {
			doc.shortFragment = getHtmlContent(tag);
		}

		return doc;
	}

	public String readHtmlContent(XmlReader reader) {
		IXmlTag tag = reader.readTag();
		return getHtmlContent(tag);
	}

	public String getHtmlContent(IXmlTag tag) {
		if (tag instanceof ISimpleTag) {
			return ((ISimpleTag)tag).getRawText();
		}

		IComplexTag complexTag = (IComplexTag) tag;
		IReadList<IXmlPart> parts = complexTag.getChildren();

		// Если есть один единственный текстовый узел - кинем его как есть:
		if (parts.knownSize() == 1) {
			// A single text child is returned raw, so <title>Report</title> gives Report without
			// any serialization.
			IXmlPart part = parts.single();
			if (part instanceof IXmlText) {
				return ((IXmlText) part).getRawText();
			}
		}

		// В остальном случае - генерируем!
		LineList<IXmlPart> convertedParts = convertToHtmlParts(parts);

		// Mixed content is written back as XML, with CDATA blocks turned into solid text by
		// convertToHtmlParts. Only the first size() bytes of the buffer are valid for UTF-8
		// decoding.
		Charset charset = StandardCharsets.UTF_8;
		ByteArrayOutputStreamEx outputStream = new ByteArrayOutputStreamEx();
		XmlSerializer serializer = XmlTools.createSerializer(outputStream, charset.name());
		XmlWriter writer = new XmlWriter(serializer);
		writer.writeParts(convertedParts);
		writer.flush();

		// ByteArrayOutputStreamEx exposes its internal buffer, so the bytes are decoded without an extra copy
		int byteSize = outputStream.size();
		byte[] bytes = outputStream.getSegment().array;

		return new String(bytes, 0, byteSize, charset);
	}

	public LineList<IXmlPart> convertToHtmlParts(IReadList<IXmlPart> parts) {
		LineList<IXmlPart> convertedParts = new LineList<>(parts.knownSize());
		for (int i = 0; i < parts.knownSize(); i++) {
			IXmlPart part = parts.get(i);
			if (part instanceof XmlCdataBlock) {
				XmlCdataBlock cdata = (XmlCdataBlock) part;
				String maybeHtml = cdata.getRawText();
				part = XmlSolidText.of(maybeHtml);
			}
			convertedParts.add(part);
		}
		return convertedParts;
	}
}
