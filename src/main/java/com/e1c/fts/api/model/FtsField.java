/*
 * Pairs a field id with its text value. The factory of sets both in one call.
 */
package com.e1c.fts.api.model;

/**
 * A named text field of a document.
 */
public class FtsField
{
	public String id;
	public String value;

	public static FtsField of(String id, String value)
	{
		FtsField field = new FtsField();
		field.id = id;
		field.value = value;
		return field;
	}
}
