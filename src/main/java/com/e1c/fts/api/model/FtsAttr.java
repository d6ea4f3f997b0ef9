/*
 * Public-field record whose of factory sets all four fields. value is an untyped Object, and type
 * describes it.
 */
package com.e1c.fts.api.model;

/**
 * A typed attribute value of a document.
 */
public class FtsAttr
{
	public String id;
	public Object value;
	public boolean stored;
	public FtsType type;

	public static FtsAttr of(String id, Object value, boolean stored, FtsType type)
	{
		FtsAttr attr = new FtsAttr();
		attr.id = id;
		attr.value = value;
		attr.stored = stored;
		attr.type = type;
		return attr;
	}
}
