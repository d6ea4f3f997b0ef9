/*
 * Indexed read access plus enumeration; ReadList is the shown implementation, where knownSize is
 * the wrapped list's size.
 */
package com.e1c.base.collection;

/**
 * A read-only list. It is not Iterable, so that overloads taking Enumerable or Iterable stay
 * unambiguous.
 */
public interface IReadList<T> extends Enumerable<T>
{
	int knownSize();

	T get(int index);

	/**
	 * The only item; throws when the list does not hold exactly one.
	 */
	T single();
}
