/*
 * Each map or filter wraps the previous supplier in a new one. Nothing opens until reduce calls
 * the outermost supplier, which calls down to the original one. Closing the reduced enumeration
 * closes every layer down to the source. Every reduce runs the whole supplier chain again.
 */
package com.e1c.core.collection;

import com.e1c.base.collection.CloseableEnumeration;
import com.e1c.base.collection.IFlow;
import com.e1c.base.funcs.Func1;
import com.e1c.base.funcs.Supplier;

import java.util.NoSuchElementException;

/**
 * A lazy chain of steps over an enumeration that its supplier opens when the flow is reduced.
 */
public class Flow<T> implements IFlow<T>
{
	protected final Supplier<CloseableEnumeration<T>> source;

	protected Flow(Supplier<CloseableEnumeration<T>> source)
	{
		this.source = source;
	}

	public static <T> IFlow<T> of(Supplier<CloseableEnumeration<T>> source)
	{
		return new Flow<>(source);
	}

	@Override
	public <R> IFlow<R> map(Func1<T, R> func)
	{
		return new Flow<R>(() ->
		{
			// The mapped enumeration is paired with en, so closing it closes the layer below.
			CloseableEnumeration<T> en = source.get();
			return En.toCloseable(En.map(en, func), en);
		});
	}

	@Override
	public IFlow<T> filter(Func1<T, Boolean> predicate)
	{
		return new Flow<T>(() -> new Filtered<>(source.get(), predicate));
	}

	@Override
	public CloseableEnumeration<T> reduce()
	{
		return source.get();
	}

	/**
	 * Looks ahead one item only when asked whether there is another.
	 */
	protected static class Filtered<T> implements CloseableEnumeration<T>
	{
		protected final CloseableEnumeration<T> source;
		protected final Func1<T, Boolean> predicate;
		/**
		 * ready is true while next holds an accepted item not yet returned, so repeated
		 * hasMoreElements calls read nothing more from the source.
		 */
		protected boolean ready;
		protected T next;

		protected Filtered(CloseableEnumeration<T> source, Func1<T, Boolean> predicate)
		{
			this.source = source;
			this.predicate = predicate;
		}

		@Override
		public boolean hasMoreElements()
		{
			// Example: with source 1,2,3,4 keeping even values, the first call reads 1, rejects
			// it, reads 2 and stops with ready set; the predicate must not return null, because
			// unboxing it fails.
			while (!ready && source.hasMoreElements())
			{
				T item = source.nextElement();
				if (predicate.apply(item))
				{
					next = item;
					ready = true;
				}
			}
			return ready;
		}

		@Override
		public T nextElement()
		{
			if (!hasMoreElements())
			{
				throw new NoSuchElementException();
			}
			ready = false;
			T item = next;
			// Clearing next drops this object's reference to the returned item.
			next = null;
			return item;
		}

		@Override
		public void close()
		{
			source.close();
		}
	}
}
