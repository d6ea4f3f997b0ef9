/*
 * An immutable-reference IFtsFieldDef built only through the of factories. The constructor is
 * protected, and the list is stored as passed.
 */
package com.e1c.fts.api.model;

import java.util.Arrays;
import java.util.List;

public class FtsFieldDef implements IFtsFieldDef
{
	protected final String id;
	protected final List<String> languages;

	protected FtsFieldDef(String id, List<String> languages)
	{
		this.id = id;
		this.languages = languages;
	}

	public static FtsFieldDef of(String id, List<String> languages)
	{
		return new FtsFieldDef(id, languages);
	}

	public static FtsFieldDef of(String id, String... languages)
	{
		// Arrays.asList wraps the varargs array in a fixed-size list. Example: of("body", "en")
		// gives languages [en]; no languages gives an empty list.
		return new FtsFieldDef(id, Arrays.asList(languages));
	}

	@Override
	public String getId()
	{
		return id;
	}

	@Override
	public List<String> getLanguages()
	{
		return languages;
	}
}
