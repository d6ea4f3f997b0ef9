/*
 * Maps each document event to its text in the exchange format. fromText finds the enum back by a
 * linear scan over values().
 */
package com.e1c.fts.api.model;

/**
 * What to do with a document in the index.
 */
public enum FtsEvent
{
	Update("update"),
	Delete("delete");

	public final String text;

	FtsEvent(String text)
	{
		this.text = text;
	}

	/**
	 * Null for a null or unknown text.
	 */
	public static FtsEvent fromText(String text)
	{
		for (FtsEvent event : values())
		{
			// Calling equals on the constant keeps a null text from throwing. The match is
			// case-sensitive, so "Update" gives null.
			if (event.text.equals(text))
			{
				return event;
			}
		}
		return null;
	}
}
