/*
 * Converts between numbers and byte arrays in little-endian order, with the lowest byte at the
 * lowest index. Float conversions go through the IEEE 754 bit pattern held as an int. The read and
 * write methods work at an index inside a larger buffer and check first that enough bytes remain.
 */
package com.edu.android.common.util;

/**
 * 类型转换常用方法集合
 */
public class ByteUtils
{
	public static float byteToFloat(final byte[] b)
	{
		return Float.intBitsToFloat(byteToInt(b));
	}

	public static int byteToInt(final byte[] b)
	{
		return byteToInt(b, 0);
	}

	public static int byteToInt(final byte[] b, final int offset)
	{
		int values = 0;

		for (int i = 0; i < 4; i++)
		{
			final int shift = i * 8;
			// Masking with 0xFF stops a negative byte from sign-extending; bytes {0x01, 0x02, 0,
			// 0} give 1 + (2 << 8) = 513.
			values += (b[offset + i] & 0x000000FF) << shift;
		}

		return values;
	}

	public static long byteToLong(final byte[] b)
	{
		// Bytes 3 to 7 are cast to long before shifting, so their high bits are not lost or
		// sign-extended in int arithmetic; b[0] is the lowest byte.
		final long result =
			((long) (b[7] & 0xff) << 56) + ((long) (b[6] & 0xff) << 48) + ((long) (b[5] & 0xff) << 40) + ((long) (b[4] & 0xff) << 32) + ((long) (b[3] & 0xff) << 24) + ((b[2] & 0xff) << 16) + ((b[1] & 0xff) << 8)
				+ ((b[0] & 0xff) << 0);

		return result;
	}

	public static byte[] floatToByte(final float data)
	{
		return intToByte(Float.floatToIntBits(data));
	}

	public static byte[] intToByte(final int i)
	{
		final byte[] b = new byte[4];

		// Unsigned shifts followed by the byte cast keep only the low 8 bits at each step, so 513
		// becomes {0x01, 0x02, 0, 0}.
		b[0] = (byte) (i >>> 0);
		b[1] = (byte) (i >>> 8);
		b[2] = (byte) (i >>> 16);
		b[3] = (byte) (i >>> 24);

		return b;
	}

	public static byte[] longToByte(final long i)
	{
		final byte[] b = new byte[8];

		b[0] = (byte) (i >>> 0);
		b[1] = (byte) (i >>> 8);
		b[2] = (byte) (i >>> 16);
		b[3] = (byte) (i >>> 24);
		b[4] = (byte) (i >>> 32);
		b[5] = (byte) (i >>> 40);
		b[6] = (byte) (i >>> 48);
		b[7] = (byte) (i >>> 56);

		return b;
	}

	public static int readInt(final byte[] b, final int index)
	{
		int result = 0;

		// Four bytes must remain from index: with length 6, index 2 fits and index 3 throws
		// ArrayIndexOutOfBoundsException.
		if (b.length >= (index + 4))
		{
			result =
				(b[index] & 0x000000FF) + ((b[index + 1] & 0x000000FF) << 8) + ((b[index + 2] & 0x000000FF) << 16) + ((b[index + 3] & 0x000000FF) << 24);
		}
		else
		{
			throw new ArrayIndexOutOfBoundsException("buffer overflow");
		}

		return result;
	}

	public static long readLong(final byte[] b, final int index)
	{
		long result = 0;

		if (b.length >= (index + 8))
		{
			result =
				((long) (b[index + 7] & 0xff) << 56) + ((long) (b[index + 6] & 0xff) << 48) + ((long) (b[index + 5] & 0xff) << 40) + ((long) (b[index + 4] & 0xff) << 32) + ((long) (b[index + 3] & 0xff) << 24)
					+ ((b[index + 2] & 0xff) << 16) + ((b[index + 1] & 0xff) << 8) + ((b[index] & 0xff) << 0);
		}
		else
		{
			throw new ArrayIndexOutOfBoundsException("buffer overflow");
		}

		return result;
	}

	public static void writeInt(final byte[] b, final int index, final int i)
	{
		// Uses the same four-byte bounds rule as readInt; when the check fails, nothing is
		// written.
		if (b.length >= (index + 4))
		{
			b[index + 0] = (byte) (i >>> 0);
			b[index + 1] = (byte) (i >>> 8);
			b[index + 2] = (byte) (i >>> 16);
			b[index + 3] = (byte) (i >>> 24);
		}
		else
		{
			throw new ArrayIndexOutOfBoundsException("buffer overflow");
		}
	}

	public static void writeLong(final byte[] b, final int index, final long i)
	{
		if (b.length >= (index + 8))
		{
			b[index + 0] = (byte) (i >>> 0);
			b[index + 1] = (byte) (i >>> 8);
			b[index + 2] = (byte) (i >>> 16);
			b[index + 3] = (byte) (i >>> 24);
			b[index + 4] = (byte) (i >>> 32);
			b[index + 5] = (byte) (i >>> 40);
			b[index + 6] = (byte) (i >>> 48);
			b[index + 7] = (byte) (i >>> 56);
		}
		else
		{
			throw new ArrayIndexOutOfBoundsException("buffer overflow");
		}
	}
}
