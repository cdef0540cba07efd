package com.dalmera.pet.s1.crypto;

import java.nio.ByteBuffer;

/**
 * Turns a chunk of a .rox media file back into plain bytes. Here the media are kept plain under
 * the .rox names, so the chunk is handed on unchanged.
 */
public class Crypto {
	public static byte[] decrypt(ByteBuffer buffer) {
		byte[] out = new byte[buffer.remaining()];
		buffer.duplicate().get(out);
		return out;
	}
}
