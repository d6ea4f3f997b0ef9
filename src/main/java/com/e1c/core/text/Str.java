/*
 * Null-tolerant emptiness checks plus a join and a predicate-driven split for strings.
 */
package com.e1c.core.text;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;

public final class Str
{
	private Str()
	{}

	/**
	 * Null counts as empty.
	 */
	public static boolean isEmpty(CharSequence s)
	{
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence s)
	{
		return !isEmpty(s);
	}

	public static String nullToEmpty(String s)
	{
		return s == null ? "" : s;
	}

	public static String join(CharSequence separator, Iterable<?> items)
	{
		StringBuilder text = new StringBuilder();
		boolean first = true;
		for (Object item : items)
		{
			if (!first)
			{
				text.append(separator);
			}
			// append(Object) writes a null item as "null".
			text.append(item);
			first = false;
		}
		return text.toString();
	}

	/**
	 * Splits at each char the predicate accepts; empty parts are left out.
	 */
	public static List<String> split(String s, IntPredicate isSeparator)
	{
		List<String> parts = new ArrayList<>();
		int start = 0;
		// i runs one past the end so that the last part is flushed. Example: "a,,b," split at
		// commas gives [a, b], because the empty parts between the commas and after the last one
		// are dropped; "" gives an empty list.
		for (int i = 0; i <= s.length(); i++)
		{
			if (i == s.length() || isSeparator.test(s.charAt(i)))
			{
				if (i > start)
				{
					parts.add(s.substring(start, i));
				}
				start = i + 1;
			}
		}
		return parts;
	}
}
