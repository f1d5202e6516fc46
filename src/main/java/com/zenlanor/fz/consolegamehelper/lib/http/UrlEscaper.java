/*
 * Escapes every character that is not a Unicode letter or digit into a %xx or %uxxxx form with
 * lowercase hex.
 */
package com.zenlanor.fz.consolegamehelper.lib.http;

/**
 * 网址url转义编码
 *
 * 除数字和字母外的字符都转义: 小于0x100的写成%xx, 其他写成%uxxxx
 */
public final class UrlEscaper {
    /**
     * 编码
     */
    public static String escape(String original) {
        int i;
        char c;
        StringBuffer buffer = new StringBuffer();
        // Six output characters per input is the longest case, %uxxxx.
        buffer.ensureCapacity(original.length() * 6);
        for (i = 0; i < original.length(); ++i) {
            c = original.charAt(i);
            // The Character checks accept letters and digits outside ASCII too, so é is kept as it
            // is.
            if(Character.isDigit(c) || Character.isLowerCase(c) || Character.isUpperCase(c)) {
                buffer.append(c);
            }else if (c < '\u0100') {
                buffer.append("%");
                // A space (0x20) gives %20, and a newline (0x0a) is padded to %0a.
                if (c < '\u0010') {
                    buffer.append("0");
                }
                buffer.append(Integer.toString(c, 16));
            }else {
                // Characters here are at least 0x100, so they have three or four hex digits, and
                // one added zero is enough to reach four.
                buffer.append("%u");
                // Pads to four hex digits: 0x3b1 becomes %u03b1.
                if (c < '\u1000') {
                    buffer.append("0");
                }
                buffer.append(Integer.toString(c, 16));
            }
        }
        return buffer.toString();
    }
}
