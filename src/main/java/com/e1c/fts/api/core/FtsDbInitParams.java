/*
 * Plain public-field record; FtsExample sets only sourceId before registering.
 */
package com.e1c.fts.api.core;

import java.util.Locale;

/**
 * Parameters for registering a database.
 */
public class FtsDbInitParams
{
	public String sourceId;
	public Locale locale;
	public long estimatedSize;
}
