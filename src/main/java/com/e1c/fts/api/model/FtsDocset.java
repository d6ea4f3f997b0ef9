/*
 * Binds a docset id and schema to its documents. docs is an Enumeration, so it can be walked only
 * once and cannot be reset.
 */
package com.e1c.fts.api.model;

import java.util.Enumeration;

/**
 * A set of documents sent for indexing under one schema.
 */
public class FtsDocset
{
	public String id;
	public IFtsDocSchema schema;
	public Enumeration<FtsDocument> docs;

	public FtsDocset(String id, IFtsDocSchema schema, Enumeration<FtsDocument> docs)
	{
		this.id = id;
		this.schema = schema;
		this.docs = docs;
	}
}
