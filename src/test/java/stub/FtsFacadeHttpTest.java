/*
 * Drives the HTTP facade against an FtsStubServer started on a free port for each test, with
 * source db registered first and the server stopped afterwards. Expected results follow that
 * server's matching: a document matches when it holds every query word, including words of its
 * title. Its score is the share of its words that are query words, and ties are ordered by index,
 * then document number.
 */
package stub;

import static org.junit.Assert.*;

import com.e1c.base.collection.CloseableEnumeration;
import com.e1c.base.exception.UnsatisfiedResponseCodeException;
import com.e1c.core.collection.ReadList;
import com.e1c.fts.api.core.FtsDbInitParams;
import com.e1c.fts.api.facade.IFtsFacade;
import com.e1c.fts.api.facade.IFtsIndexFacade;
import com.e1c.fts.api.model.*;
import com.e1c.fts.api.search.DocNum;
import com.e1c.fts.client.FtsFacadeHttpFactory;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The facade's jobs over HTTP, against the stand-in server.
 */
public class FtsFacadeHttpTest
{
	FtsStubServer server;
	IFtsFacade fts;
	IFtsIndexFacade index;

	@Before
	public void start() throws Exception
	{
		server = new FtsStubServer(0, "sm-searcher");
		fts = new FtsFacadeHttpFactory(URI.create("http://localhost:" + server.getPort() + "/sm-searcher")).create();
		fts.admin().registerDb(db("db", null, 0));
		index = fts.index("db");
	}

	@After
	public void stop()
	{
		server.stop();
	}

	static FtsDbInitParams db(String sourceId, Locale locale, long size)
	{
		FtsDbInitParams db = new FtsDbInitParams();
		db.sourceId = sourceId;
		db.locale = locale;
		db.estimatedSize = size;
		return db;
	}

	static FtsDocument doc(String key, String text)
	{
		FtsDocument doc = new FtsDocument();
		doc.addAttr(FtsAttr.of("key", key, true, FtsType.Text));
		doc.title = key;
		doc.path = "/" + key;
		doc.addContent(text);
		return doc;
	}

	/**
	 * Each put sends a schema whose only attr is the unique key, so a document with an existing
	 * key replaces or deletes the earlier one in that index.
	 */
	void put(String indexName, FtsDocument... docs)
	{
		FtsAttrDef key = new FtsAttrDef();
		key.id = "key";
		key.type = FtsType.Text;
		key.uniqueKey = true;
		FtsDocSchema schema = new FtsDocSchema(FtsSchemaId.of(indexName));
		schema.addAttr(key);
		index.index(new FtsDocset(null, schema, Collections.enumeration(List.of(docs))));
	}

	FtsResults search(String query, FtsIndexFilter filter)
	{
		FtsSearchQuery q = new FtsSearchQuery();
		q.userQuery = query;
		q.indices = filter;
		return fts.search("db").search(q);
	}

	/** The found docs' titles, in order. */
	static String titles(FtsResults results)
	{
		List<String> titles = new ArrayList<>();
		try (CloseableEnumeration<FtsFoundDoc> docs = results.docs)
		{
			docs.asIterator().forEachRemaining(d -> titles.add(d.title));
		}
		return String.join(" ", titles);
	}

	@Test
	public void ping()
	{
		assertTrue(fts.info().ping());
		URI wrongApp = URI.create("http://localhost:" + server.getPort() + "/other");
		// The server answers an unknown application path with 404, which ping reports as false.
		assertFalse(new FtsFacadeHttpFactory(wrongApp).create().info().ping());
	}

	@Test
	public void registerClearAndStop()
	{
		fts.admin().registerDb(db("a", new Locale("en", "US"), 500));
		fts.admin().registerDb(db("b", Locale.ROOT, 0));
		// Locale.ROOT reaches the server as -, while a null locale sends no loc at all.
		assertEquals("en_US 500 - null", server.sources.get("a").locale + " " + server.sources.get("a").size + " " + server.sources.get("b").locale + " " + server.sources.get("db").locale);
		put("i", doc("k1", "apple"));
		fts.admin().clearDb("db");
		assertEquals(0, search("apple", null).total);
		fts.admin().stop();
		// stop is answered before the server shuts down, so pings are retried for about a second
		// until one fails.
		assertThrows(RuntimeException.class, () -> { for (int i = 0; i < 50; i++) { fts.info().ping(); Thread.sleep(20); } });
	}

