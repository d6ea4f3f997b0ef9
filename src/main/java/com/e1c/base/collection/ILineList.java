/*
 * A List that can also take every item of an array, which LineList does through
 * Collections.addAll.
 */
package com.e1c.base.collection;

import java.util.List;

public interface ILineList<T> extends List<T>
{
	boolean addAll(T[] items);
}
