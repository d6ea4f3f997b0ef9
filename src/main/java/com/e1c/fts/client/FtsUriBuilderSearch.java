/*
 * Builds search and fragment URLs. Flags, index and attribute lists, document numbers, skip and
 * take become functions, while the user query and scope become query parameters. Lists are created
 * lazily on the first add, and the add methods ignore null input. calcTotalLength sums the raw
 * lengths of the variable parts, separately from what build writes.
 */
package com.e1c.fts.client;

import com.e1c.base.collection.Enumerable;
import com.e1c.base.collection.ILineList;
import com.e1c.core.collection.En;
import com.e1c.core.collection.LineList;
import com.e1c.core.net.UriBuilder;
import com.e1c.core.text.Str;
import com.e1c.fts.api.search.DocNum;
import com.e1c.meta.Nullable;

import java.util.Arrays;

public class FtsUriBuilderSearch extends FtsUriBuilderAbstract<FtsUriBuilderSearch>
{
	protected boolean regex = false;
	protected boolean inverted = false;
	/**
	 * Boxed so that null means not sent; 0 is still sent, because build checks only for null.
	 */
	protected Integer skip = null;
	protected Integer take = null;
	protected ILineList<String> indices = null;
	public ILineList<String> loadAttrs = null;
	public ILineList<DocNum> docNums = null;
	protected String query = "";
	protected String scope = "";
	
	protected final int IE_MAX_URL_LENGTH = 1900;
	protected int maxTotalLength = 316;

	public FtsUriBuilderSearch(String cmdPath)
	{
		super(cmdPath);
	}
	
	public static FtsUriBuilderSearch search()
	{
		return new FtsUriBuilderSearch("search");		
	}

	public static FtsUriBuilderSearch fragments()
	{
		return new FtsUriBuilderSearch("search/fragments");
	}
	
	public FtsUriBuilderSearch regex(boolean regex)
	{
		this.regex = regex;
		return this;
	}
	
	public FtsUriBuilderSearch inverted(boolean inverted)
	{
		this.inverted = inverted;
		return this;
	}
	
	/**
	 * Creates the list on first use; build and calcTotalLength treat a list that was never created
	 * as empty.
	 */
	public ILineList<String> indices()
	{
		if (indices == null)
		{
			indices = new LineList<String>();
		}
		return indices;
	}
	
	/**
	 * A null argument is a no-op and does not create the list, so indices stays null; the other
	 * add overloads behave the same way.
	 */
	public FtsUriBuilderSearch addIndices(@Nullable Iterable<String> indices)
	{
		if (indices != null)
		{
			En.addAll(indices(), indices);
		}
		return this;
	}
	
	public FtsUriBuilderSearch addIndices(@Nullable Enumerable<String> indices)
	{
		if (indices != null)
		{
			En.addAll(indices(), indices);
		}

		return this;
	}
	
	public FtsUriBuilderSearch addIndices(@Nullable String... indices)
	{
		if (indices != null)
		{
			indices().addAll(Arrays.asList(indices));
		}
		return this;		
	}
	
	public ILineList<String> attrs()
	{
		if (loadAttrs == null)
		{
			loadAttrs = new LineList<String>();
		}
		return loadAttrs;
	}
		
	public ILineList<DocNum> docs()
	{
		if (docNums == null)
		{
			docNums = new LineList<DocNum>();
		}
		return docNums;
	}
	
	public FtsUriBuilderSearch addDocNums(@Nullable DocNum... nums)
	{
		if (nums != null)
		{
			docs().addAll(nums);
		}
		
		return this;
	}
	
	public FtsUriBuilderSearch addDocNums(@Nullable Enumerable<DocNum> nums)
	{
		if (nums != null)
		{
			En.addAll(docs(), nums);
		}
		
		return this;
	}
	
	public FtsUriBuilderSearch addAttrs(@Nullable String... loadAttrs)
	{
		if (loadAttrs != null)
		{
			attrs().addAll(Arrays.asList(loadAttrs));
		}
		return this;
	}
	
	public FtsUriBuilderSearch addAttrs(@Nullable Enumerable<String> loadAttrs)
	{
		if (loadAttrs != null)
		{
			En.addAll(attrs(), loadAttrs);
		}
		
		return this;
	}
	
	public FtsUriBuilderSearch addAttrs(@Nullable Iterable<String> loadAttrs)
	{
		if (loadAttrs != null)
		{
			En.addAll(attrs(), loadAttrs);
		}
		
		return this;
	}	
	
	public FtsUriBuilderSearch skip(int skip)
	{
		this.skip = skip;
		return this;
	}
	
	public FtsUriBuilderSearch take(int take)
	{
		this.take = take;
		return this;
	}
	
	/**
	 * null is stored as "", which build treats as absent.
	 */
	public FtsUriBuilderSearch query(String query)
	{
		this.query = query != null ? query : "";
		return this;
	}
	
	public FtsUriBuilderSearch scope(String scope)
	{
		this.scope = scope != null ? scope : "";
		return this;
	}

	/**
	 * Counts only the characters of indices, attributes, query and scope, plus the decimal digits
	 * of each DocNum pair, with no separators, names or encoding. For example, indices a and bc,
	 * query xyz and DocNum 3,120 give 1+2+3+1+3 = 10. Null list entries count as 0.
	 */
	public int calcTotalLength()
	{
		int count = 0;
		
		if (En.isNotEmpty(indices))
		{
			for (String s : indices)
			{
				count += s != null ? s.length() : 0;
			}
		}
		
		if (En.isNotEmpty(loadAttrs))
		{
			for (String s : loadAttrs)
			{
				count += s != null ? s.length() : 0;
			}
		}

		if (Str.isNotEmpty(query))
		{
			count += query.length();
		}
		
		if (Str.isNotEmpty(scope))
		{
			count += scope.length();
		}
		
		if (docNums != null && docNums.size() > 0)
		{
			for (DocNum n : docNums)
			{
				// A negative number also counts its minus sign, since toString includes it.
				count += Integer.toString(n.iReader).length();
				count += Integer.toString(n.docNum).length();
			}
		}
		
		return count;
	}
	
	@Override
	public UriBuilder build()
	{
		UriBuilder builder = super.build();
		
		// invert and regex are added as bare function names with no value.
		if (inverted)
		{
			builder.addFunction("invert");
		}
		
		if (regex)
		{
			builder.addFunction("regex");
		}
		
		if (En.isNotEmpty(indices))
		{
			builder.addFunction("indices", indices);
		}
		
		if (En.isNotEmpty(loadAttrs))
		{
			builder.addFunction("load", loadAttrs);
		}
		
		if (En.isNotEmpty(docNums))
		{
			// Each DocNum becomes the text iReader,docNum, for example 3,120, in a copied list
			// that is passed as the docs value.
			builder.addFunction("docs", LineList.copy(docNums, n -> n.iReader + "," + n.docNum));
		}
		
		if (skip != null)
		{
			builder.addFunction("skip", skip.toString());
		}
		
		if (take != null)
		{
			builder.addFunction("take", take.toString());
		}
		
		
		// query and scope are sent as parameters, and only when non-empty.
		if (Str.isNotEmpty(query))
		{
			builder.addParam("query", query);
		}
		
		if (Str.isNotEmpty(scope))
		{
			builder.addParam("scope", scope);
		}
		
		return builder;
	}
}
