/*
 * Builds index command URLs, adding an idx function for the index name and a where query parameter
 * for a remove query, each only when non-empty.
 */
package com.e1c.fts.client;

import com.e1c.core.net.UriBuilder;
import com.e1c.core.text.Str;

public class FtsUriBuilderIndex extends FtsUriBuilderAbstract<FtsUriBuilderIndex>
{
	/**
	 * Empty strings mean the value is omitted; these public fields may be set directly or through
	 * the fluent setters.
	 */
	public String removeQuery = "";
	public String indexName = "";

	public FtsUriBuilderIndex(String cmdPath)
	{
		super(cmdPath);
	}
	
	public static FtsUriBuilderIndex putFile()
	{
		return new FtsUriBuilderIndex("index/put/file()");		
	}
	

	public static FtsUriBuilderIndex putDocset()
	{
		return new FtsUriBuilderIndex("index/put/docset()");		
	}

	public static FtsUriBuilderIndex startReindex()
	{
		return new FtsUriBuilderIndex("index/reindex/start()");		
	}
	
	public static FtsUriBuilderIndex finishReindex()
	{
		return new FtsUriBuilderIndex("index/reindex/finish()");
	}
	
	public static FtsUriBuilderIndex remove()
	{
		return new FtsUriBuilderIndex("index/remove");
	}
	
	/**
	 * Uses "*" as the where query, giving src, idx and where=* from one builder.
	 */
	public static FtsUriBuilderIndex removeAll(String sourceId, String indexName)
	{
		return remove()
				.sourceId(sourceId)
				.indexName(indexName)
				.removeQuery("*");
	}
	
	public FtsUriBuilderIndex indexName(String indexName)
	{
		this.indexName = indexName;
		return this;
	}
	
	public FtsUriBuilderIndex removeQuery(String removeQuery)
	{
		this.removeQuery = removeQuery;
		return this;
	}	
	
	@Override
	public UriBuilder build()
	{
		UriBuilder builder = super.build();
		
		if (!Str.isEmpty(indexName))
		{
			builder.addFunction("idx", indexName);
		}		
		// The remove query goes in as a parameter rather than as a function, unlike idx, src and
		// loc.
		if (!Str.isEmpty(removeQuery))
		{
			builder.addParam("where", removeQuery);
		}
		
		return builder;
	}
}
