/*
 * Checks that UriBuilder writes function arguments, query values and query names unencoded, and
 * percent-encodes each part only after its own encode flag is set.
 */
package com.e1c.core.net;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class UriBuilderTest
{
	@Test
	public void encodesValuesOnlyWithFlags()
	{
		String v = "a b,&\u00fc";
		UriBuilder b = new UriBuilder().setScheme("http").setHost("h").setPort(-1)
				.addPath("/app/x/").addPath("").addFunction("f", Arrays.asList(v, "c")).addFunction("g")
				.addParam("q n", v);
		assertEquals("http://h/app/x/f(a b,&\u00fc,c)/g()?q n=a b,&\u00fc", b.toUriString());
		// This is the UTF-8 percent form of v, with the space, comma, ampersand and both umlaut
		// bytes escaped.
		String e = "a%20b%2C%26%C3%BC";
		b.encodeFunctions().encodeQueryValues();
		assertEquals("http://h/app/x/f(" + e + ",c)/g()?q n=" + e, b.toUriString());
		b.encodeQueryParams();
		assertEquals("http://h/app/x/f(" + e + ",c)/g()?q%20n=" + e, b.toUriString());
	}
}
