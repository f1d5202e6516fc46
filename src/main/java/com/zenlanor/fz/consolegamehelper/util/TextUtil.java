package com.zenlanor.fz.consolegamehelper.util;

/**
 * This is a static utility class used for string formatting.
 */
public final class TextUtil {
	
	/**
	 * Format the file size.
	 * 
	 * @param size
	 *          the size in bytes
	 * @return file size represented by string
	 * 
	 */
	public static String formatSize(final long size) {

		String result = null;
		try {
			// Each unit keeps at most two decimals via round(x*100)/100. For example, 1000 gives
			// "1000.0B", 1536 gives "1.5KB", and 1572864 gives "1.5MB".
			if (size < 1024f) {
				result = Math.round(size * 100f) / 100f + "B";
			} else {
				float kbSize = size / 1024f;
				if (kbSize < 1024f) {
					result = Math
							.round(kbSize * 100f) / 100f + "KB";
				} else {
					float mbSize = kbSize / 1024f;
					if (mbSize < 1024f) {
						result = Math
								.round(mbSize * 100f) / 100f + "MB";
					} else {
						// GB is the largest unit; larger sizes stay in GB.
						float gbSize = mbSize / 1024f;
						result = Math
								.round(gbSize * 100f) / 100f
								+ "GB";
					}
				}
			}
		} catch(Exception e){
			e.printStackTrace();
			return "-1B";
		}
		return result;
	}
	
	/**
	 * Percent-encodes every character above U+00FF as its UTF-8 bytes;
	 * other characters are kept as they are.
	 * 
	 * @param str
	 *            源字符串
	 * @return 已编码的URL
	 */
	public static String urlEncode(final String str) {
	
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Chars 0-255 pass through unchanged, including spaces and reserved ASCII such as '&'
			// and '?'.
			if (c >= 0 && c <= 255) {
				sb.append(c);
			} else {
				byte[] b = new byte[0];
				try {
					b = Character.toString(c).getBytes("UTF-8");
				} catch (Exception ex) {
				}
				for (int j = 0; j < b.length; j++) {
					int k = b[j];
					// Java bytes are signed. Adding 256 maps, for example, -28 to 228, which is
					// written as "%E4"; so '中' becomes "%E4%B8%AD".
					if (k < 0) {
						k += 256;
					}
					sb.append("%" + Integer.toHexString(k).toUpperCase());
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * 裁剪字符串到适合大小，普通应用在80字符长.
	 */
	public static String truncate(String str) {
		// Null is returned as is; otherwise the string is cut to its first 80 chars.
		if (str != null && str.length() > 80) {
			str = str.substring(0, 80);
		}
		return str;
	}
	
	
	 /**
	 * 判断一个字符串是否为数字
	 */
	public static boolean isNumeric(String str)
	{
		boolean nonSpecial = true;
		try {
			// True only for what Long.parseLong accepts: an optional sign and decimal digits
			// within long range. Null, "", "1.5" and " 1" give false.
			Long.parseLong(str);  
		} catch (NumberFormatException e) {
			nonSpecial = false;
		}
		return nonSpecial;
	}
	
	/**全角转换半角
	 */
	public static String toHalfWidth(final String input) {  
        char[] c = input.toCharArray();
        for ( int i = 0; i < c.length; i++ ) {
            // U+3000 becomes an ASCII space. U+FF01..U+FF5E shift down by 0xFEE0, for example
            // U+FF21 to 'A' (0x41).
            if ( c[i] == 0x3000 ) {
                c[i] = (char) 0x0020;
            } else if ( c[i] > 0xFF00 && c[i] < 0xFF5F ) {
                c[i] = (char) ( c[i] - 0xFEE0 );
            }
        }
        return new String(c);
    }
}
