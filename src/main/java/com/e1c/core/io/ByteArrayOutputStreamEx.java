/*
 * The segment shares the stream's buffer. Writes after getSegment may change its contents, and a
 * write that grows the buffer leaves the segment on the old array.
 */
package com.e1c.core.io;

import java.io.ByteArrayOutputStream;

/**
 * A ByteArrayOutputStream that gives its internal buffer without copying it.
 */
public class ByteArrayOutputStreamEx extends ByteArrayOutputStream
{
	public static class Segment
	{
		public final byte[] array;

		public Segment(byte[] array)
		{
			this.array = array;
		}
	}

	/**
	 * The buffer itself: only its first size() bytes are written data.
	 */
	public synchronized Segment getSegment()
	{
		return new Segment(buf);
	}
}
