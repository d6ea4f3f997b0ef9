/*
 * Attribute definition kept in public fields and read through the IFtsAttrDef getters, where
 * getDefaultValue returns the value field. FtsExample marks one Text definition as a schema's
 * unique key.
 */
package com.e1c.fts.api.model;

public class FtsAttrDef implements IFtsAttrDef
{
	public String id;
	public FtsType type;
	public boolean uniqueKey;
	public boolean stored;
	/**
	 * The default value.
	 */
	public String value;

	@Override
	public String getId()
	{
		return id;
	}

	@Override
	public FtsType getType()
	{
		return type;
	}

	@Override
	public boolean isUniqueKey()
	{
		return uniqueKey;
	}

	@Override
	public boolean isStored()
	{
		return stored;
	}

	@Override
	public String getDefaultValue()
	{
		return value;
	}
}
