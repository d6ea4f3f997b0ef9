/*
 * Supplies an IFtsFacade through its single create method, which takes no arguments.
 */
package com.e1c.fts.api.facade;

public interface IFtsFacadeFactory
{
	IFtsFacade create();
}
