/*
 * One search hit. iReader and docNum form the same pair as DocNum, which a FtsFragmentsQuery sends
 * back. attrs starts empty and keeps insertion order.
 */
package com.e1c.fts.api.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One found document with its loaded attributes and fragments.
 */
public class FtsFoundDoc
{
	public String indexName;
	public float score;
	public int iReader;
	public int docNum;
	public String title;
	public boolean generatedTitle;
	public String path;
	public Map<String, String> attrs = new LinkedHashMap<>();
	public String shortFragment;
	public String longFragment;
}
