/*
 * Command-line client that registers a source, indexes the given text files under one schema,
 * searches them and prints each hit with a fragment. Arguments are read by position: args[0] is
 * the service base URI, args[1] the query text and every later argument a file path. Each hit gets
 * its own findFragments request built from that hit's iReader and docNum. Those requests run while
 * the search enumeration is still open.
 */
import com.e1c.base.collection.CloseableEnumeration;
import com.e1c.core.collection.LineList;
import com.e1c.core.collection.ReadList;
import com.e1c.fts.api.core.FtsDbInitParams;
import com.e1c.fts.api.facade.IFtsFacade;
import com.e1c.fts.api.model.FtsAttr;
import com.e1c.fts.api.model.FtsAttrDef;
import com.e1c.fts.api.model.FtsDocSchema;
import com.e1c.fts.api.model.FtsDocset;
import com.e1c.fts.api.model.FtsDocument;
import com.e1c.fts.api.model.FtsFoundDoc;
import com.e1c.fts.api.model.FtsFragmentsQuery;
import com.e1c.fts.api.model.FtsResults;
import com.e1c.fts.api.model.FtsSchemaId;
import com.e1c.fts.api.model.FtsSearchQuery;
import com.e1c.fts.api.model.FtsType;
import com.e1c.fts.api.search.DocNum;
import com.e1c.fts.client.FtsFacadeHttpFactory;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Puts files into an index as documents, searches them and prints each hit with its fragment.
 * Usage: FtsExample baseUri query file...
 */
public class FtsExample
{
	public static void main(String[] args) throws Exception
	{
		IFtsFacade fts = new FtsFacadeHttpFactory(URI.create(args[0])).create();
		System.out.println("ping: " + fts.info().ping());

		FtsDbInitParams db = new FtsDbInitParams();
		db.sourceId = "example";
		fts.admin().registerDb(db);

		// The unique key attribute is filled below with each file's path string, so documents are
		// told apart by the path as typed on the command line.
		FtsAttrDef key = new FtsAttrDef();
		key.id = "file";
		key.type = FtsType.Text;
		key.uniqueKey = true;
		FtsDocSchema schema = new FtsDocSchema(FtsSchemaId.of("files"));
		schema.addAttr(key);

		LineList<FtsDocument> docs = new LineList<>();
		for (int i = 2; i < args.length; i++)
		{
			Path file = Path.of(args[i]);
			FtsDocument doc = new FtsDocument();
			doc.title = file.getFileName().toString();
			doc.path = file.toString();
			// Files.readString fails on bytes that are not valid UTF-8, and that ends the run
			// before anything is indexed.
			doc.addContent(Files.readString(file, StandardCharsets.UTF_8));
			doc.addAttr(FtsAttr.of(key.id, file.toString(), true, FtsType.Text));
			docs.add(doc);
		}
		// All documents go in one index call after every file is read; with no file arguments the
		// docset's enumeration is empty.
		fts.index(db.sourceId).index(new FtsDocset("files", schema, docs.getEnumeration()));

		FtsSearchQuery query = new FtsSearchQuery();
		query.userQuery = args[1];
		FtsResults results = fts.search(db.sourceId).search(query);
		System.out.println("total: " + results.total);
		// Both try blocks close their enumerations even when printing or a fragment request
		// throws.
		try (CloseableEnumeration<FtsFoundDoc> hits = results.docs)
		{
			while (hits.hasMoreElements())
			{
				FtsFoundDoc hit = hits.nextElement();
				FtsFragmentsQuery fragmentsQuery = new FtsFragmentsQuery();
				fragmentsQuery.userQuery = args[1];
				fragmentsQuery.docNums = ReadList.of(List.of(new DocNum(hit.iReader, hit.docNum)));
				FtsResults fragments = fts.search(db.sourceId).findFragments(fragmentsQuery);
				try (CloseableEnumeration<FtsFoundDoc> found = fragments.docs)
				{
					// Only the first fragment result is used, and with none an empty string is
					// printed; the score is printed with three decimals, so 1.23456 shows as
					// 1.235.
					String fragment = found.hasMoreElements() ? found.nextElement().shortFragment : "";
					System.out.printf("%.3f  %s  %s%n    %s%n", hit.score, hit.title, hit.path, fragment);
				}
			}
		}
	}
}
