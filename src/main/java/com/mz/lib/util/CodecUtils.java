package com.mz.lib.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encodings of the request protocol.
 */
public class CodecUtils {

	/**
	 * SHA-1 of the text's UTF-8 bytes, in lower-case hex.
	 */
	public static String digest(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			return toHexString(md.digest(text.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
