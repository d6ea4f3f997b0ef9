/*
 * Walks an XML document through one XmlPullParser. It checks for start tags, finds a named tag at
 * a depth, steps down into an element, enumerates the elements of one level, skips elements, and
 * reads attributes, text and whole subtrees. Every method reads and moves the same parser, so the
 * readers that readSiblings hands out are views at the shared position, and moving one moves the
 * enumeration too. A usual order is findTag for the root, down() into it, readSiblings over the
 * children, then readCleanText, readTag or skipTag per child, each leaving the parser on the
 * child's end tag.
 */
package com.e1c.xml;

import com.e1c.core.collection.LineList;
import com.e1c.core.collection.ReadList;
import com.e1c.core.exception.ErrorTools;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.BiConsumer;

import org.xmlpull.v1.XmlPullParser;

/**
 * A cursor over a pull parser. Several readers over one parser share its position.
 */
public class XmlReader
{
	/**
	 * Shared with every reader readSiblings hands out; none of them keeps a position of its own.
	 */
	protected final XmlPullParser parser;

	public XmlReader(XmlPullParser parser)
	{
		this.parser = parser;
	}

	/**
	 * The current start tag's name; null when not on a start tag.
	 */
	public String tagName()
	{
		return type() == XmlPullParser.START_TAG ? parser.getName() : null;
	}

	public boolean isStartTag(String name)
	{
		// Calls equals on the argument, so a null name throws. Off a start tag, tagName() is null
		// and the answer is false.
		return name.equals(tagName());
	}

	public void checkStartTag()
	{
		if (type() != XmlPullParser.START_TAG)
		{
			throw new IllegalStateException("Start tag expected at " + parser.getPositionDescription());
		}
	}

	public void checkStartTag(String name)
	{
		if (!isStartTag(name))
		{
			throw new IllegalStateException("Start tag '" + name + "' expected at " + parser.getPositionDescription());
		}
	}

	/**
	 * Stays on a matching start tag, else moves on to the next one; depth 1 is the root. False at
	 * the end of the document.
	 */
	public boolean findTag(String name, int depth)
	{
		// getDepth() on a start tag counts that tag, so the root is at 1 and its children at 2.
		// next() skips comments, so only text and tag events are examined here.
		int type = type();
		while (type != XmlPullParser.END_DOCUMENT)
		{
			if (type == XmlPullParser.START_TAG && parser.getDepth() == depth && name.equals(parser.getName()))
			{
				return true;
			}
			type = next();
		}
		return false;
	}

	/**
	 * From a start tag to its first child start tag, or to its own end tag when it has none.
	 */
	public void down()
	{
		checkStartTag();
		// next() leaves the start tag, and toTag skips text up to the next tag. Example: on a of
		// <a> <b/></a> it stops on b's start tag; on a of <a>x</a> it stops on </a>, which
		// needStartTag reports as false.
		next();
		toTag();
	}

	/**
	 * True when on a start tag, so after down() when the element has a child.
	 */
	public boolean needStartTag()
	{
		return type() == XmlPullParser.START_TAG;
	}

	/**
	 * The elements of the current level, from the current start tag on. Each reader stands on its
	 * element's start tag; whatever the caller leaves unread of it is skipped before the next one
	 * is looked for. Reads only when asked; the walk ends on the parent's end tag.
	 */
	public Enumeration<XmlReader> readSiblings()
	{
		return new Enumeration<XmlReader>()
		{
			// the depth of the level; 0 until its first element is found
			private int level;
			// Caches the answer of hasMoreElements until nextElement consumes it, so repeated
			// hasMoreElements calls do not move the parser.
			private Boolean more;

			@Override
			public boolean hasMoreElements()
			{
				if (more == null)
				{
					// The first call looks for the first start tag from where the parser stands,
					// typically right after down(). Later calls first leave the element the caller
					// was given.
					more = level == 0 ? moveToFirst() : moveToNext();
				}
				return more;
			}

			@Override
			public XmlReader nextElement()
			{
				if (!hasMoreElements())
				{
					throw new NoSuchElementException();
				}
				more = null;
				return new XmlReader(parser);
			}

			private boolean moveToFirst()
			{
				if (toTag() != XmlPullParser.START_TAG)
				{
					return false;
				}
				// Depth of the first element found; every later sibling starts and ends at this
				// depth.
				level = parser.getDepth();
				return true;
			}

			private boolean moveToNext()
			{
				int type = type();
				// Stops at the first end tag at this level or above. From the element's start tag
				// or anywhere inside it, this reaches the element's own end tag, skipping the
				// unread rest. If the caller already stopped on that end tag, the parser does not
				// move.
				while (type != XmlPullParser.END_TAG || parser.getDepth() > level)
				{
					if (type == XmlPullParser.END_DOCUMENT)
					{
						return false;
					}
					type = next();
				}
				// already past the level: on the parent's end tag
				if (parser.getDepth() < level)
				{
					return false;
				}
				// Steps off the element's end tag. toTag then lands on the next sibling's start
				// tag or on the parent's end tag, which ends the walk. Example: in
				// <l><i>1</i><i>2</i></l>, after the second </i> this reaches </l> and gives
				// false.
				next();
				return toTag() == XmlPullParser.START_TAG;
			}
		};
	}

