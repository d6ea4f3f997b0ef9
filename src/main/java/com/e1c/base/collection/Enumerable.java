/*
 * Hands out an Enumeration over its items; LineList and IReadList build on it.
 */
package com.e1c.base.collection;

import java.util.Enumeration;

public interface Enumerable<T>
{
	Enumeration<T> getEnumeration();
}
