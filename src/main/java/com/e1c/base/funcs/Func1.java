/*
 * Maps one value to another; Flow.map, Flow.filter and HttpClient readers use it.
 */
package com.e1c.base.funcs;

@FunctionalInterface
public interface Func1<T, R>
{
	R apply(T value);
}
