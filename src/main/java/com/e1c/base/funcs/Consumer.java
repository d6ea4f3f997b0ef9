/*
 * Takes one value and returns nothing; HttpClientRequest.sendData uses it to write a body.
 */
package com.e1c.base.funcs;

@FunctionalInterface
public interface Consumer<T>
{
	void accept(T value);
}
