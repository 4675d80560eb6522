/*
 * Computes MD5 or SHA1 digests and renders them as lowercase hex. The string helpers encode to
 * UTF-8 and pass the whole array down; the byte helpers check the range with isValidRange, hash it
 * in digest with MessageDigest, then format it with toHex. Any invalid input or failure ends in
 * null, and toHex passes a null digest through as null.
 */
package com.obmetro.sdk.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    public static final String MD5_ALGORITHM = "MD5";
    public static final String SHA1_ALGORITHM = "SHA1";

    /**
     * Lookup table indexed by a 4-bit nibble, 0 through 15.
     */
    public static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};


    public static String md5Hex(String str) {
        // Null and empty strings return null, not the digest of empty input.
        if(str != null && !"".equals(str)) {
            try {
                byte[] arData = str.getBytes("utf-8");
                return md5Hex(arData, 0, arData.length);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public static String toHex(byte[] arByte) {
        if(arByte != null && arByte.length > 0) {
            int len = arByte.length;
            StringBuilder buffer = new StringBuilder(len * 2);
            for(int i = 0; i < len; i++) {
                byte data = arByte[i];
                // Masking before the unsigned shift keeps negative bytes in range: for (byte)0xA7
                // the high nibble is (0xf0 & 0xA7) >>> 4 = 10 and the low nibble is 0x7, appending
                // "a7"; each byte always adds exactly two characters.
                buffer.append(HEX_DIGITS[(0xf0 & data) >>> 4]).append(HEX_DIGITS[0xf & data]);
            }
            return buffer.toString();
        }
        return null;
    }

    /**
     * Accepts a range only when both pos and pos + len - 1 are valid indexes of data. For a
     * 10-byte array, pos 8 with len 2 passes because the last index is 9, and len 3 fails. Zero or
     * negative len and a null array are always rejected.
     */
    public static boolean isValidRange(final byte[] data, final int pos, final int len) {
        if(data != null && pos >= 0 && len > 0) {
            int dataRealLen = data.length;
            if(dataRealLen <= 0)
                return false;
            if(pos > dataRealLen-1)
                return false;
            if(pos + len - 1 > dataRealLen - 1)
                return false;
            return true;
        }
        return false;
    }

    public static byte[] digest(byte[] data, int pos, int len, String algorithm) {
        if(!isValidRange(data, pos, len))
            return null;

        byte[] arDigestData = null;
        try {
            // A fresh MessageDigest is created on every call, so calls share no state; an unknown
            // algorithm name gives null.
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(data, pos, len);
            arDigestData = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return arDigestData;
    }

    public static String sha1Hex(String str) {
        if(str != null && !"".equals(str)) {
            try {
                byte[] arData = str.getBytes("utf-8");
                return sha1Hex(arData, 0, arData.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static byte[] md5(byte[] data, int pos, int len) {
        return digest(data, pos, len, MD5_ALGORITHM);
    }

    public static String md5Hex(byte[] data, int pos, int len) {
        return toHex(md5(data, pos, len));
    }

    public static byte[] sha1(byte[] data, int pos, int len) {
        return digest(data, pos, len, SHA1_ALGORITHM);
    }

    public static String sha1Hex(byte[] data, int pos, int len) {
        return toHex(sha1(data, pos, len));
    }
}
