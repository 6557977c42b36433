/*
 * Converts byte arrays to strings in two ways: as lowercase hex with two characters per byte, or
 * by casting each byte straight to a char.
 */
package com.lorreno.opensdk.utils;

public class StringUtils {
    /**
     * 下面方法的作用是：将byte数组转换为有效的16进制字符串
     * */
    public static String getHexString(byte[] b) {
        char[] digitals = "0123456789abcdef".toCharArray();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xf0 before the shift keeps the index in the range 0 to 15 even for
            // negative bytes. For example, byte 0xAB (-85) gives indices 10 and 11, which produce
            // "ab".
            sb.append(digitals[(b[i] & 0xf0) >> 4]);
            sb.append(digitals[b[i] & 0x0f]);
        }
        return sb.toString();
    }

    public static String byte2string(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Each byte is cast directly without decoding, so negative bytes become chars U+FF80
            // to U+FFFF; for example, -1 becomes U+FFFF.
            sb.append((char)b[i]);
        }
        return sb.toString();
    }
}
