/*
 * Both calls return FtsResults whose docs enumeration the caller closes. FtsExample runs search
 * first, then findFragments with doc numbers taken from each hit.
 */
package com.e1c.fts.api.facade;

import com.e1c.fts.api.model.FtsFragmentsQuery;
import com.e1c.fts.api.model.FtsResults;
import com.e1c.fts.api.model.FtsSearchQuery;

/**
 * Search operations bound to one source id.
 */
public interface IFtsSearchFacade
{
	FtsResults search(FtsSearchQuery query);

	FtsResults findFragments(FtsFragmentsQuery query);
}
