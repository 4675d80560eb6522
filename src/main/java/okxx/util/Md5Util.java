/*
 * Computes message digests, mainly MD5, and formats them as lowercase hex. md5String encodes a
 * string as UTF-8 and passes it to md5Hex, which runs md5Bytes and then toHex. digest checks the
 * byte range with isRangeValid first. Every invalid input or missing algorithm yields null rather
 * than an exception.
 */
package okxx.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 */
public class Md5Util {

	/**
     * 用于把一个字节转成hex string. "FF"等字符串
     */
    public static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     *  头部有符号位，正数补0,负数符号位为1，补1
     */
    public static String toHex(byte[] b) {
        // Null or empty input returns null, not "".
        if(b == null || b.length <= 0) {
            return null;
        }

        final int size = b.length;
        // Each byte becomes two hex characters, so the capacity is twice the length.
        StringBuilder sb = new StringBuilder(size << 1);
        // Masking before shifting keeps each index in 0..15 even for negative bytes. For example,
        // -1 (0xFF) gives indexes 15 and 15, so "ff", and 0x0A gives "0a".
        for(int i = 0; i < b.length; ++i) {
            // 取得上4位
            sb.append(HEX_DIGITS[(b[i] & 0xF0) >>> 4]);
            // 取得下四位
            sb.append(HEX_DIGITS[b[i] & 0x0F]);
        }

        return sb.toString();
    }

    /**
     * True only when the array is non-empty, off is a valid index, len is positive, and the last
     * byte at off + len - 1 lies inside the array. For length 10, off 8 with len 2 ends at index 9
     * and passes, while len 3 reaches 10 and fails.
     */
    public static boolean isRangeValid(byte[] src, int off, int len) {
        if(src != null
                && off >= 0
                && len > 0) {
            final int orginDataLen = src.length;
            if(orginDataLen <= 0) {
                return false;
            }

            // 校验下标
            final int maxOff = orginDataLen - 1;
            if(off > maxOff) {
                return false;
            }

            // 校验长度
            final int maxLen = off + len - 1;
            if(maxLen > maxOff) {
                return false;
            }

            return true;
        }

        return false;
    }

    public static String md5Hex(byte[] buffer, int off, int len) {
        return toHex(md5Bytes(buffer, off, len));
    }

    /**
     * Returns null for an invalid range or an algorithm the platform lacks. Otherwise it digests
     * exactly len bytes starting at off.
     */
    public static byte[] digest(byte[] src, int off, int len, String algorithm) {
        if(!isRangeValid(src, off, len)) {
            return null;
        }

        MessageDigest messageDigest = null;
        byte[] res = null;
        try {
            messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(src, off, len);
            res = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return res;
    }

    public static byte[] md5Bytes(byte[] buffer, int off, int len) {
        return digest(buffer, off, len, "MD5");
    }

    public static String md5String(String srcStr){
        String res = null;

        // Null and "" both return null. An empty string would give an empty byte array, which
        // isRangeValid rejects anyway.
        if(srcStr == null || "".equals(srcStr)){
            return res;
        }

        try {
            byte bytes[] = srcStr.getBytes("utf-8");
            // Produces the MD5 of the UTF-8 bytes as 32 lowercase hex characters.
            res = Md5Util.md5Hex(bytes, 0, bytes.length);
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception ex){
            ex.printStackTrace();
        }

        return res;
    }

}
