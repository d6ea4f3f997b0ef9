/*
 * Hands out index and search facades per source id, plus admin and info facades that take no
 * argument.
 */
package com.e1c.fts.api.facade;

/**
 * Entry point to the full-text search service.
 */
public interface IFtsFacade
{
	IFtsIndexFacade index(String sourceId);

	IFtsSearchFacade search(String sourceId);

	IFtsAdminFacade admin();

	IFtsInfoFacade info();
}
