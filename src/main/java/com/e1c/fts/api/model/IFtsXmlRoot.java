/*
 * Holds the encoding name the XML readers and writers share. As an interface field it is
 * implicitly public static final.
 */
package com.e1c.fts.api.model;

/**
 * Shared constants of the XML readers and writers.
 */
public interface IFtsXmlRoot
{
	String Encoding = "UTF-8";
}
