/*
 * A mutable document to index. addAttr and addField key by id in LinkedHashMaps, so a repeated id
 * replaces the value while keeping the order in which that id was first added. addContent appends
 * parts in call order. Maps and the content list start empty; the other fields start null, or 0
 * for index.
 */
package com.e1c.fts.api.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A document to index. Attributes and fields are keyed by id, in insertion order; content may
 * come in several parts.
 */
public class FtsDocument
{
	public FtsEvent event;
	public Map<String, FtsAttr> attrs = new LinkedHashMap<>();
	public Map<String, FtsField> fields = new LinkedHashMap<>();
	public String path;
	public String title;
	public String tags;
	public List<String> content = new ArrayList<>();
	public FtsFile file;
	public IFtsDocSchema schema;
	/**
	 * Position of the document in its docset.
	 */
	public int index;

	/**
	 * Replaces an attribute with the same id.
	 */
	public void addAttr(FtsAttr attr)
	{
		attrs.put(attr.id, attr);
	}

	/**
	 * Replaces a field with the same id.
	 */
	public void addField(FtsField field)
	{
		fields.put(field.id, field);
	}

	public void addContent(String part)
	{
		content.add(part);
	}
}
