/*
 * An Enumeration that is also Closeable; close drops the IOException, so callers need not catch
 * it.
 */
package com.e1c.base.collection;

import java.io.Closeable;
import java.util.Enumeration;

public interface CloseableEnumeration<T> extends Enumeration<T>, Closeable
{
	@Override
	void close();
}
