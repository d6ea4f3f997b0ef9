/*
 * Writes FtsResults to a stream, with a second overload that takes an explicit encoding.
 */
package com.e1c.fts.api.model;

import java.io.OutputStream;

public interface IFtsResultWriter
{
	void writeResults(OutputStream stream, FtsResults results);

	void writeResults(OutputStream stream, String encoding, FtsResults results);
}
