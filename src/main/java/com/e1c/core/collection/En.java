/*
 * Static helpers that add items from Iterable or Enumerable sources and build enumerations: a
 * lazily mapped one, one that closes a resource, and an empty one. Flow combines map and
 * toCloseable, so a mapped chain still closes its source.
 */
package com.e1c.core.collection;

import com.e1c.base.collection.CloseableEnumeration;
import com.e1c.base.collection.Enumerable;
import com.e1c.base.funcs.Func1;
import com.e1c.core.exception.ErrorTools;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Helpers for collections and enumerations.
 */
public final class En
{
	private En()
	{}

	public static <T> void addAll(Collection<T> collection, Iterable<? extends T> items)
	{
		for (T item : items)
		{
			collection.add(item);
		}
	}

	/**
	 * This overload lets an IReadList, which is not Iterable, be added too; its enumeration is
	 * read to the end.
	 */
	public static <T> void addAll(Collection<T> collection, Enumerable<? extends T> items)
	{
		Enumeration<? extends T> en = items.getEnumeration();
		while (en.hasMoreElements())
		{
			collection.add(en.nextElement());
		}
	}

	/**
	 * False for null.
	 */
	public static boolean isNotEmpty(Collection<?> collection)
	{
		return collection != null && !collection.isEmpty();
	}

	/**
	 * Lazy: each item is mapped when it is taken.
	 */
	public static <T, R> Enumeration<R> map(Enumeration<T> source, Func1<T, R> func)
	{
		// hasMoreElements never calls func, so func runs once per nextElement, and its exceptions
		// surface while the result is consumed.
		return new Enumeration<R>()
		{
			@Override
			public boolean hasMoreElements()
			{
				return source.hasMoreElements();
			}

			@Override
			public R nextElement()
			{
				return func.apply(source.nextElement());
			}
		};
	}

	/**
	 * Closing the result closes the resource.
	 */
	public static <T> CloseableEnumeration<T> toCloseable(Enumeration<T> source, Closeable resource)
	{
		// Items pass straight through from source; the resource is touched only by close, whose
		// IOException leaves as an UncheckedIOException.
		return new CloseableEnumeration<T>()
		{
			@Override
			public boolean hasMoreElements()
			{
				return source.hasMoreElements();
			}

			@Override
			public T nextElement()
			{
				return source.nextElement();
			}

			@Override
			public void close()
			{
				try
				{
					resource.close();
				}
				catch (IOException e)
				{
					throw ErrorTools.smartWrap(e);
				}
			}
		};
	}

	public static <T> CloseableEnumeration<T> empty()
	{
		// A new object on each call; close does nothing, so it may be closed any number of times.
		return new CloseableEnumeration<T>()
		{
			@Override
			public boolean hasMoreElements()
			{
				return false;
			}

			@Override
			public T nextElement()
			{
				throw new NoSuchElementException();
			}

			@Override
			public void close()
			{}
		};
	}
}
