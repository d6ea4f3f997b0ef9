/*
 * Immutable millisecond count; ofMillis accepts any long, negative values included, without
 * checks.
 */
package com.e1c.base.time;

public final class Duration
{
	protected final long millis;

	private Duration(long millis)
	{
		this.millis = millis;
	}

	public static Duration ofMillis(long millis)
	{
		return new Duration(millis);
	}

	public long toMillis()
	{
		return millis;
	}
}
