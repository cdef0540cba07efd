package com.dalmera.pet.s1.crypto;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts saved preference keys and values as hex text. The same seed and text always give the
 * same result (AES in ECB mode, key from the seed's SHA-256), so an encrypted key can be looked up
 * again.
 */
public class SimpleCrypto
{
	private static final String HEX = "0123456789abcdef";

	public static String encrypt(String seed, String cleartext) throws Exception
	{
		return toHex(cipher(Cipher.ENCRYPT_MODE, seed).doFinal(cleartext.getBytes("UTF-8")));
	}

	public static String decrypt(String seed, String encrypted) throws Exception
	{
		return new String(cipher(Cipher.DECRYPT_MODE, seed).doFinal(toByte(encrypted)), "UTF-8");
	}

	private static Cipher cipher(int mode, String seed) throws Exception
	{
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(digest, 0, 16, "AES"));
		return cipher;
	}

	private static String toHex(byte[] buf)
	{
		StringBuilder result = new StringBuilder(buf.length * 2);

		for (byte b : buf)
		{
			result.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
		}

		return result.toString();
	}

	private static byte[] toByte(String hex)
	{
		byte[] result = new byte[hex.length() / 2];

		for (int i = 0; i < result.length; i++)
		{
			result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}

		return result;
	}
}
