/*
 * Hashes a string with MD5 and returns the 32-character lowercase hex digest; if MD5 is
 * unavailable, it returns the input unchanged.
 */
package com.zenlanor.fz.consolegamehelper.util;

import java.security.MessageDigest;

public final class Md5Util {
	
	public static String md5(String txt) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return txt;
		}

		char[] charArray = txt.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		for (int i = 0; i < charArray.length; i++) {
			// Casting keeps only each char's low 8 bits, so non-Latin-1 text does not hash like
			// its UTF-8 bytes.
			byteArray[i] = (byte) charArray[i];
		}

		byte[] md5Bytes = md.digest(byteArray);

		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = ((int) md5Bytes[i]) & 0xff;
			// Pads single-digit values, e.g. 0x0a becomes "0a", keeping two digits per byte.
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}

		return hexValue.toString();
	}
}
