/*
 * Immutable pair of reader index and document number, the items an FtsFragmentsQuery lists in
 * docNums.
 */
package com.e1c.fts.api.search;

/**
 * A found document's number inside one index reader.
 */
public class DocNum
{
	public final int iReader;
	public final int docNum;

	public DocNum(int iReader, int docNum)
	{
		this.iReader = iReader;
		this.docNum = docNum;
	}
}
