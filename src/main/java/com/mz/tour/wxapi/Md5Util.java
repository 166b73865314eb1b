/*
 * Static-only helper that turns the MD5 digest of a byte array into lowercase hex, returning null
 * if hashing throws.
 */
package com.mz.tour.wxapi;

import java.security.MessageDigest;

public class Md5Util {
	private Md5Util() {

	}

	public static final String toMd5Hex(byte[] buf) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		String retHex = null;
		try {
			MessageDigest msgdigest = MessageDigest.getInstance("MD5");
			msgdigest.update(buf);
			byte[] datas = msgdigest.digest();
			char[] chars = new char[2 * datas.length];
			int index = 0;
			for (byte b : datas) {
				// >>> works on the sign-extended int, so the & 0xf mask is needed: byte 0xA7
				// shifts to 0x0FFFFFFA, masks to 0xA and emits "a", then "7"; 16 digest bytes give
				// 32 characters.
				chars[index++] = hexDigits[b >>> 4 & 0xf];
				chars[index++] = hexDigits[b & 0xf];
			}
			retHex = new String(chars);
		} catch (Exception e) {
		}
		return retHex;
	}

}
