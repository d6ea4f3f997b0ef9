/*
 * Builds its message from tag names: tag "a" in "b" gives Tag 'a' not found in 'b'. A catch of
 * FtsSerializeException also catches it.
 */
package com.e1c.fts.api.exception;

/**
 * Thrown when a required XML tag is missing.
 */
public class FtsXmlTagNotFoundException extends FtsSerializeException
{
	public FtsXmlTagNotFoundException(String tag)
	{
		super("Tag '" + tag + "' not found");
	}

	public FtsXmlTagNotFoundException(String tag, String parent)
	{
		super("Tag '" + tag + "' not found in '" + parent + "'");
	}
}