	/**
	 * From a start tag to its end tag.
	 */
	public void skipTag()
	{
		checkStartTag();
		// A start tag and its end tag report the same depth, so the first end tag at this depth is
		// the element's own.
		toEndTag(parser.getDepth());
	}

	public void readAttrs(BiConsumer<String, String> consumer)
	{
		// Reports attributes in the parser's index order, which readTag keeps in a LinkedHashMap
		// to preserve document order.
		for (int i = 0; i < parser.getAttributeCount(); i++)
		{
			consumer.accept(parser.getAttributeName(i), parser.getAttributeValue(i));
		}
	}

	public String getAttr(String name)
	{
		String value = tryGetAttr(name);
		if (value == null)
		{
			throw getAttrRequiredException(name);
		}
		return value;
	}

	/**
	 * Null when absent.
	 */
	public String tryGetAttr(String name)
	{
		// Passes no namespace, as the pull API expects when namespace processing is off.
		return parser.getAttributeValue(null, name);
	}

	public int getIntAttr(String name)
	{
		// A missing attribute throws from getAttr; a non-numeric value throws
		// NumberFormatException.
		return Integer.parseInt(getAttr(name));
	}

	/**
	 * Null when absent; a value that is not a boolean gives false.
	 */
	public Boolean getBooleanAttr(String name)
	{
		String value = tryGetAttr(name);
		// Example: an absent attribute gives null, "1" gives true, and "yes" gives false.
		return value == null ? null : tryParseBoolean(value, false);
	}

	/**
	 * "true" or "1" give true, "false" or "0" false, anything else the default.
	 */
	public static boolean tryParseBoolean(String text, boolean defaultValue)
	{
		// A null text matches neither branch and gives the default. "TRUE" counts as true, but
		// "01" gives the default.
		if ("true".equalsIgnoreCase(text) || "1".equals(text))
		{
			return true;
		}
		if ("false".equalsIgnoreCase(text) || "0".equals(text))
		{
			return false;
		}
		return defaultValue;
	}

	/**
	 * Returns, does not throw, the exception for a missing attribute of the current tag.
	 */
	public IllegalArgumentException getAttrRequiredException(String name)
	{
		return new IllegalArgumentException("The attribute '" + name + "' is required for tag '" + parser.getName() + "'.");
	}

	/**
	 * readRawText trimmed at both ends.
	 */
	public String readCleanText()
	{
		return readRawText().trim();
	}

	/**
	 * The text of the element and of the elements in it, CDATA and entities joined, comments left
	 * out. The parser is left on the element's end tag.
	 */
	public String readRawText()
	{
		checkStartTag();
		// Remembered so that the end tag at this same depth ends the loop, and not the end tag of
		// a nested element. Example: <a>x<b>y</b>z</a> gives xyz.
		int depth = parser.getDepth();
		StringBuilder text = new StringBuilder();
		while (true)
		{
			// next() reports CDATA and resolved entities as TEXT and drops comments, so one check
			// collects all the text.
			int type = next();
			if (type == XmlPullParser.TEXT)
			{
				text.append(parser.getText());
			}
			else if (type == XmlPullParser.END_TAG && parser.getDepth() == depth)
			{
				return text.toString();
			}
			else if (type == XmlPullParser.END_DOCUMENT)
			{
				throw unexpectedEnd();
			}
		}
	}

	public int readIntValue()
	{
		// The trim lets a value such as " 42\n" parse. Empty or non-numeric text throws
		// NumberFormatException.
		return Integer.parseInt(readCleanText());
	}

