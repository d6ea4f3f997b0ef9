/*
 * A mutable IFtsDocSchema. Fields and attributes sit in LinkedHashMaps keyed by id. addField or
 * addAttr with an id already present replaces the value but keeps the first position: adding a, b,
 * then a again leaves the order a, b.
 */
package com.e1c.fts.api.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class FtsDocSchema implements IFtsDocSchema
{
	public FtsSchemaId id;
	protected final Map<String, FtsFieldDef> fields = new LinkedHashMap<>();
	protected final Map<String, FtsAttrDef> attrs = new LinkedHashMap<>();

	public FtsDocSchema(FtsSchemaId id)
	{
		this.id = id;
	}

	@Override
	public FtsSchemaId getId()
	{
		return id;
	}

	/**
	 * Returns the live map, so fields added later through addField show up in it.
	 */
	@Override
	public Map<String, ? extends IFtsFieldDef> getFields()
	{
		return fields;
	}

	@Override
	public Map<String, ? extends IFtsAttrDef> getAttrs()
	{
		return attrs;
	}

	/**
	 * Replaces an attribute with the same id.
	 */
	public void addAttr(FtsAttrDef attr)
	{
		attrs.put(attr.id, attr);
	}

	/**
	 * Replaces a field with the same id.
	 */
	public void addField(FtsFieldDef field)
	{
		fields.put(field.getId(), field);
	}
}
