/*
 * Implements the full-text-search facade over HTTP: every operation builds a command URL with one
 * of the FtsUriBuilder classes, seeds it with this object's base URI through initBaseUri, and
 * sends it through sendRequest. Index and search facades are created fresh on each call and bound
 * to one source id. The admin and info facades are single instances made in the constructor.
 * Docset bodies are written by a writer taken from deps while the request is sent, and search
 * replies are parsed by a reader taken from deps in the same way.
 */
package com.e1c.fts.client;

import com.e1c.base.exception.UnsatisfiedResponseCodeException;
import com.e1c.base.funcs.Consumer;
import com.e1c.base.funcs.Func1;
import com.e1c.base.funcs.Supplier;
import com.e1c.base.net.IUri;
import com.e1c.base.net.MimeType;
import com.e1c.core.MayClose;
import com.e1c.core.ioc.CloseableDependencies;
import com.e1c.core.net.HttpClient;
import com.e1c.core.net.HttpClientRequest;
import com.e1c.core.net.HttpClientResponse;
import com.e1c.fts.api.core.FtsDbInitParams;
import com.e1c.fts.api.facade.IFtsAdminFacade;
import com.e1c.fts.api.facade.IFtsFacade;
import com.e1c.fts.api.facade.IFtsIndexFacade;
import com.e1c.fts.api.facade.IFtsInfoFacade;
import com.e1c.fts.api.facade.IFtsSearchFacade;
import com.e1c.fts.api.model.FtsDocset;
import com.e1c.fts.api.model.FtsFragmentsQuery;
import com.e1c.fts.api.model.FtsIndexFilter;
import com.e1c.fts.api.model.FtsResults;
import com.e1c.fts.api.model.FtsSearchQuery;
import com.e1c.fts.api.model.IFtsDocsetWriter;
import com.e1c.fts.api.model.IFtsResultReader;
import com.e1c.meta.Dto;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.Locale;
import java.util.Objects;

public class FtsFacadeHttp implements IFtsFacade
{
	/**
	 * Supplies the serializers the facades need; each supplier is called once per request, so
	 * every request uses whatever the supplier returns at that moment.
	 */
	@Dto
	public static class Deps extends CloseableDependencies<Deps>
	{
		public Supplier<IFtsDocsetWriter> docsetWriter;
		public Supplier<IFtsResultReader> resultReader;

		@Override
		public void close()
		{
			// Closes both suppliers through MayClose; the outer facade's close method does not
			// call this.
			MayClose.closeItems(docsetWriter, resultReader);
		}
	}
	
	protected final URI baseUri;
	protected final Deps deps;
	protected final IFtsAdminFacade admin;
	protected final IFtsInfoFacade info;
	
	/**
	 * Both arguments are required; the admin and info facades are built here because they hold no
	 * per-source state and are reused across calls.
	 */
	public FtsFacadeHttp(URI baseUri, Deps deps)
	{
		this.baseUri = Objects.requireNonNull(baseUri);		
		this.deps = Objects.requireNonNull(deps);
		admin = new AdminFacade();
		info = new InfoFacade();
	}
	
	/**
	 * Returns a new IndexFacade on each call; the source id is checked for null in the IndexFacade
	 * constructor, not here.
	 */
	@Override
	public IFtsIndexFacade index(String sourceId)
	{
		return new IndexFacade(sourceId);
	}

	@Override
	public IFtsSearchFacade search(String sourceId)
	{
		return new SearchFacade(sourceId);
	}

	@Override
	public IFtsAdminFacade admin()
	{
		return admin;
	}

	@Override
	public IFtsInfoFacade info()
	{
		return info;
	}

	public void close()
	{}
	
	/**
	 * Copies scheme, host, port and path from baseUri onto the builder and returns that same
	 * builder, so callers keep chaining on its concrete type.
	 */
	protected <T extends FtsUriBuilderAbstract<?>> T initBaseUri(T builder)
	{
		builder.baseUri(baseUri);
		return builder;
	}
	
