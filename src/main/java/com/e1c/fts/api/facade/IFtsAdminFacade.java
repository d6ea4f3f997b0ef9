/*
 * Database administration; FtsExample calls registerDb with a source id before indexing.
 */
package com.e1c.fts.api.facade;

import com.e1c.fts.api.core.FtsDbInitParams;

public interface IFtsAdminFacade
{
	void registerDb(FtsDbInitParams dbParams);

	void clearDb(String sourceId);

	void stop();
}
