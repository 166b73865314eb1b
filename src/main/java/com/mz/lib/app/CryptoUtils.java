package com.mz.lib.app;

import com.mz.lib.util.CodecUtils;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashes and encryption of the request protocol's verify data.
 */
public class CryptoUtils {

	/**
	 * AES-128 key of encrypt(): the MD5 of the package name. The stand-in backend does not
	 * decrypt, so only the app uses it.
	 */
	private static final String KEY_SEED = "com.mz.tour";

	/**
	 * MD5 of the bytes, in lower-case hex.
	 */
	public static String md5(byte[] data) {
		return CodecUtils.toHexString(digest(data));
	}

	/**
	 * The 16-byte MD5 digest of the bytes.
	 */
	public static byte[] digest(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * AES/ECB/PKCS5Padding of the bytes.
	 */
	public static byte[] encrypt(byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest(KEY_SEED.getBytes("UTF-8")), "AES"));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
