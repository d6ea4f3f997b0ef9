/*
 * File content attached to a document: id, MIME type, the data as text, and its length as given by
 * the caller.
 */
package com.e1c.fts.api.model;

/**
 * File content of a document, as encoded text.
 */
public class FtsFile
{
	public String id;
	public String mimeType;
	/**
	 * Length of data in characters.
	 */
	public int contentLength;
	public String data;

	public FtsFile(String id, String mimeType, int contentLength, String data)
	{
		this.id = id;
		this.mimeType = mimeType;
		this.contentLength = contentLength;
		this.data = data;
	}
}
