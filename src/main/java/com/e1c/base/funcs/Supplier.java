/*
 * Produces a value on demand; Flow keeps one to open its enumeration lazily.
 */
package com.e1c.base.funcs;

@FunctionalInterface
public interface Supplier<T>
{
	T get();
}
