/*
 * Writes an FtsSearchQuery to a stream. Failures are reported as FtsSerializeException.
 */
package com.e1c.fts.api.model;

import com.e1c.fts.api.exception.FtsSerializeException;

import java.io.OutputStream;

public interface IFtsSearchQueryWriter
{
	void writeSearchQuery(OutputStream stream, FtsSearchQuery query) throws FtsSerializeException;
}
