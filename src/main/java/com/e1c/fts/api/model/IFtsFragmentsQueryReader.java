/*
 * Reads an FtsFragmentsQuery from a stream. Failures are reported as FtsSerializeException.
 */
package com.e1c.fts.api.model;

import com.e1c.fts.api.exception.FtsSerializeException;

import java.io.InputStream;

public interface IFtsFragmentsQueryReader
{
	FtsFragmentsQuery readFragmentsQuery(InputStream stream) throws FtsSerializeException;
}
