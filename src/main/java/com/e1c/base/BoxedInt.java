/*
 * Wraps one int in a public field so a lambda can change a captured value.
 */
package com.e1c.base;

/**
 * A mutable int that lambdas can change.
 */
public class BoxedInt
{
	public int value;

	public static BoxedInt of(int value)
	{
		BoxedInt box = new BoxedInt();
		box.value = value;
		return box;
	}
}
