/*
 * An ArrayList that also serves as an Enumerable and an ILineList. Its static copy helpers build a
 * new list from an enumeration, read to the end, or from a mapped Iterable.
 */
package com.e1c.core.collection;

import com.e1c.base.collection.Enumerable;
import com.e1c.base.collection.ILineList;
import com.e1c.base.funcs.Func1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

public class LineList<T> extends ArrayList<T> implements ILineList<T>, Enumerable<T>
{
	public LineList()
	{}

	public LineList(int capacity)
	{
		super(capacity);
	}

	/**
	 * Reads the enumeration to its end.
	 */
	public static <T> LineList<T> copy(Enumeration<T> items)
	{
		LineList<T> list = new LineList<>();
		while (items.hasMoreElements())
		{
			list.add(items.nextElement());
		}
		return list;
	}

	public static <S, T> LineList<T> copy(Iterable<S> items, Func1<S, T> func)
	{
		LineList<T> list = new LineList<>();
		for (S item : items)
		{
			list.add(func.apply(item));
		}
		return list;
	}

	@Override
	public boolean addAll(T[] items)
	{
		// Returns false for an empty array, since the list did not change.
		return Collections.addAll(this, items);
	}

	@Override
	public Enumeration<T> getEnumeration()
	{
		// The enumeration walks the list's iterator, so changing the list while enumerating makes
		// the next read throw ConcurrentModificationException.
		return Collections.enumeration(this);
	}
}
