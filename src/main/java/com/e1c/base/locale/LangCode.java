/*
 * Checks and normalizes the code when it is built. Every instance except Empty therefore holds two
 * or three lower-case letters. Empty is made by the private constructor and skips the check.
 */
package com.e1c.base.locale;

import java.util.regex.Pattern;

/**
 * A language code of two or three letters, such as "en" or "ru", kept in lower case.
 */
public class LangCode
{
	public static final LangCode Empty = new LangCode();

	protected static final Pattern Code = Pattern.compile("[A-Za-z]{2,3}");

	protected final String code;

	private LangCode()
	{
		code = "";
	}

	public LangCode(String code)
	{
		// matches() tests the whole string: "EN" becomes "en" and "eng" is kept, while "e" or
		// "en-US" throw.
		if (code == null || !Code.matcher(code).matches())
		{
			throw new IllegalArgumentException("Not a language code: " + code);
		}
		this.code = code.toLowerCase();
	}

	@Override
	public String toString()
	{
		return code;
	}
}
