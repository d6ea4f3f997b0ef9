/*
 * Writes an FtsFragmentsQuery to a stream. Failures are reported as FtsSerializeException.
 */
package com.e1c.fts.api.model;

import com.e1c.fts.api.exception.FtsSerializeException;

import java.io.OutputStream;

public interface IFtsFragmentsQueryWriter
{
	void writeFragmentsQuery(OutputStream stream, FtsFragmentsQuery query) throws FtsSerializeException;
}