	/**
	 * Creates a new HttpClient for every call and marks the request as text/xml; dataWriter fills
	 * the request body (callers without a body pass null), and dataReader turns the response into
	 * the value returned.
	 */
	protected <T> T sendRequest(IUri uri, Consumer<OutputStream> dataWriter, Func1<HttpClientResponse, T> dataReader)
	{
		HttpClient client = new HttpClient();
		HttpClientRequest request = new HttpClientRequest().mimeType(MimeType.Text_Xml);
		
		request.uri = uri;
		request.sendData = dataWriter;
		
		return client.send(request, dataReader);
	}
	
	/**
	 * Reads the reply as text through HttpClient.textReader; the index and admin callers ignore
	 * the returned string.
	 */
	protected String sendRequest(IUri uri, Consumer<OutputStream> dataWriter)
	{
		return sendRequest(uri, dataWriter, HttpClient.textReader);
	}

	protected String sendRequest(IUri uri)
	{
		return sendRequest(uri, null);
	}
	
	
	public class IndexFacade implements IFtsIndexFacade
	{
		protected String sourceId;
		
		public IndexFacade(String sourceId)
		{
			this.sourceId = Objects.requireNonNull(sourceId);
		}
		
		@Override
		public void index(FtsDocset docset)
		{
			// The docset is written lazily: the lambda runs only when the client streams the body,
			// and it fetches a writer from deps at that point.
			FtsUriBuilderIndex builder = initBaseUri(FtsUriBuilderIndex.putDocset()).sourceId(sourceId);
					
			Consumer<OutputStream> docsetWriter = (out) ->
			{
				IFtsDocsetWriter writer = deps.docsetWriter.get();
				writer.writeDocset(out, docset);
			};

			// Uses encodeQueryValues, as search does, whereas the other index commands use
			// encodeQueryParams.
			IUri uri = builder.build().encodeFunctions().encodeQueryValues();
			
			sendRequest(uri, docsetWriter);
		}

		@Override
		public void startReindex(String indexName)
		{
			FtsUriBuilderIndex builder = initBaseUri(FtsUriBuilderIndex.startReindex()).sourceId(sourceId).indexName(indexName);
			IUri uri = builder.build().encodeFunctions().encodeQueryParams();
			sendRequest(uri);
		}

		@Override
		public void finishReindex(String indexName)
		{
			FtsUriBuilderIndex builder = initBaseUri(FtsUriBuilderIndex.finishReindex()).sourceId(sourceId).indexName(indexName);
			IUri uri = builder.build().encodeFunctions().encodeQueryParams();
			sendRequest(uri);
		}

		@Override
		public void remove(String indexName, String searchQuery)
		{
			FtsUriBuilderIndex builder = initBaseUri(FtsUriBuilderIndex.remove()).sourceId(sourceId).indexName(indexName);
			// A null query leaves removeQuery empty, so build adds no where parameter; removeIndex
			// goes through this path.
			if (searchQuery != null)
			{
				builder = builder.removeQuery(searchQuery);
			}
			IUri uri = builder.build().encodeFunctions().encodeQueryParams();
			sendRequest(uri);
		}

		@Override
		public void removeIndex(String indexName)
		{
			remove(indexName, null);
		}
		
		@Override
		public String getSourceId()
		{
			return sourceId;
		}
		
		@Override
		public String getDbName()
		{
			return sourceId;
		}	
	}

	
	protected class SearchFacade implements IFtsSearchFacade
	{
		protected String sourceId;
		
		public SearchFacade(String sourceId)
		{
			this.sourceId = Objects.requireNonNull(sourceId);
		}
		
