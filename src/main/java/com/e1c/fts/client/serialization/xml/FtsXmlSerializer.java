/*
 * Groups the XML readers and writers behind getters typed by interface. Each final field is
 * created once with its instance, and every getter returns that same object on each call, so
 * callers share it. The docset reader serves the docset, schema and removal reader interfaces, and
 * the docset writer serves the matching three writer interfaces. The search-query, fragments-query
 * and result fields each back one getter.
 */
package com.e1c.fts.client.serialization.xml;

import com.e1c.fts.api.model.IFtsDocSchemaReader;
import com.e1c.fts.api.model.IFtsDocSchemaWriter;
import com.e1c.fts.api.model.IFtsDocsRemoveReader;
import com.e1c.fts.api.model.IFtsDocsRemoveWriter;
import com.e1c.fts.api.model.IFtsDocsetReader;
import com.e1c.fts.api.model.IFtsDocsetWriter;
import com.e1c.fts.api.model.IFtsFragmentsQueryReader;
import com.e1c.fts.api.model.IFtsFragmentsQueryWriter;
import com.e1c.fts.api.model.IFtsResultReader;
import com.e1c.fts.api.model.IFtsResultWriter;
import com.e1c.fts.api.model.IFtsSearchQueryReader;
import com.e1c.fts.api.model.IFtsSearchQueryWriter;
import com.e1c.meta.Stateless;

@Stateless
public class FtsXmlSerializer
{
	/**
	 * This one reader instance backs three getters below, so it must implement all three reader
	 * interfaces.
	 */
	protected final FtsXmlDocsetReader      docsetReader           = new FtsXmlDocsetReader();
	/**
	 * This one writer instance likewise backs the docset, schema and removal writer getters.
	 */
	protected final FtsXmlDocsetWriter      docsetWriter           = new FtsXmlDocsetWriter();
	protected final FtsXmlSearchQueryReader searchQueryReader      = new FtsXmlSearchQueryReader();
	protected final FtsXmlSearchQueryWriter searchQueryWriter      = new FtsXmlSearchQueryWriter();
	protected final FtsXmlFragmentsQueryReader 	fragmentsQueryReader 	= new FtsXmlFragmentsQueryReader();
	protected final FtsXmlFragmentsQueryWriter 	fragmentsQueryWriter 	= new FtsXmlFragmentsQueryWriter();
	/**
	 * The result reader and writer are held by interface type, while the other fields keep their
	 * concrete classes.
	 */
	protected final IFtsResultReader        resultReader           = new FtsXmlResultReader();
	protected final IFtsResultWriter        resultWriter           = new FtsXmlResultWriter();


	public IFtsDocsetReader getDocsetReader()
	{
		return docsetReader;
	}

	/**
	 * This returns the same object as getDocsetReader, seen through the schema interface.
	 */
	public IFtsDocSchemaReader getSchemaReader()
	{
		return docsetReader;
	}

	/**
	 * This again returns the shared docset reader, here as the removal reader.
	 */
	public IFtsDocsRemoveReader getDocsRemoveReader()
	{
		return docsetReader;
	}

	public IFtsDocsetWriter getDocsetWriter()
	{
		return docsetWriter;
	}

	public IFtsDocSchemaWriter getSchemaWriter()
	{
		// The schema writer is the same instance as the docset writer.
		return docsetWriter;
	}

	public IFtsDocsRemoveWriter getDocsRemoveWriter()
	{
		// The removal writer is also the shared docset writer.
		return docsetWriter;
	}

	public IFtsResultReader getResultReader()
	{
		return resultReader;
	}

	public IFtsResultWriter getResultWriter()
	{
		return resultWriter;
	}

	public IFtsSearchQueryReader getSearchQueryReader()
	{
		// The search-query reader is created once and returned on every call.
		return searchQueryReader;
	}

	public IFtsSearchQueryWriter getSearchQueryWriter()
	{
		return searchQueryWriter;
	}

	public IFtsFragmentsQueryReader getFragmentsQueryReader()
	{
		return fragmentsQueryReader;
	}

	public IFtsFragmentsQueryWriter getFragmentsQueryWriter()
	{
		return fragmentsQueryWriter;
	}
}
