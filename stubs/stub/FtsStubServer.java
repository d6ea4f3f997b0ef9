// A stand-in for the real full-text search service, which is another program that cannot be had
// here. It keeps everything in memory and answers the client's commands from what it receives,
// reading and writing with the project's own FtsXmlSerializer. It is not the service itself.
package stub;

import com.e1c.core.collection.En;
import com.e1c.fts.api.exception.FtsSerializeException;
import com.e1c.fts.api.model.FtsAttr;
import com.e1c.fts.api.model.FtsDocset;
import com.e1c.fts.api.model.FtsDocument;
import com.e1c.fts.api.model.FtsEvent;
import com.e1c.fts.api.model.FtsField;
import com.e1c.fts.api.model.FtsFoundDoc;
import com.e1c.fts.api.model.FtsResults;
import com.e1c.fts.api.model.IFtsAttrDef;
import com.e1c.fts.client.serialization.xml.FtsXmlSerializer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves http://localhost:PORT/APP/... on the JDK's HTTP server. Requests are handled one at a
 * time on the server's own thread.
 */
public class FtsStubServer
{
	/** The function segments that carry arguments; any other segment belongs to the command. */
	protected static final Set<String> ArgFunctions = Set.of("src", "loc", "size", "idx", "invert", "regex", "indices", "load", "docs", "skip", "take");
	protected static final Pattern Word = Pattern.compile("[\\p{L}\\p{N}]+");
	protected static final Pattern Function = Pattern.compile("([\\w.-]+)\\((.*)\\)");

	protected final HttpServer server;
	protected final String app;
	protected final FtsXmlSerializer serializer = new FtsXmlSerializer();
	protected final Map<String, Source> sources = new HashMap<>();

	protected static class Source
	{
		String locale;
		long size;
		int nextOrdinal;
		Map<String, Index> indices = new LinkedHashMap<>();
	}

	protected static class Index
	{
		String name;
		int ordinal;
		Docs docs = new Docs();
		/** The fresh copy that puts go to while a reindex runs, else null. */
		Docs fresh;
	}

	protected static class Docs
	{
		int nextNum;
		Map<String, Doc> byKey = new LinkedHashMap<>();
	}

	protected static class Doc
	{
		int num;
		String title;
		String path;
		String text;
		List<String> words;
		Map<String, String> storedAttrs = new LinkedHashMap<>();
	}

	protected static class Request
	{
		String command;
		Map<String, List<String>> functions = new HashMap<>();
		Map<String, String> params = new HashMap<>();
		HttpExchange exchange;

		String function(String name)
		{
			List<String> values = functions.get(name);
			return values == null || values.isEmpty() ? null : values.get(0);
		}
	}

	/** An answer other than 200, with its plain message. */
	protected static class Failure extends RuntimeException
	{
		final int code;

		Failure(int code, String message)
		{
			super(message);
			this.code = code;
		}
	}

