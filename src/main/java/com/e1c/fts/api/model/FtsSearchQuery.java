/*
 * Search query with paging and a time limit. The defaults skip 0 and take Integer.MAX_VALUE ask
 * for every result.
 */
package com.e1c.fts.api.model;

import com.e1c.base.time.Duration;

public class FtsSearchQuery extends FtsBaseSearchQuery
{
	public int skip = 0;
	public int take = Integer.MAX_VALUE;
	/**
	 * Zero means no limit; never null.
	 */
	public Duration searchTimeout = Duration.ofMillis(0);
	public long overflow;
}
