/*
 * map and filter only return new flows; reduce opens the chain, and the caller must close what it
 * returns, as Flow shows.
 */
package com.e1c.base.collection;

import com.e1c.base.funcs.Func1;

/**
 * A lazy chain over a source enumeration: nothing is read before the reduced enumeration is
 * consumed.
 */
public interface IFlow<T>
{
	<R> IFlow<R> map(Func1<T, R> func);

	IFlow<T> filter(Func1<T, Boolean> predicate);

	/**
	 * Closing the result closes the source.
	 */
	CloseableEnumeration<T> reduce();
}
