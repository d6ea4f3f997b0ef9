/*
 * Keeps the given List reference without copying it, so later changes to that list show through
 * this view, which offers only reads.
 */
package com.e1c.core.collection;

import com.e1c.base.collection.IReadList;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * A read-only view of a list.
 */
public class ReadList<T> implements IReadList<T>
{
	protected final List<T> items;

	protected ReadList(List<T> items)
	{
		this.items = items;
	}

	public static <T> IReadList<T> of(List<T> items)
	{
		return new ReadList<>(items);
	}

	@Override
	public Enumeration<T> getEnumeration()
	{
		return Collections.enumeration(items);
	}

	@Override
	public int knownSize()
	{
		return items.size();
	}

	@Override
	public T get(int index)
	{
		return items.get(index);
	}

	@Override
	public T single()
	{
		if (items.size() != 1)
		{
			// For example, an empty list throws "Expected one item, found 0".
			throw new IllegalStateException("Expected one item, found " + items.size());
		}
		return items.get(0);
	}
}
