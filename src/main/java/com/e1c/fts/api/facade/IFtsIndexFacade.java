/*
 * Obtained from IFtsFacade.index for one source id. FtsExample sends all its documents through a
 * single index call with a named docset.
 */
package com.e1c.fts.api.facade;

import com.e1c.fts.api.model.FtsDocset;

/**
 * Index operations bound to one source id.
 */
public interface IFtsIndexFacade
{
	void index(FtsDocset docset);

	void startReindex(String indexName);

	void finishReindex(String indexName);

	/**
	 * A null searchQuery removes the whole index.
	 */
	void remove(String indexName, String searchQuery);

	void removeIndex(String indexName);

	String getSourceId();

	String getDbName();
}
