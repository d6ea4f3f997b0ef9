/*
 * Read-only view of one schema attribute's id, type, flags and default value.
 */
package com.e1c.fts.api.model;

/**
 * A typed attribute of a schema.
 */
public interface IFtsAttrDef
{
	String getId();

	FtsType getType();

	boolean isUniqueKey();

	boolean isStored();

	String getDefaultValue();
}
