/*
 * Computes MD5 digests with one MessageDigest per thread. It also folds a digest's first eight
 * bytes into a long and encodes a digest as Base64 text.
 */
package com.edu.android.common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
	private static final String ENCODING = "UTF-8";

	/**
	 * MessageDigest is not thread-safe, so each thread gets its own. digest() resets it, so every
	 * call starts clean.
	 */
	private static final ThreadLocal<MessageDigest> DIGESTER_CONTEXT = new ThreadLocal<MessageDigest>() {
		@Override
		protected MessageDigest initialValue() {
			try {
				return MessageDigest.getInstance("MD5");
			} catch (final NoSuchAlgorithmException e) {
				throw new RuntimeException(e);
			}
		}
	};

	public static long halfDigest(String toDigest)
			throws UnsupportedEncodingException {
		// The text is encoded as UTF-8 before hashing, so the same string gives the same long on
		// every device.
		return halfValue(MD5Utils.md5(toDigest.getBytes(ENCODING)));
	}

	public static long halfDigest(byte[] toDigest, int offset, int len) {
		return halfValue(MD5Utils.md5(toDigest, offset, len));
	}

	private static long halfValue(byte[] md5Bytes) {
		long v = 0;
		for (int i = 0; i < 8; i++) {
			// The first eight digest bytes are read big-endian, and the 0xFF mask keeps negative
			// bytes from spreading their sign bits.
			v |= (md5Bytes[i] & 0xFFL) << (8 * (7 - i));
		}
		return v;
	}

	public static byte[] md5(byte[] toDigest) {
		return md5(toDigest, 0, toDigest.length);
	}

	public static byte[] md5(byte[] toDigest, int offset, int len) {
		final MessageDigest context = DIGESTER_CONTEXT.get();
		context.update(toDigest, offset, len);
		return context.digest();
	}

	public static String md5ToString(byte[] toDigest) {
		// Encodes the 16-byte digest through Base64Utils with flag 2.
		return Base64Utils.encodeToString(md5(toDigest), 2);
	}
}
