/*
 * Carries an error's type, category, message, details and extra parameters. toString prints every
 * field, with unset ones shown as null.
 */
package com.e1c.fts.api.model;

import java.util.Map;

/**
 * An error as it travels between server and client.
 */
public class FtsErrorInfo
{
	public String type;
	public String category;
	public String msg;
	public String details;
	public Map<String, String> params;

	@Override
	public String toString()
	{
		return "FtsErrorInfo{type=" + type + ", category=" + category + ", msg=" + msg + ", details=" + details
				+ ", params=" + params + "}";
	}
}
