package com.mz.lib.util;

import android.util.Base64;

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

	/**
	 * The requestSign of a signed request: the digest of time + token + nonce.
	 */
	public static String computeSign(String text) {
		return digest(text);
	}

	/**
	 * The text's UTF-8 bytes in lower-case hex.
	 */
	public static String toHexString(String text) {
		try {
			return toHexString(text.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Base64 of the bytes, on one line.
	 */
	public static String encode(byte[] bytes) {
		return encodeToString(bytes);
	}

	/**
	 * Base64 of the bytes, on one line.
	 */
	public static String encodeToString(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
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
