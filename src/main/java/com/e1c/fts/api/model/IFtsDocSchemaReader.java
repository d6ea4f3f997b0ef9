/*
 * Turns a stream into an IFtsDocSchema. Failures are reported as FtsSerializeException.
 */
package com.e1c.fts.api.model;

import com.e1c.fts.api.exception.FtsSerializeException;

import java.io.InputStream;

public interface IFtsDocSchemaReader
{
	/**
	 * A negative schemaVersion keeps the version as read.
	 */
	IFtsDocSchema readSchema(InputStream stream, int schemaVersion) throws FtsSerializeException;
}
