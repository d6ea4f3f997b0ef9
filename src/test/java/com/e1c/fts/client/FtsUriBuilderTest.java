/*
 * Checks the relative URIs that the FTS URI builders produce for search, fragments, admin, info
 * and index commands. Each builder gets a fixed base, is built, has function arguments and query
 * parameters encoded, and is compared with that base cut off. The expected strings therefore pin
 * both the order of segments and the escaping.
 */
package com.e1c.fts.client;

import static org.junit.Assert.assertEquals;

import com.e1c.fts.api.search.DocNum;

import org.junit.Test;

public class FtsUriBuilderTest
{
	static final String Base = "http://localhost:1978/sm-searcher/";

	/**
	 * Both encode flags are on, so a DocNum argument shows as 12%2C5, while the commas that
	 * separate list items, as in indices(a,b), stay literal.
	 */
	static String uri(FtsUriBuilderAbstract<?> builder)
	{
		return builder.baseUri(Base).build().encodeFunctions().encodeQueryParams().toUriString().substring(Base.length());
	}

	@Test
	public void searchAndFragments()
	{
		FtsUriBuilderSearch search = FtsUriBuilderSearch.search().sourceId("db1").addIndices("a", "b").addAttrs("x", "y")
				.addDocNums(new DocNum(12, 5)).inverted(true).regex(true).skip(2).take(10).query("red apple & pear").scope("fruit");
		assertEquals("search/src(db1)/invert()/regex()/indices(a,b)/load(x,y)/docs(12%2C5)/skip(2)/take(10)?query=red%20apple%20%26%20pear&scope=fruit", uri(search));
		assertEquals("search/fragments/src(db1)/docs(1%2C2)?query=q", uri(FtsUriBuilderSearch.fragments().sourceId("db1").addDocNums(new DocNum(1, 2)).query("q")));
	}

	@Test
	public void adminInfoAndIndex()
	{
		assertEquals("admin/register/src(db1)/loc(en_US)/size(100)", uri(FtsUriBuilderAdmin.registerDb(100).sourceId("db1").locale("en_US")));
		// An empty locale and a call without a size write neither a loc nor a size segment.
		assertEquals("admin/register/src(db1)", uri(FtsUriBuilderAdmin.registerDb().sourceId("db1").locale("")));
		assertEquals("admin/clear/src(db1)", uri(FtsUriBuilderAdmin.clearDb().sourceId("db1")));
		assertEquals("admin/server/stop()", uri(FtsUriBuilderAdmin.stop()));
		assertEquals("info/ping", uri(FtsUriBuilderInfo.ping()));
		assertEquals("index/put/docset()/src(db1)", uri(FtsUriBuilderIndex.putDocset().sourceId("db1")));
		assertEquals("index/reindex/start()/src(db1)/idx(i1)", uri(FtsUriBuilderIndex.startReindex().sourceId("db1").indexName("i1")));
		assertEquals("index/reindex/finish()/src(db1)/idx(i1)", uri(FtsUriBuilderIndex.finishReindex().sourceId("db1").indexName("i1")));
		// The remove query goes out as an encoded where parameter. Without a query no parameter is
		// written, and removeAll sends an escaped asterisk.
		assertEquals("index/remove/src(db1)/idx(i1)?where=title%3Ax", uri(FtsUriBuilderIndex.remove().sourceId("db1").indexName("i1").removeQuery("title:x")));
		assertEquals("index/remove/src(db1)/idx(i1)", uri(FtsUriBuilderIndex.remove().sourceId("db1").indexName("i1")));
		assertEquals("index/remove/src(db1)/idx(i1)?where=%2A", uri(FtsUriBuilderIndex.removeAll("db1", "i1")));
	}
}
