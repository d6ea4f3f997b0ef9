/*
 * Service status queries; FtsExample prints ping's result before anything else.
 */
package com.e1c.fts.api.facade;

public interface IFtsInfoFacade
{
	/**
	 * True when the service answers.
	 */
	boolean ping();
}
