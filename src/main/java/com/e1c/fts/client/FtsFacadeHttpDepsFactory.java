/*
 * Builds FtsFacadeHttp.Deps whose writer and reader suppliers both call one shared
 * FtsXmlSerializer on every get.
 */
package com.e1c.fts.client;

import com.e1c.fts.client.serialization.xml.FtsXmlSerializer;

public class FtsFacadeHttpDepsFactory
{
	public FtsFacadeHttp.Deps create()
	{
		FtsFacadeHttp.Deps deps = new FtsFacadeHttp.Deps();
		FtsXmlSerializer ser = new FtsXmlSerializer();
		deps.docsetWriter = ser::getDocsetWriter;
		deps.resultReader = ser::getResultReader;
		return deps;
	}
}
