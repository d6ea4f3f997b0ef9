/*
 * Builds the info/ping URL, adding nothing beyond the base address, source and locale.
 */
package com.e1c.fts.client;

import com.e1c.core.net.UriBuilder;

public class FtsUriBuilderInfo extends FtsUriBuilderAbstract<FtsUriBuilderInfo>
{
	public FtsUriBuilderInfo(String cmdPath)
	{
		super(cmdPath);
	}
	
	public static FtsUriBuilderInfo ping()
	{
		return new FtsUriBuilderInfo("info/ping");		
	}
	
	@Override
	public UriBuilder build()
	{
		return super.build();
	}
}
