/*
 * Closes a mixed batch of objects in argument order and skips those that are not AutoCloseable.
 */
package com.e1c.core;

import com.e1c.core.exception.ErrorTools;

public final class MayClose
{
	private MayClose()
	{}

	/**
	 * Closes the items that are AutoCloseable and passes over the rest, nulls included.
	 */
	public static void closeItems(Object... items)
	{
		for (Object item : items)
		{
			if (item instanceof AutoCloseable)
			{
				try
				{
					((AutoCloseable)item).close();
				}
				catch (Exception e)
				{
					// The first failing close is rethrown unchecked, and later items are not
					// reached.
					throw ErrorTools.smartWrap(e);
				}
			}
		}
	}
}
