/*
 * Computes the MD5 digest of a string's bytes in the platform default charset and returns it as 32
 * lowercase hex characters.
 */
package com.galtevan.util.secure;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Md5 摘要计算<br>
 */
public class MD5 {
    /**
     * 计算传入字符串的MD5值，返回小写十六进制字符串
     * @throws java.security.NoSuchAlgorithmException
     */
	public static String md5Hex(String s) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(s.getBytes());

        StringBuffer hexValue = new StringBuffer();

        byte[] digestBytes = md.digest();

        for (int i = 0; i < digestBytes.length; i++) {
            // Masking with 0xff turns a negative byte such as -1 into 255 before it is formatted.
            int val = ((int) digestBytes[i]) & 0xff;
            // toHexString drops leading zeros, so values below 16 get a padding zero; 10 becomes
            // "0a".
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }

        return hexValue.toString();
	}
}
