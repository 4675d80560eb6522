/*
 * Encrypts and decrypts strings and byte arrays with AES under a key built into the class. The
 * constructor calls initCipher, which prepares one encrypting and one decrypting Cipher from the
 * same SecretKeySpec, and every later call reuses those two objects. encryptString turns UTF-8
 * text into Base64 ciphertext through encryptBytes, and decryptString reverses that through
 * decryptBytes, so the two string methods round-trip with each other. Every failure is printed and
 * reported as a null return rather than thrown.
 */
package okxx.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptUtil {
    public Cipher encryptCipher = null;
    public Cipher decryptCipher = null;
    public SecretKeySpec key = null;
    public AesEncryptUtil() {
        initCipher();
    }
    /**
     * An exception here is only printed and leaves the cipher fields null. One example is a key
     * whose byte length AES does not accept; AES needs 16, 24 or 32 bytes. Later encrypt and
     * decrypt calls then hit a NullPointerException inside their own try blocks and return null.
     */
    public final void initCipher() {
        try {
            final String hardCodeKey = "YOUR_16_BYTE_KEY";//AES 密钥，长度须为16字节
            // Each ASCII character gives one key byte, so the string's length is the key's length
            // in bytes.
            byte[] main = hardCodeKey.getBytes("ASCII");
            key = new SecretKeySpec(main, "AES");

            // Both ciphers are built with the same transformation and key, so that decryptCipher
            // undoes what encryptCipher produces.
            encryptCipher = Cipher.getInstance("AES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key);

            decryptCipher = Cipher.getInstance("AES");
            decryptCipher.init(Cipher.DECRYPT_MODE, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // 加密字符串
    public String encryptString(String value) {
        // Null input gives null output, and so does an empty string, because encryptBytes rejects
        // zero-length input.
        if(value == null) {
            return null;
        }

        try {
            byte[] data = encryptBytes(value.getBytes("utf-8"));
            if(data != null && data.length > 0) {
                // NO_WRAP keeps the Base64 text on one line with no trailing newline, which is the
                // form decryptString decodes with the same flag.
                return Base64.encodeToString(data, Base64.NO_WRAP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    
    // 加密原始数据
    public byte[] encryptBytes(byte[] orginData) {
        // 0的字节没有意义，直接返回。
        byte[] res = null;

        // Zero-length input returns null instead of being encrypted, so callers cannot tell it
        // apart from a failure.
        if(orginData == null || orginData.length <= 0) {
            return res;
        }

        try {
            // doFinal encrypts the whole array in one step and resets the cipher, so the shared
            // instance is ready for the next call.
            res = encryptCipher.doFinal(orginData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }
    public byte[] decryptBytes(byte[] orginData, int off, int len) {
        //0的字节没有意义，直接返回。
        byte[] res = null;

        // Only len is checked here. off and len go straight to doFinal, which throws for a range
        // outside the array, and the catch below turns that into a null result.
        if(orginData == null || len <= 0) {
            return res;
        }

        try {
            res = decryptCipher.doFinal(orginData, off, len);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    public String decryptString(String base64EncodedString) {
        if(base64EncodedString == null) {
            return null;
        }

        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which is caught below,
            // so the method returns null.
            byte[] enc = Base64.decode(base64EncodedString, Base64.NO_WRAP);
            enc = decryptBytes(enc, 0, enc.length);
            // A wrong key or corrupted ciphertext makes decryptBytes return null. An empty
            // plaintext also ends up as null here.
            if(enc != null && enc.length > 0) {
                return new String(enc, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
