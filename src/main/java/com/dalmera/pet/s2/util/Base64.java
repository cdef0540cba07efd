package com.dalmera.pet.s2.util;

/**
 * Base64 text of bytes on one line, as the server takes android_hash.
 */
public class Base64 {
	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
