/*
 * Computes MD5 digests as 32-character lowercase hex strings; strings are hashed through their
 * UTF-8 bytes.
 */
package com.valsaro.minebex.cache;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5(String string) {
        String result = null;
        try {
            // string must be non-null; if UTF-8 were unsupported, the result would stay null.
            byte[] bs = string.getBytes("UTF-8");
            result = md5(bs);
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }

    /**
     * Returns the MD5 of the byte array as a lowercase hex string.
     */
    public static String md5(byte[] bs) {
        String result = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bs);
            bs = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bs.length; i++) {
                // 0xFF & turns the signed byte into 0..255, e.g. byte -1 gives "ff". A one-digit
                // value such as 0x0a gets a leading zero ("0a"), so each byte is two characters.
                String hex = Integer.toHexString(0xFF & bs[i]);
                if (hex.length() == 1)
                    sb.append('0').append(hex);
                else
                    sb.append(hex);
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
}
