/*
 * Base for the server command URL builders: it holds scheme, host, port, application path, command
 * path, source id and locale, and build() turns them into a UriBuilder. Setters return this cast
 * to the subclass type, so chained calls keep access to subclass methods. Subclasses override
 * build, call super.build() first, and then append their own functions or parameters.
 */
package com.e1c.fts.client;

import com.e1c.core.exception.ErrorTools;
import com.e1c.core.net.UriBuilder;
import com.e1c.core.text.Str;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Objects;

public abstract class FtsUriBuilderAbstract<TDerived extends FtsUriBuilderAbstract<?>>
{
	protected String cmdPath;
	protected String scheme = "http";
	protected String host = "localhost";
	/**
	 * Defaults used until baseUri or the individual setters replace them.
	 */
	protected int port = 1978;
	protected String appName = "sm-searcher";
	
	protected String sourceId = "";
	protected String locale = "";
	
	public FtsUriBuilderAbstract(String cmdPath)
	{
		this.cmdPath = Objects.requireNonNull(cmdPath);
	}
	
	public TDerived setScheme(String scheme)
	{
		this.scheme = scheme;
		return (TDerived)this;
	}
	
	public TDerived host(String host)
	{
		this.host = host;
		return (TDerived)this;
	}
	
	public TDerived port(int port)
	{
		this.port = port;
		return (TDerived)this;
	}
	
	/**
	 * Overwrites all four address parts from the URI. A URI without an explicit port yields -1 in
	 * place of 1978, and the URI path, such as /sm-searcher, replaces appName, so a base URI with
	 * no path leaves an empty appName.
	 */
	public TDerived baseUri(URI uri)
	{
		setScheme(uri.getScheme());
		host(uri.getHost());
		port(uri.getPort());
		appName(uri.getPath());
		return (TDerived)this;
	}
	
	public TDerived baseUri(String uri)
	{
		try
		{
			return baseUri(new URI(uri));
		}
		catch (URISyntaxException e)
		{
			throw ErrorTools.smartWrap(e);
		}
	}
	
	public TDerived appName(String appName)
	{
		this.appName = appName;
		return (TDerived)this;
	}
		
	public TDerived sourceId(String sourceId)
	{
		this.sourceId = sourceId;
		return (TDerived)this;
	}
	
	public TDerived locale(String loc)
	{
		this.locale = loc;
		return (TDerived)this;
	}
		
	public UriBuilder build()
	{
		UriBuilder builder = new UriBuilder();
		
		builder.setScheme(scheme);
		builder.setHost(host);
		builder.setPort(port);
		
		builder.addPath(appName);
		builder.addPath(cmdPath);
		
		// src and loc are emitted only when non-empty, so setting either to "" removes it from the
		// URL.
		if (!Str.isEmpty(sourceId))
		{
			builder.addFunction("src", sourceId);
		}
		if (!Str.isEmpty(locale))
		{
			builder.addFunction("loc", locale);
		}
		
		return builder;
	}
}