	public long readLongValue()
	{
		return Long.parseLong(readCleanText());
	}

	/**
	 * The whole current element: an ISimpleTag when it holds no child tag, else an IComplexTag.
	 * The parser is left on its end tag.
	 */
	public IXmlTag readTag()
	{
		checkStartTag();
		String name = parser.getName();
		Map<String, String> attrs = new LinkedHashMap<>();
		// The LinkedHashMap keeps attributes in the order readAttrs reports them.
		readAttrs(attrs::put);

		LineList<IXmlPart> children = new LineList<>();
		StringBuilder text = new StringBuilder();
		// Set once any child tag is met; at the end it picks XmlComplexTag over XmlSimpleTag.
		boolean hasTags = false;
		while (true)
		{
			// nextToken(), unlike next(), reports CDATA, entity references and comments as
			// separate events, so CDATA blocks can be kept apart from plain text.
			int type = nextToken();
			switch (type)
			{
			case XmlPullParser.TEXT:
			case XmlPullParser.ENTITY_REF:
			case XmlPullParser.IGNORABLE_WHITESPACE:
				// an entity's text is its replacement; null when unresolved
				if (parser.getText() != null)
				{
					text.append(parser.getText());
				}
				// Text keeps collecting across comments and entities, so a<!--c-->b&amp; becomes
				// one XmlText "ab&".
				continue;
			case XmlPullParser.CDSECT:
			case XmlPullParser.START_TAG:
			case XmlPullParser.END_TAG:
				break;
			case XmlPullParser.END_DOCUMENT:
				throw unexpectedEnd();
			default:
				// comments, processing instructions
				continue;
			}

			// Pending text goes in as one XmlText before the part that interrupts it, which keeps
			// document order.
			if (text.length() > 0)
			{
				children.add(new XmlText(text.toString()));
				text.setLength(0);
			}
			if (type == XmlPullParser.CDSECT)
			{
				children.add(new XmlCdataBlock(parser.getText()));
			}
			else if (type == XmlPullParser.START_TAG)
			{
				// The recursive call leaves the parser on the child's end tag, so the only end tag
				// this loop reaches is the element's own.
				children.add(readTag());
				hasTags = true;
			}
			else
			{
				break;
			}
		}

		if (hasTags)
		{
			return new XmlComplexTag(name, attrs, ReadList.of(children));
		}
		// With no child tags the parts are only XmlText and XmlCdataBlock, joined into the buffer
		// the last flush emptied. Example: <a>x<![CDATA[<y>]]></a> gives the text x<y>.
		for (IXmlPart part : children)
		{
			text.append(((IXmlText) part).getRawText());
		}
		return new XmlSimpleTag(name, attrs, text.toString());
	}

	/**
	 * Moves to the end tag at that depth.
	 */
	protected void toEndTag(int depth)
	{
		int type = type();
		// Throws instead of looping on if the document ends before that end tag.
		while (type != XmlPullParser.END_TAG || parser.getDepth() != depth)
		{
			if (type == XmlPullParser.END_DOCUMENT)
			{
				throw unexpectedEnd();
			}
			type = next();
		}
	}

	/**
	 * Stays on a start or end tag, else moves to the next one (or to the end of the document).
	 */
	protected int toTag()
	{
		int type = type();
		// Returns END_DOCUMENT as well, so callers can tell a missing tag from a found one.
		while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_TAG && type != XmlPullParser.END_DOCUMENT)
		{
			type = next();
		}
		return type;
	}

	protected IllegalStateException unexpectedEnd()
	{
		return new IllegalStateException("Unexpected end of document at " + parser.getPositionDescription());
	}

	/**
	 * getEventType, next and nextToken declare checked parser and I/O exceptions. These wrappers
	 * rethrow them through ErrorTools.smartWrap so the public methods need no throws clause.
	 */
	protected int type()
	{
		try
		{
			return parser.getEventType();
		}
		catch (Exception e)
		{
			throw ErrorTools.smartWrap(e);
		}
	}

	protected int next()
	{
		try
		{
			return parser.next();
		}
		catch (Exception e)
		{
			throw ErrorTools.smartWrap(e);
		}
	}

	protected int nextToken()
	{
		try
		{
			return parser.nextToken();
		}
		catch (Exception e)
		{
			throw ErrorTools.smartWrap(e);
		}
	}
}
