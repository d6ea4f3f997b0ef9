/*
 * Reads FtsResults from a stream. It declares no checked exception.
 */
package com.e1c.fts.api.model;

import java.io.InputStream;

public interface IFtsResultReader
{
	FtsResults readResults(InputStream stream);
}
