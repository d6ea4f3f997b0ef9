/*
 * Checks FtsErrorInfoConverter in both directions. An exception becomes an FtsErrorInfo with its
 * type, category and message, plus stack details on request. A record becomes an exception whose
 * class has the record's type as its simple name. Type names the converter does not know must give
 * a plain FtsException that carries the record's whole text.
 */
package com.e1c.fts.client.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.e1c.fts.api.exception.*;
import com.e1c.fts.api.model.FtsErrorInfo;

import org.junit.Test;

public class FtsErrorInfoConverterTest
{
	FtsErrorInfoConverter converter = new FtsErrorInfoConverter();

	static FtsErrorInfo info(String type)
	{
		FtsErrorInfo er = new FtsErrorInfo();
		er.type = type;
		er.msg = "m";
		return er;
	}

	@Test
	public void exceptionToInfo()
	{
		FtsErrorInfo er = converter.convert(new FtsIndexNotFoundException("no idx", null), false);
		// The boolean argument switches stack details: false leaves them null, and true fills them
		// with frames from the com.e1c call stack.
		assertEquals("FtsIndexNotFoundException FtsException no idx", er.type + " " + er.category + " " + er.msg);
		assertNull(er.details);
		assertTrue(converter.convert(new FtsException("x"), true).details.contains("at com.e1c"));
		assertEquals("RuntimeException", converter.convert(new FtsException("x"), false).category);
		assertEquals("Exception", converter.convert(new Exception("x"), false).category);
	}

	@Test
	public void infoToException()
	{
		// These are all the types the converter must recreate by name; each must come back as
		// exactly that class with message m.
		Class<?>[] listed = { FtsConfigFileNotFoundException.class, FtsConfigSectionNotFoundException.class,
				FtsDatabaseClosedException.class, FtsDatabasesClosedException.class, FtsDataFolderNotFoundException.class,
				FtsException.class, FtsFreeSpaceNotEnoughException.class, FtsFunctionNotFoundException.class,
				FtsIndexationFailedException.class, FtsIndexClosedException.class, FtsIndexLockedException.class,
				FtsIndexNotFoundException.class, FtsInvalidConfigurationException.class, FtsNotFoundException.class,
				FtsObjectClosedException.class, FtsObjectNotInitializedException.class, FtsParseException.class,
				FtsSourceNotFoundException.class, FtsUniqueKeyNotFound.class, FtsUniqueKeyNotFoundInDocument.class,
				FtsUniqueKeyNotFoundInSchema.class, FtsUnknownFunctionException.class, FtsUpdateIndexFailedException.class,
				FtsSerializeException.class };
		for (Class<?> type : listed)
		{
			Exception e = converter.convert(info(type.getSimpleName()));
			assertEquals(type, e.getClass());
			assertEquals("m", e.getMessage());
		}
	}

	@Test
	public void unknownTypesFallBackToFtsException()
	{
		// An unlisted name gives FtsException with the record's toString as its message. This
		// holds even for the existing FtsXmlTagNotFoundException and for a JDK name.
		for (String type : new String[] { "FtsNoSuchException", "FtsXmlTagNotFoundException", "IOException" })
		{
			FtsErrorInfo er = info(type);
			Exception e = converter.convert(er);
			assertEquals(FtsException.class, e.getClass());
			assertEquals(er.toString(), e.getMessage());
		}
	}
}
