/*
 * Translates between exceptions and FtsErrorInfo records in both directions. convert(FtsErrorInfo)
 * maps the record's type string to a new exception that carries the record's message. Listed names
 * build their class directly. Other names starting with Fts are resolved reflectively in
 * com.e1c.fts.api.exception through a (String, Throwable) constructor. Anything else, or any
 * reflective failure, becomes a plain FtsException whose message is the record's toString text.
 * convert(Exception, boolean) goes the other way, filling type, message, optional detailed text
 * and a category taken from the direct superclass's simple name.
 */
package com.e1c.fts.client.exception;

import com.e1c.core.exception.ErrorTools;
import com.e1c.fts.api.exception.FtsConfigFileNotFoundException;
import com.e1c.fts.api.exception.FtsConfigSectionNotFoundException;
import com.e1c.fts.api.exception.FtsDataFolderNotFoundException;
import com.e1c.fts.api.exception.FtsDatabaseClosedException;
import com.e1c.fts.api.exception.FtsDatabasesClosedException;
import com.e1c.fts.api.exception.FtsException;
import com.e1c.fts.api.exception.FtsFreeSpaceNotEnoughException;
import com.e1c.fts.api.exception.FtsFunctionNotFoundException;
import com.e1c.fts.api.exception.FtsIndexClosedException;
import com.e1c.fts.api.exception.FtsIndexLockedException;
import com.e1c.fts.api.exception.FtsIndexNotFoundException;
import com.e1c.fts.api.exception.FtsIndexationFailedException;
import com.e1c.fts.api.exception.FtsInvalidConfigurationException;
import com.e1c.fts.api.exception.FtsNotFoundException;
import com.e1c.fts.api.exception.FtsObjectClosedException;
import com.e1c.fts.api.exception.FtsObjectNotInitializedException;
import com.e1c.fts.api.exception.FtsParseException;
import com.e1c.fts.api.exception.FtsSourceNotFoundException;
import com.e1c.fts.api.exception.FtsUniqueKeyNotFound;
import com.e1c.fts.api.exception.FtsUniqueKeyNotFoundInDocument;
import com.e1c.fts.api.exception.FtsUniqueKeyNotFoundInSchema;
import com.e1c.fts.api.exception.FtsUnknownFunctionException;
import com.e1c.fts.api.exception.FtsUpdateIndexFailedException;
import com.e1c.fts.api.model.FtsErrorInfo;

import java.lang.reflect.Constructor;

public class FtsErrorInfoConverter {

	/**
	 * Rebuilt exceptions carry no cause, since the second constructor argument is null in every
	 * branch, so only the type and message come back. Switching on a null type throws
	 * NullPointerException.
	 */
	public Exception convert(FtsErrorInfo er) {
		switch (er.type) {
			// This is the one listed case built with a message-only constructor.
			case "FtsConfigFileNotFoundException": return new FtsConfigFileNotFoundException(er.msg);
			case "FtsConfigSectionNotFoundException": return new FtsConfigSectionNotFoundException(er.msg, null);
			case "FtsDatabaseClosedException": return new FtsDatabaseClosedException(er.msg, null);
			case "FtsDatabasesClosedException": return new FtsDatabasesClosedException(er.msg, null);
			case "FtsDataFolderNotFoundException": return new FtsDataFolderNotFoundException(er.msg, null);
			case "FtsException": return new FtsException(er.msg, null);
			case "FtsFreeSpaceNotEnoughException": return new FtsFreeSpaceNotEnoughException(er.msg, null);
			case "FtsFunctionNotFoundException": return new FtsFunctionNotFoundException(er.msg, null);
			case "FtsIndexationFailedException": return new FtsIndexationFailedException(er.msg, null);
			case "FtsIndexClosedException": return new FtsIndexClosedException(er.msg, null);
			case "FtsIndexLockedException": return new FtsIndexLockedException(er.msg, null);
			case "FtsIndexNotFoundException": return new FtsIndexNotFoundException(er.msg, null);
			case "FtsInvalidConfigurationException": return new FtsInvalidConfigurationException(er.msg, null);
			case "FtsNotFoundException": return new FtsNotFoundException(er.msg, null);
			case "FtsObjectClosedException": return new FtsObjectClosedException(er.msg, null);
			case "FtsObjectNotInitializedException": return new FtsObjectNotInitializedException(er.msg, null);
			case "FtsParseException": return new FtsParseException(er.msg, null);
			case "FtsSourceNotFoundException": return new FtsSourceNotFoundException(er.msg, null);
			case "FtsUniqueKeyNotFound": return new FtsUniqueKeyNotFound(er.msg, null);
			case "FtsUniqueKeyNotFoundInDocument": return new FtsUniqueKeyNotFoundInDocument(er.msg, null);
			case "FtsUniqueKeyNotFoundInSchema": return new FtsUniqueKeyNotFoundInSchema(er.msg, null);
			case "FtsUnknownFunctionException": return new FtsUnknownFunctionException(er.msg, null);
			case "FtsUpdateIndexFailedException": return new FtsUpdateIndexFailedException(er.msg, null);
			default: {
				// other Fts* types are looked up reflectively by their simple name
				if (er.type.startsWith("Fts")) {
					try {
						// For example, a type FtsFoo loads com.e1c.fts.api.exception.FtsFoo. A
						// missing class, a missing (String, Throwable) constructor, a throwing
						// constructor or a class that is not an Exception all end in the catch
						// below.
						Class<?> cl = Class.forName("com.e1c.fts.api.exception." + er.type);
						Constructor<?> co = cl.getConstructor(String.class, Throwable.class);
						return (Exception) co.newInstance(er.msg, null);
					} catch (Exception e) {
						// The fallback uses the whole record's string form as the message, not
						// just er.msg.
						return new FtsException(er.toString(), null);
					}
				} else 
					return new FtsException(er.toString(), null);
			}
		}
	}

	/**
	 * details decides whether the detailed text from ErrorTools is filled in; params is left null
	 * in every case.
	 */
	public FtsErrorInfo convert(Exception ex, boolean details) {
		FtsErrorInfo er = new FtsErrorInfo();
		er.type = ex.getClass().getSimpleName();
		// This default survives only when ex is exactly java.lang.Exception, because the check
		// below replaces it for every other class.
		er.category = "Exception";
		er.details = details ? ErrorTools.makeDetailedText(ex) : null;
		er.params = null;
		er.msg = ex.getMessage();

		// Only one level up is reported. For example, a class declared directly as a subclass of
		// RuntimeException gets the category RuntimeException, whatever lies further up its
		// hierarchy.
		if (ex.getClass() != Exception.class) {
			Class<?> c = ex.getClass().getSuperclass();
			er.category = c.getSimpleName();
		}
		return er;
	}

}
