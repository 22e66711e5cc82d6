/*
 * Hashes text with MD5 over its UTF-8 bytes and returns 32 lower-case hex characters; FileUtil
 * uses it to name cached images.
 */
package net.cyneza.credit;

import java.security.MessageDigest;

public class DigestUtil {

	/**
	 * MD5, lower-case hex.
	 */
	public static String digest(String text) throws Exception {
		byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xff keeps a negative byte to two digits, e.g. -1 gives "ff".
			sb.append(String.format("%02x", bytes[i] & 0xff));
		}
		return sb.toString();
	}
}
