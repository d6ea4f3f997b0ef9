/*
 * Maps attribute types to their names in the exchange format. fromName finds the enum back by a
 * linear scan over values().
 */
package com.e1c.fts.api.model;

/**
 * Attribute types, by the name used in the exchange format.
 */
public enum FtsType
{
	Text("string"),
	Number("number"),
	Date("date"),
	Boolean("boolean");

	public final String typeName;

	FtsType(String typeName)
	{
		this.typeName = typeName;
	}

	/**
	 * Null for a null or unknown name.
	 */
	public static FtsType fromName(String name)
	{
		for (FtsType type : values())
		{
			// Calling equals on the constant keeps a null name from throwing. The match is
			// case-sensitive, so "String" gives null.
			if (type.typeName.equals(name))
			{
				return type;
			}
		}
		return null;
	}
}
