/*
 * A search answer's header values plus the found documents. docs is a CloseableEnumeration that
 * must be closed after reading. skip and take echo the paging of the query.
 */
package com.e1c.fts.api.model;

import com.e1c.base.collection.CloseableEnumeration;

/**
 * A search answer. docs may still read from the response stream, so close it when done.
 */
public class FtsResults
{
	public String session;
	public String userQuery;
	public String scopeQuery;
	public long searchTimeMillis;
	public long waitTimeMillis;
	public CloseableEnumeration<FtsFoundDoc> docs;
	public int skip;
	public int take;
	public long total;
	public boolean streamed;
	public boolean overflow;
	public boolean timeExceeded;
}