	/**
	 * Starts serving at once; port 0 takes a free port.
	 */
	public FtsStubServer(int port, String app) throws IOException
	{
		this.app = app.replaceAll("^/+|/+$", "");
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 1978;
		String app = args.length > 1 ? args[1] : "sm-searcher";
		FtsStubServer stub = new FtsStubServer(port, app);
		System.out.println("Stand-in search server at http://localhost:" + stub.getPort() + "/" + stub.app);
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	protected void handle(HttpExchange exchange) throws IOException
	{
		try
		{
			Request request = parse(exchange);
			switch (request.command)
			{
				case "info/ping": answer(exchange, 200, "ok"); break;
				case "admin/register": register(request); break;
				case "admin/clear": source(request).indices.clear(); answer(exchange, 200, "cleared"); break;
				case "admin/server/stop()":
					answer(exchange, 200, "stopping");
					new Thread(this::stop).start();
					break;
				case "index/put/docset()": put(request); break;
				case "index/reindex/start()": index(request).fresh = new Docs(); answer(exchange, 200, "started"); break;
				case "index/reindex/finish()": finishReindex(request); break;
				case "index/remove": remove(request); break;
				case "search": search(request, false); break;
				case "search/fragments": search(request, true); break;
				default: throw new Failure(404, "Unknown command: " + request.command);
			}
		}
		catch (Failure e)
		{
			answer(exchange, e.code, e.getMessage());
		}
		catch (FtsSerializeException | IllegalArgumentException e)
		{
			answer(exchange, 400, "Malformed request: " + e);
		}
		catch (RuntimeException e)
		{
			answer(exchange, 500, e.toString());
		}
	}

	protected Request parse(HttpExchange exchange)
	{
		Request request = new Request();
		request.exchange = exchange;
		String path = exchange.getRequestURI().getRawPath();
		String prefix = "/" + app + "/";
		if (!path.startsWith(prefix))
		{
			throw new Failure(404, "Unknown application path: " + path);
		}
		List<String> command = new ArrayList<>();
		for (String segment : path.substring(prefix.length()).split("/"))
		{
			Matcher m = Function.matcher(segment);
			if (m.matches() && ArgFunctions.contains(m.group(1)))
			{
				List<String> values = new ArrayList<>();
				for (String value : m.group(2).split(",", -1))
				{
					if (!value.isEmpty())
					{
						values.add(decode(value));
					}
				}
				request.functions.put(m.group(1), values);
			}
			else if (!segment.isEmpty())
			{
				command.add(segment);
			}
		}
		request.command = String.join("/", command);
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null)
		{
			for (String pair : query.split("&"))
			{
				int eq = pair.indexOf('=');
				request.params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
		return request;
	}

	protected static String decode(String text)
	{
		return URLDecoder.decode(text, StandardCharsets.UTF_8);
	}

	protected void register(Request request)
	{
		String src = required(request.function("src"), "src");
		Source source = sources.computeIfAbsent(src, k -> new Source());
		source.locale = request.function("loc");
		source.size = request.function("size") == null ? -1 : Long.parseLong(request.function("size"));
		answer(request.exchange, 200, "registered " + src);
	}

	protected static String required(String value, String name)
	{
		if (value == null || value.isEmpty())
		{
			throw new Failure(400, "Missing " + name);
		}
		return value;
	}

	protected Source source(Request request)
	{
		String src = required(request.function("src"), "src");
		Source source = sources.get(src);
		if (source == null)
		{
			throw new Failure(404, "Unknown source: " + src);
		}
		return source;
	}

	protected Index index(Request request)
	{
		Source source = source(request);
		String name = required(request.function("idx"), "idx");
		Index index = source.indices.get(name);
		if (index == null)
		{
			throw new Failure(404, "Unknown index: " + name);
		}
		return index;
	}

	protected void put(Request request) throws IOException
	{
		Source source = source(request);
		FtsDocset docset;
		try (InputStream body = request.exchange.getRequestBody())
		{
			docset = serializer.getDocsetReader().createDocset(body);
			String name = docset.schema.getId().getIndexName();
			Index index = source.indices.get(name);
			if (index == null)
			{
				index = new Index();
				index.name = name;
				index.ordinal = source.nextOrdinal++;
				source.indices.put(name, index);
			}
			Docs docs = index.fresh != null ? index.fresh : index.docs;
			int count = 0;
			while (docset.docs.hasMoreElements())
			{
				FtsDocument document = docset.docs.nextElement();
				String key = keyOf(document);
				if (document.event == FtsEvent.Delete)
				{
					docs.byKey.remove(key);
				}
				else
				{
					Doc old = docs.byKey.get(key);
					Doc doc = toDoc(document);
					doc.num = old != null ? old.num : docs.nextNum++;
					docs.byKey.put(key, doc);
				}
				count++;
			}
			answer(request.exchange, 200, count + " documents");
		}
	}

	/**
	 * The value of the schema's unique key attr, else the path.
	 */
	protected static String keyOf(FtsDocument document)
	{
		for (IFtsAttrDef def : document.schema.getAttrs().values())
		{
			FtsAttr attr = document.attrs.get(def.getId());
			if (def.isUniqueKey() && attr != null)
			{
				return String.valueOf(attr.value);
			}
		}
		return required(document.path, "unique key or path of a document");
	}

	protected static Doc toDoc(FtsDocument document)
	{
		Doc doc = new Doc();
		doc.title = document.title;
		doc.path = document.path;
		List<String> parts = new ArrayList<>();
		parts.add(document.title);
		parts.add(document.tags);
		parts.addAll(document.content);
		for (FtsField field : document.fields.values())
		{
			parts.add(field.value);
		}
		if (document.file != null && document.file.mimeType.startsWith("text/"))
		{
			parts.add(new String(Base64.getMimeDecoder().decode(document.file.data), StandardCharsets.UTF_8));
		}
		parts.removeIf(p -> p == null);
		doc.text = String.join(" ", parts);
		doc.words = words(doc.text);
		for (FtsAttr attr : document.attrs.values())
		{
			IFtsAttrDef def = document.schema.getAttrs().get(attr.id);
			if (attr.stored || def != null && def.isStored())
			{
				doc.storedAttrs.put(attr.id, String.valueOf(attr.value));
			}
		}
		return doc;
	}

	protected static List<String> words(String text)
	{
		List<String> words = new ArrayList<>();
		Matcher m = Word.matcher(text == null ? "" : text);
		while (m.find())
		{
			words.add(m.group().toLowerCase(Locale.ROOT));
		}
		return words;
	}

	protected void finishReindex(Request request)
	{
		Index index = index(request);
		if (index.fresh == null)
		{
			throw new Failure(400, "No reindex runs on " + index.name);
		}
		index.docs = index.fresh;
		index.fresh = null;
		answer(request.exchange, 200, "finished");
	}

	protected void remove(Request request)
	{
		Index index = index(request);
		String where = request.params.get("where");
		if (where == null)
		{
			source(request).indices.remove(index.name);
			answer(request.exchange, 200, "dropped " + index.name);
			return;
		}
		List<String> queryWords = words(where);
		boolean all = where.trim().equals("*");
		index.docs.byKey.values().removeIf(doc -> all || doc.words.containsAll(queryWords));
		answer(request.exchange, 200, "removed");
	}

	/**
	 * Search and fragments: fragments answers the documents named in docs instead of the matches.
	 */
	protected void search(Request request, boolean fragments) throws IOException
	{
		long started = System.currentTimeMillis();
		Source source = source(request);
		String query = required(request.params.get("query"), "query");
		String scope = request.params.get("scope");
		List<String> queryWords = words(query);
		List<String> load = request.functions.getOrDefault("load", List.of());

		List<FtsFoundDoc> found = new ArrayList<>();
		for (Index index : selectIndices(source, request))
		{
			for (Doc doc : index.docs.byKey.values())
			{
				boolean named = fragments && request.functions.getOrDefault("docs", List.of()).contains(index.ordinal + "," + doc.num);
				boolean matches = !fragments && matches(doc, query) && (scope == null || matches(doc, scope));
				if (named || matches)
				{
					found.add(toFound(index, doc, queryWords, load, fragments));
				}
			}
		}
		if (fragments && found.isEmpty())
		{
			required(request.function("docs"), "docs");
		}
		found.sort(Comparator.comparing((FtsFoundDoc d) -> -d.score).thenComparing(d -> d.iReader).thenComparing(d -> d.docNum));

		FtsResults results = new FtsResults();
		results.userQuery = query;
		results.scopeQuery = scope;
		results.total = found.size();
		results.skip = parseInt(request.function("skip"), 0);
		results.take = parseInt(request.function("take"), Integer.MAX_VALUE);
		List<FtsFoundDoc> page = found.subList(Math.min(results.skip, found.size()), (int)Math.min((long)results.skip + results.take, found.size()));
		results.docs = En.toCloseable(Collections.enumeration(page), () -> {});
		results.searchTimeMillis = System.currentTimeMillis() - started;

		HttpExchange exchange = request.exchange;
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, 0);
		try (OutputStream out = exchange.getResponseBody())
		{
			serializer.getResultWriter().writeResults(out, results);
		}
	}

	protected static int parseInt(String text, int missing)
	{
		return text == null ? missing : Integer.parseInt(text);
	}

	/**
	 * All the source's indices, or those that the indices function names (as patterns with regex),
	 * or with invert all but those.
	 */
	protected static List<Index> selectIndices(Source source, Request request)
	{
		List<String> names = request.functions.get("indices");
		boolean regex = request.functions.containsKey("regex");
		boolean invert = request.functions.containsKey("invert");
		List<Index> selected = new ArrayList<>();
		for (Index index : source.indices.values())
		{
			boolean named = names == null || names.stream().anyMatch(n -> regex ? index.name.matches(n) : index.name.equals(n));
			if (names == null || named != invert)
			{
				selected.add(index);
			}
		}
		return selected;
	}

	protected static boolean matches(Doc doc, String query)
	{
		return query.trim().equals("*") || doc.words.containsAll(words(query));
	}

	protected static FtsFoundDoc toFound(Index index, Doc doc, List<String> queryWords, List<String> load, boolean fragment)
	{
		FtsFoundDoc found = new FtsFoundDoc();
		found.indexName = index.name;
		found.iReader = index.ordinal;
		found.docNum = doc.num;
		found.title = doc.title;
		found.path = doc.path;
		long hits = doc.words.stream().filter(queryWords::contains).count();
		found.score = doc.words.isEmpty() ? 0 : (float)hits / doc.words.size();
		for (String id : load)
		{
			if (doc.storedAttrs.containsKey(id))
			{
				found.attrs.put(id, doc.storedAttrs.get(id));
			}
		}
		if (fragment)
		{
			found.shortFragment = fragment(doc.text, queryWords);
		}
		return found;
	}

	/**
	 * A few words around the first query word found in the text, the query words marked.
	 */
	protected static String fragment(String text, List<String> queryWords)
	{
		List<String> tokens = Arrays.asList(text.trim().split("\\s+"));
		int first = 0;
		while (first < tokens.size() && !containsWord(tokens.get(first), queryWords))
		{
			first++;
		}
		if (first == tokens.size())
		{
			first = 0;
		}
		StringBuilder fragment = new StringBuilder();
		for (int i = Math.max(0, first - 4); i < Math.min(tokens.size(), first + 6); i++)
		{
			String token = tokens.get(i);
			fragment.append(fragment.length() > 0 ? " " : "").append(containsWord(token, queryWords) ? "<b>" + token + "</b>" : token);
		}
		return fragment.toString();
	}

	protected static boolean containsWord(String token, List<String> queryWords)
	{
		return words(token).stream().anyMatch(queryWords::contains);
	}

	protected static void answer(HttpExchange exchange, int code, String message)
	{
		try (exchange)
		{
			byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			exchange.sendResponseHeaders(code, bytes.length);
			exchange.getResponseBody().write(bytes);
		}
		catch (IOException e)
		{
			// the client went away; nothing to answer
		}
	}
}
