/*
 * Read-only schema contract: an id plus field and attribute definitions by id.
 */
package com.e1c.fts.api.model;

import java.util.Map;

/**
 * The fields and attributes of an index. Both maps are keyed by id, in insertion order.
 */
public interface IFtsDocSchema
{
	FtsSchemaId getId();

	Map<String, ? extends IFtsFieldDef> getFields();

	Map<String, ? extends IFtsAttrDef> getAttrs();
}
