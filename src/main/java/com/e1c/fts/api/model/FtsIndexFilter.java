/*
 * Index selection by name. The list starts empty and both flags start false.
 */
package com.e1c.fts.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Selects indices by name; inverted excludes them instead, and regexes reads names as patterns.
 */
public class FtsIndexFilter
{
	public List<String> names = new ArrayList<>();
	public boolean inverted;
	public boolean regexes;
}
