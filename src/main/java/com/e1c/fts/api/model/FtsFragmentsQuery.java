/*
 * Adds to the shared query fields the list of already found documents whose fragments are wanted.
 */
package com.e1c.fts.api.model;

import com.e1c.base.collection.IReadList;
import com.e1c.fts.api.search.DocNum;

/**
 * Asks for the fragments of documents already found.
 */
public class FtsFragmentsQuery extends FtsBaseSearchQuery
{
	public IReadList<DocNum> docNums;
}
