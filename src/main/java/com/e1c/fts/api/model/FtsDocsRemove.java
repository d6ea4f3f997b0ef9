/*
 * A removal request: index names to drop whole, and (query, index) pairs naming the documents to
 * delete. Both lists start empty and are filled by callers or by an IFtsDocsRemoveReader.
 */
package com.e1c.fts.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A request to remove whole indices and the documents that match queries.
 */
public class FtsDocsRemove
{
	public List<String> indexNames = new ArrayList<>();
	public List<Query> queries = new ArrayList<>();

	public static class Query
	{
		public String query;
		public String index;

		public Query(String query, String index)
		{
			this.query = query;
			this.index = index;
		}
	}
}
