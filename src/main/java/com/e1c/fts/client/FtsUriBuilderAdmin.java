/*
 * Builds admin command URLs; registerDb presets locale ru_RU, and build adds a size function when
 * a positive size is set.
 */
package com.e1c.fts.client;

import com.e1c.core.net.UriBuilder;

public class FtsUriBuilderAdmin extends FtsUriBuilderAbstract<FtsUriBuilderAdmin>
{
	/**
	 * -1 marks no size. build adds size only when the value is greater than 0, so 0 is omitted as
	 * well, while 5000 gives size with "5000".
	 */
	protected long dbSize = -1;
	
	public FtsUriBuilderAdmin(String requestType)
	{
		super(requestType);
	}	
	
	public static FtsUriBuilderAdmin stop()
	{
		return new FtsUriBuilderAdmin("admin/server/stop()");		
	}

	public static FtsUriBuilderAdmin registerDb()
	{
		return new FtsUriBuilderAdmin("admin/register").locale("ru_RU");
	}
	
	public static FtsUriBuilderAdmin clearDb()
	{
		return new FtsUriBuilderAdmin("admin/clear");
	}
	
	public static FtsUriBuilderAdmin registerDb(long dbSize)
	{
		return registerDb().dbSize(dbSize);
	}
	
	public FtsUriBuilderAdmin dbSize(long dbSize)
	{
		this.dbSize = dbSize;
		return this;
	}
	
	@Override
	public UriBuilder build()
	{
		UriBuilder builder = super.build();
		
		if (dbSize > 0)
		{
			builder.addFunction("size", Long.toString(dbSize));
		}
		
		return builder;
	}
}
