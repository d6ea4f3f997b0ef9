/*
 * Writes an FtsDocsRemove request to a stream. Failures are reported as FtsSerializeException.
 */
package com.e1c.fts.api.model;

import com.e1c.fts.api.exception.FtsSerializeException;

import java.io.OutputStream;

public interface IFtsDocsRemoveWriter
{
	void writeRemove(OutputStream stream, FtsDocsRemove remove) throws FtsSerializeException;
}