		@Override
		public FtsResults search(FtsSearchQuery query)
		{
			// skip and take are always set here, so the URL carries them even when their value is
			// 0.
			FtsUriBuilderSearch builder = initBaseUri(FtsUriBuilderSearch.search())
					.sourceId(sourceId)
					.skip(query.skip)
					.take(query.take)
					.query(query.userQuery)
					.scope(query.scopeQuery)
					.addAttrs(query.attrs)
			;
			
			// Without an index filter, no regex, invert or indices functions are added, because
			// regex and inverted stay false and the index list stays null.
			FtsIndexFilter filter = query.indices;
			if (filter != null)
			{
				builder = builder.regex(filter.regexes).inverted(filter.inverted).addIndices(filter.names);
			}
			
			// The reader is fetched from deps inside the callback, once per response, and it
			// parses response.data into FtsResults.
			Func1<HttpClientResponse, FtsResults> resultsReader = (response) ->
			{
				IFtsResultReader reader = deps.resultReader.get();
				return reader.readResults(response.data);
			};
			IUri uri = builder.build().encodeFunctions().encodeQueryValues();
			return sendRequest(uri, null, resultsReader);
		}

		@Override
		public FtsResults findFragments(FtsFragmentsQuery query)
		{
			// Same flow as search, but on the fragments command, with document numbers in place of
			// skip, take and scope.
			FtsUriBuilderSearch builder = initBaseUri(FtsUriBuilderSearch.fragments())
					.sourceId(sourceId)
					.query(query.userQuery)
					.addAttrs(query.attrs)
					.addDocNums(query.docNums)
			;
			
			FtsIndexFilter filter = query.indices;
			if (filter != null)
			{
				builder = builder.regex(filter.regexes).inverted(filter.inverted).addIndices(filter.names);
			}
			
			Func1<HttpClientResponse, FtsResults> resultsReader = (response) ->
			{
				IFtsResultReader reader = deps.resultReader.get();
				return reader.readResults(response.data);
			};
			IUri uri = builder.build().encodeFunctions().encodeQueryValues();
			return sendRequest(uri, null, resultsReader);
		}		
	}
	
	protected class AdminFacade implements IFtsAdminFacade
	{
		@Override
		public void registerDb(FtsDbInitParams dbParams)
		{
			// Maps the locale to the loc function. A null locale gives an empty string, which
			// suppresses loc entirely and so also overrides the ru_RU default set by registerDb().
			// Locale.ROOT, compared by identity, becomes "-". Any other locale uses toString; for
			// example, Locale.US gives en_US.
			String loc = "";
			if (dbParams.locale != null)
			{
				if (dbParams.locale == Locale.ROOT)
				{
					loc = "-";
				}
				else
				{
					loc = dbParams.locale.toString();
				}
			}
			
			// estimatedSize reaches the URL only when it is positive; see
			// FtsUriBuilderAdmin.build.
			FtsUriBuilderAdmin builder = initBaseUri(FtsUriBuilderAdmin.registerDb())
					.sourceId(dbParams.sourceId)
					.locale(loc)
					.dbSize(dbParams.estimatedSize);
			
			IUri uri = builder.build().encodeFunctions().encodeQueryParams();
			
			sendRequest(uri);
		}

		@Override
		public void clearDb(String sourceId)
		{
			FtsUriBuilderAdmin builder = initBaseUri(FtsUriBuilderAdmin.clearDb()).sourceId(sourceId);
			IUri uri = builder.build().encodeFunctions().encodeQueryParams();
			sendRequest(uri);
		}

		@Override
		public void stop()
		{
			FtsUriBuilderAdmin builder = initBaseUri(FtsUriBuilderAdmin.stop());
			// Sent as built, without the encodeFunctions and query encoding steps that the other
			// commands apply.
			sendRequest(builder.build());
		}
	}
	
	protected class InfoFacade implements IFtsInfoFacade
	{
		@Override
		public boolean ping()
		{
			// Reports reachability as a boolean: true only for HTTP 200, and false when the client
			// raises UnsatisfiedResponseCodeException; any other exception still propagates.
			FtsUriBuilderInfo builder = initBaseUri(FtsUriBuilderInfo.ping());
			
			try
			{
				int code = sendRequest(builder.build(), null, (response) ->
				{
					return response.responseCode;
				});
				return code == HttpURLConnection.HTTP_OK;
			}
			catch (UnsatisfiedResponseCodeException e)
			{
				return false;
			}
		}
	}
}
