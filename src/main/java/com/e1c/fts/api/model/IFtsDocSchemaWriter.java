/*
 * Writes an IFtsDocSchema to a stream. Failures are reported as FtsSerializeException.
 */
package com.e1c.fts.api.model;

import com.e1c.fts.api.exception.FtsSerializeException;

import java.io.OutputStream;

public interface IFtsDocSchemaWriter
{
	void writeSchema(OutputStream stream, IFtsDocSchema schema) throws FtsSerializeException;
}
