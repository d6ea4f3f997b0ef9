/*
 * close is redeclared abstract without throws, so subclasses must implement it and callers need
 * not catch anything.
 */
package com.e1c.core.ioc;

/**
 * Base of a set of dependencies that owns what it holds and closes it.
 */
public abstract class CloseableDependencies<T extends CloseableDependencies<T>> implements AutoCloseable
{
	@Override
	public abstract void close();
}
