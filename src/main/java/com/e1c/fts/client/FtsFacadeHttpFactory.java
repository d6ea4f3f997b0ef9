/*
 * Creates a new FtsFacadeHttp on each call, with fresh XML deps and the stored base URI; a null
 * URI is accepted here but fails in the facade constructor.
 */
package com.e1c.fts.client;

import com.e1c.fts.api.facade.IFtsFacade;
import com.e1c.fts.api.facade.IFtsFacadeFactory;

import java.net.URI;

public class FtsFacadeHttpFactory implements IFtsFacadeFactory
{
	protected URI baseUri;

	public FtsFacadeHttpFactory(URI baseUri)
	{
		this.baseUri = baseUri;
	}

	@Override
	public IFtsFacade create()
	{
		FtsFacadeHttpDepsFactory depsFactory = new FtsFacadeHttpDepsFactory();
		return new FtsFacadeHttp(baseUri, depsFactory.create());
	}
}