	@Test
	public void updateAndDelete()
	{
		put("i", doc("k1", "old apple"), doc("k2", "apple pie"), doc("k3", "pear"));
		FtsDocument delete = doc("k2", "");
		delete.event = FtsEvent.Delete;
		put("i", doc("k1", "new apple"), delete);
		// The second put replaces k1 by key and deletes k2, so no document holds old any more.
		assertEquals("k1", titles(search("new apple", null)));
		assertEquals(0, search("old", null).total);
		assertEquals("k1", titles(search("apple", null)));
	}

	@Test
	public void reindex()
	{
		put("i", doc("k1", "apple"));
		// While a reindex runs, puts go to a fresh copy that search does not see. Finishing swaps
		// that copy in whole, so k1 disappears.
		index.startReindex("i");
		put("i", doc("k2", "apple"));
		assertEquals("k1", titles(search("apple", null)));
		index.finishReindex("i");
		assertEquals("k2", titles(search("apple", null)));
	}

	@Test
	public void removeAndRemoveIndex()
	{
		put("i", doc("k1", "red apple"), doc("k2", "green apple"));
		put("j", doc("k3", "apple"));
		// This removes k1, which holds every word of red. k3 then scores 1 of 2 words, since its
		// title counts, against k2's 1 of 3, so k3 comes first.
		index.remove("i", "red");
		assertEquals("k3 k2", titles(search("apple", null)));
		index.removeIndex("i");
		assertEquals("k3", titles(search("apple", null)));
	}

	@Test
	public void searchPagesScopesAndFilters()
	{
		put("books", doc("b1", "apple apple"), doc("b2", "apple tree fruit"), doc("b3", "apple pie fruit"));
		put("notes", doc("n1", "apple note"));
		FtsSearchQuery q = new FtsSearchQuery();
		q.userQuery = "apple";
		q.scopeQuery = "fruit";
		q.skip = 1;
		q.take = 1;
		q.attrs = ReadList.of(List.of("key"));
		FtsResults results = fts.search("db").search(q);
		// The scope keeps b2 and b3, and both count in total. Each scores 1 of 4 words, so
		// document number puts b2 first and skip 1 leaves b3.
		assertEquals("2 1 1", results.total + " " + results.skip + " " + results.take);
		FtsFoundDoc doc = results.docs.nextElement();
		assertEquals("b3 b3", doc.title + " " + doc.attrs.get("key"));
		assertFalse(results.docs.hasMoreElements());
		results.docs.close();

		FtsIndexFilter filter = new FtsIndexFilter();
		filter.names.add("notes");
		assertEquals("n1", titles(search("apple", filter)));
		filter.inverted = true;
		// Inverted, the filter leaves out notes. b1 leads because 2 of its 3 words are apple.
		assertEquals("b1 b2 b3", titles(search("apple", filter)));
		filter.names.set(0, "no.*");
		filter.inverted = false;
		filter.regexes = true;
		assertEquals("n1", titles(search("apple", filter)));
	}

	@Test
	public void fragments()
	{
		put("i", doc("k1", "one two three four five six seven apple eight nine ten eleven twelve"));
		FtsFoundDoc hit = search("apple", null).docs.nextElement();
		FtsFragmentsQuery q = new FtsFragmentsQuery();
		q.userQuery = "apple";
		q.docNums = ReadList.of(List.of(new DocNum(hit.iReader, hit.docNum)));
		FtsFoundDoc found = fts.search("db").findFragments(q).docs.nextElement();
		// The fragment shows up to four tokens before the first hit and five after. apple is token
		// 8 after the title k1, so tokens 4 to 13 appear.
		assertEquals("k1 four five six seven <b>apple</b> eight nine ten eleven twelve", found.title + " " + found.shortFragment);
	}

	@Test
	public void mistakes()
	{
		UnsatisfiedResponseCodeException e = assertThrows(UnsatisfiedResponseCodeException.class, () -> fts.index("nowhere").startReindex("i"));
		assertEquals(404, e.getResponseCode());
		assertTrue(e.getMessage().contains("Unknown source: nowhere"));
		assertThrows(NullPointerException.class, () -> new FtsFacadeHttpFactory(null).create());
		assertThrows(NullPointerException.class, () -> fts.index(null));
		assertThrows(NullPointerException.class, () -> fts.search(null));
	}
}
