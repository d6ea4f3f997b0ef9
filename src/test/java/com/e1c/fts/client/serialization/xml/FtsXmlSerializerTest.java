/*
 * Round-trips each FTS model type through FtsXmlSerializer: a writer fills out, in() replays those
 * bytes to the matching reader, and the result is compared field by field, often as one joined
 * string. Hand-written XML covers input the writers never produce, such as partial or malformed
 * documents. It also shows how the readers enumerate documents lazily, with the closed flag
 * recording whether a reader closed its stream.
 */
package com.e1c.fts.client.serialization.xml;

import static org.junit.Assert.*;

import com.e1c.base.time.Duration;
import com.e1c.core.collection.ReadList;
import com.e1c.fts.api.exception.FtsSerializeException;
import com.e1c.fts.api.exception.FtsXmlTagNotFoundException;
import com.e1c.fts.api.model.*;
import com.e1c.fts.api.search.DocNum;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class FtsXmlSerializerTest
{
	FtsXmlSerializer ser = new FtsXmlSerializer();
	/**
	 * JUnit creates a new instance for each test, so out starts empty and closed starts false
	 * every time.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	boolean closed;

	InputStream in()
	{
		return in(out.toString(StandardCharsets.UTF_8));
	}

	InputStream in(String xml)
	{
		// The override keeps the bytes readable but only sets closed, which lets a test see when
		// the reader closes its input.
		return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))
		{
			@Override
			public void close()
			{
				closed = true;
			}
		};
	}

	/**
	 * The books schema has a body field in two languages, a unique text key isbn and a number attr
	 * year with default 0; docset and schemaVersion expect all of these back.
	 */
	static FtsDocSchema schema()
	{
		FtsDocSchema schema = new FtsDocSchema(FtsSchemaId.of("books"));
		schema.addField(FtsFieldDef.of("body", "ru", "en"));
		FtsAttrDef key = new FtsAttrDef();
		key.id = "isbn";
		key.type = FtsType.Text;
		key.uniqueKey = true;
		schema.addAttr(key);
		FtsAttrDef year = new FtsAttrDef();
		year.id = "year";
		year.type = FtsType.Number;
		year.value = "0";
		schema.addAttr(year);
		return schema;
	}

	@Test
	public void docset()
	{
		FtsDocument a = new FtsDocument();
		a.addAttr(FtsAttr.of("isbn", "111", true, FtsType.Text));
		a.addAttr(FtsAttr.of("year", 1999, false, FtsType.Number));
		a.path = "/a";
		a.addField(FtsField.of("body", "red <apple>"));
		a.title = "A & B";
		a.tags = "t1";
		a.addContent("one");
		a.addContent("two");
		// The length given here is 0, yet the test expects 8 back, which is the character count of
		// the data string.
		a.file = new FtsFile("content", "text/plain", 0, "aGVsbG8=");
		FtsDocument b = new FtsDocument();
		b.event = FtsEvent.Delete;
		b.addAttr(FtsAttr.of("isbn", "222", true, FtsType.Text));
		ser.getDocsetWriter().writeDocset(out, new FtsDocset("set1", schema(), Collections.enumeration(List.of(a, b))));

		FtsDocset set = ser.getDocsetReader().createDocset(in());
		assertEquals("set1 books [ru, en]", set.id + " " + set.schema.getId().getIndexName() + " " + set.schema.getFields().get("body").getLanguages());
		IFtsAttrDef key = set.schema.getAttrs().get("isbn");
		IFtsAttrDef year = set.schema.getAttrs().get("year");
		// isbn comes back stored although only uniqueKey was set on it, while year, with neither,
		// does not.
		assertTrue(key.isUniqueKey() && key.isStored() && !year.isStored());
		assertEquals(FtsType.Number + " 0", year.getType() + " " + year.getDefaultValue());
		FtsDocument ra = set.docs.nextElement();
		FtsAttr raYear = ra.attrs.get("year");
		// Documents get index 0, 1, and so on in set order. One with no event set reads back as
		// Update, and year keeps its Number type and stored false.
		assertEquals("0 Update 111 1999 Number false", ra.index + " " + ra.event + " " + ra.attrs.get("isbn").value + " " + raYear.value + " " + raYear.type + " " + raYear.stored);
		assertTrue(ra.attrs.get("isbn").stored);
		assertEquals("/a red <apple> A & B t1 [one, two]", ra.path + " " + ra.fields.get("body").value + " " + ra.title + " " + ra.tags + " " + ra.content);
		assertEquals("text/plain aGVsbG8= 8", ra.file.mimeType + " " + ra.file.data + " " + ra.file.contentLength);
		FtsDocument rb = set.docs.nextElement();
		assertEquals("1 Delete 222", rb.index + " " + rb.event + " " + rb.attrs.get("isbn").value);
		assertFalse(set.docs.hasMoreElements());
	}

	@Test
	public void docsetWalkEndsAtNonDocChild()
	{
		// The walk over docs stops at the first child that is not doc. The doc after other is
		// never reached, so the second nextElement throws.
		FtsDocset set = ser.getDocsetReader().createDocset(in("<docset><schema index='i'/><docs><doc><field id='title'>x</field></doc><other/><doc/></docs></docset>"));
		assertEquals("x", set.docs.nextElement().title);
		assertThrows(FtsXmlTagNotFoundException.class, set.docs::nextElement);
	}

	@Test
	public void schemaVersion()
	{
		// The version passed to readSchema ends up in the schema id, -1 included, and attrs keep
		// the order isbn, year.
		ser.getSchemaWriter().writeSchema(out, schema());
		IFtsDocSchema versioned = ser.getSchemaReader().readSchema(in(), 3);
		assertEquals("books 3 [isbn, year]", versioned.getId().getIndexName() + " " + versioned.getId().getVersion() + " " + versioned.getAttrs().keySet());
		assertEquals(-1, ser.getSchemaReader().readSchema(in(), -1).getId().getVersion());
	}

	@Test
	public void remove()
	{
		FtsDocsRemove remove = new FtsDocsRemove();
		remove.indexNames.add("i1");
		// The query contains the CDATA end marker. The raw output must show it inside CDATA, and
		// the read-back must return the whole text, marker included.
		remove.queries.add(new FtsDocsRemove.Query("a < b && c ]]> d", "i2"));
		ser.getDocsRemoveWriter().writeRemove(out, remove);
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("<![CDATA[a < b && c ]]"));

		FtsDocsRemove read = ser.getDocsRemoveReader().readRemove(in());
		assertEquals(List.of("i1"), read.indexNames);
		assertEquals("i2 a < b && c ]]> d", read.queries.get(0).index + " " + read.queries.get(0).query);
	}

	@Test
	public void searchQuery()
	{
		FtsSearchQuery query = new FtsSearchQuery();
		query.userQuery = "red & apple";
		query.scopeQuery = "fruit";
		query.skip = 5;
		query.take = 10;
		query.searchTimeout = Duration.ofMillis(300);
		query.overflow = 7;
		query.attrs = ReadList.of(List.of("a", "b"));
		query.indices = new FtsIndexFilter();
		query.indices.names.addAll(List.of("i1", "i.*"));
		query.indices.inverted = true;
		query.indices.regexes = true;
		ser.getSearchQueryWriter().writeSearchQuery(out, query);

		FtsSearchQuery read = ser.getSearchQueryReader().readSearchQuery(in());
		assertEquals("red & apple fruit 5 10 300 7 [a, b]", read.userQuery + " " + read.scopeQuery + " " + read.skip + " " + read.take
				+ " " + read.searchTimeout.toMillis() + " " + read.overflow + " " + Collections.list(read.attrs.getEnumeration()));
		assertEquals("[i1, i.*] true true", read.indices.names + " " + read.indices.inverted + " " + read.indices.regexes);

		// An empty user query cannot be written, and a search element without one cannot be read.
		query.userQuery = "";
		assertThrows(FtsSerializeException.class, () -> ser.getSearchQueryWriter().writeSearchQuery(out, query));
		assertThrows(FtsXmlTagNotFoundException.class, () -> ser.getSearchQueryReader().readSearchQuery(in("<search></search>")));
	}

	@Test
	public void fragmentsQuery()
	{
		FtsFragmentsQuery query = new FtsFragmentsQuery();
		query.userQuery = "apple";
		query.docNums = ReadList.of(List.of(new DocNum(1, 2), new DocNum(3, 4)));
		ser.getFragmentsQueryWriter().writeFragmentsQuery(out, query);

		FtsFragmentsQuery read = ser.getFragmentsQueryReader().readFragmentsQuery(in());
		assertEquals("apple 2 1 2 3 4", read.userQuery + " " + read.docNums.knownSize() + " " + read.docNums.get(0).iReader
				+ " " + read.docNums.get(0).docNum + " " + read.docNums.get(1).iReader + " " + read.docNums.get(1).docNum);
		// A fragments request without doc numbers is rejected with FtsSerializeException rather
		// than a missing-tag error.
		assertThrows(FtsSerializeException.class, () -> ser.getFragmentsQueryReader().readFragmentsQuery(in("<fragments><query>a</query></fragments>")));
	}

	/**
	 * Only the title and the two fragments vary. text() joins every field, so a null fragment must
	 * come back null, not empty.
	 */
	static FtsFoundDoc found(String title, String shortFragment, String longFragment)
	{
		FtsFoundDoc doc = new FtsFoundDoc();
		doc.indexName = "i1";
		doc.score = 0.25f;
		doc.iReader = 1;
		doc.docNum = 7;
		doc.title = title;
		doc.path = "/p";
		doc.attrs.put("k", "v");
		doc.shortFragment = shortFragment;
		doc.longFragment = longFragment;
		return doc;
	}

	static String text(FtsFoundDoc doc)
	{
		return doc.indexName + " " + doc.score + " " + doc.iReader + " " + doc.docNum + " " + doc.title + " " + doc.path + " " + doc.attrs
				+ " " + doc.shortFragment + " " + doc.longFragment;
	}

	@Test
	public void results()
	{
		FtsResults results = new FtsResults();
		results.session = "s1";
		results.userQuery = "q";
		results.scopeQuery = "sc";
		results.searchTimeMillis = 12;
		results.waitTimeMillis = 3;
		results.skip = 1;
		results.take = 5;
		results.total = 9;
		// The three docs cover markup in the title, and each fragment in turn being null.
		List<FtsFoundDoc> docs = List.of(found("a <b>b</b>", "s", null), found("t", null, "l"), found("t", "s <i>x</i>", "l"));
		results.docs = com.e1c.core.collection.En.toCloseable(Collections.enumeration(docs), () -> {});
		ser.getResultWriter().writeResults(out, results);

		FtsResults read = ser.getResultReader().readResults(in());
		assertEquals("s1 q sc 12 3 1 5 9", read.session + " " + read.userQuery + " " + read.scopeQuery + " " + read.searchTimeMillis
				+ " " + read.waitTimeMillis + " " + read.skip + " " + read.take + " " + read.total);
		for (FtsFoundDoc doc : docs)
		{
			assertEquals(text(doc), text(read.docs.nextElement()));
		}
		assertFalse(read.docs.hasMoreElements());
	}

	@Test
	public void handWrittenResultsAreReadLazily()
	{
		// total is read from the docs attribute up front. Each doc is parsed only when nextElement
		// reaches it, so the broken sc fails on the second call, not in readResults.
		FtsResults read = ser.getResultReader().readResults(in("<results><userQuery>q</userQuery><scopeQuery/><docs total='2'>"
				+ "<doc idx='i' num='3'><title>a <b>b</b></title><frag><short><![CDATA[x <b>y</b>]]></short></frag></doc>"
				+ "<doc sc='broken'/></docs></results>"));
		assertEquals(2, read.total);
		FtsFoundDoc doc = read.docs.nextElement();
		assertEquals("a <b>b</b>|x <b>y</b>", doc.title + "|" + doc.shortFragment);
		assertThrows(NumberFormatException.class, read.docs::nextElement);
		// The input stays open while docs are pending, and closing docs closes it.
		assertFalse(closed);
		read.docs.close();
		assertTrue(closed);
	}
}
