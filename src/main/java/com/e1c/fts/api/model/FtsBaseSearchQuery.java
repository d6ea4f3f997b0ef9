/*
 * Plain holder of the inputs that FtsSearchQuery and FtsFragmentsQuery share. Fields are public
 * and start as null or false until a reader or a caller sets them.
 */
package com.e1c.fts.api.model;

import com.e1c.base.collection.IReadList;
import com.e1c.base.locale.LangCode;

/**
 * What search and fragment queries share.
 */
public class FtsBaseSearchQuery
{
	public String userQuery;
	public String scopeQuery;
	public FtsIndexFilter indices;
	/**
	 * Attributes to load with each found document.
	 */
	public IReadList<String> attrs;
	public String session;
	public LangCode language;
	public String locale;
	public boolean shortFragments;
	public boolean longFragments;
}
