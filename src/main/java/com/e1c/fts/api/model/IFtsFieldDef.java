/*
 * Read-only view of one schema field: its id and its list of languages.
 */
package com.e1c.fts.api.model;

import java.util.List;

/**
 * A full-text field of a schema.
 */
public interface IFtsFieldDef
{
	String getId();

	List<String> getLanguages();
}
