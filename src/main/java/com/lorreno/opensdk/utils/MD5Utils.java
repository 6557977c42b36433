/*
 * Hashes the string's bytes in the platform default charset with MD5 and returns 32 uppercase hex
 * characters; callers in decryptPic lowercase them again.
 */
package com.lorreno.opensdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    public static String getMD5(String sourceStr) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(sourceStr.getBytes());
        byte[] b = md.digest();

        return StringUtils.getHexString(b).toUpperCase();
    }
}
