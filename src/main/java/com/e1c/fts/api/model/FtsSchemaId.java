/*
 * Immutable index name and version pair. The constructor is protected, so instances come from the
 * two of factories.
 */
package com.e1c.fts.api.model;

/**
 * Names a schema: the index name and a version, -1 when there is none.
 */
public class FtsSchemaId
{
	protected final String indexName;
	protected final int version;

	protected FtsSchemaId(String indexName, int version)
	{
		this.indexName = indexName;
		this.version = version;
	}

	public static FtsSchemaId of(String indexName)
	{
		// -1 marks a missing version, matching the negative version IFtsDocSchemaReader treats as
		// keep-as-read.
		return new FtsSchemaId(indexName, -1);
	}

	public static FtsSchemaId of(String indexName, int version)
	{
		return new FtsSchemaId(indexName, version);
	}

	public String getIndexName()
	{
		return indexName;
	}

	public int getVersion()
	{
		return version;
	}
}
