/*
 * Wraps AES with one fixed key. The constructor builds an encrypting and a decrypting Cipher once,
 * and the string methods convert between UTF-8 text and single-line Base64 ciphertext around the
 * byte methods. Every failure is printed and becomes a null return, never a thrown exception, so
 * callers must check for null.
 */
package com.obmetro.sdk.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    public final String key = "YOUR_AES_KEY_16B";
    public SecretKeySpec secretKey;
    public Cipher encryptCipher;
    public Cipher decryptCipher;

    public AesCipher() {
        initCiphers();
    }

    private void initCiphers() {
        try {
            // AES accepts only 16, 24 or 32 byte keys, so the length of key's ASCII bytes sets the
            // key size. If anything here throws, the exception is swallowed and the Cipher fields
            // stay null; later encryptBytes and decryptBytes calls then fail inside their own try
            // blocks and return null.
            byte[] arKey   = key.getBytes("ASCII");
            secretKey      = new SecretKeySpec(arKey, "AES");

            // The same transformation string is used for both ciphers so that decryptCipher can
            // read what encryptCipher produces.
            encryptCipher  = Cipher.getInstance("AES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);

            decryptCipher  = Cipher.getInstance("AES");
            decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
        } catch(Exception ex) {
            ex.printStackTrace();;
        }
    }

    /**
     * AES encrypt a string and encode the result as Base64
     */
    public String encrypt(String data) {
        if(data == null) {
            return null;
        }
        try {
            byte[] arData   = data.getBytes("utf-8");
            byte[] arResult = encryptBytes(arData);
            if(arResult != null && arResult.length > 0) {
                // NO_WRAP keeps the Base64 text on one line; decrypt decodes with the same flag.
                return Base64.encodeToString(arResult, Base64.NO_WRAP);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * AES encrypt bytes, return encrypted bytes
     */
    public byte[] encryptBytes(byte[] arData) {
        byte[] arResult = null;
        // Null or empty input gives null, so encrypt("") returns null rather than an empty string.
        if(arData != null && arData.length > 0) {
            try {
                // doFinal resets the cipher to its initialized state afterwards, so one AesCipher
                // instance can encrypt many times.
                arResult = encryptCipher.doFinal(arData);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        return arResult;
    }

    /** aes decrypt
     */
    public byte[] decryptBytes(byte[] arData, int offset, int length) {
        byte[] arResult = null;
        if(arData != null && length > 0) {
            try {
                // Only length > 0 is checked; an offset and length pair outside arData makes
                // doFinal throw, which is caught and gives null.
                arResult = decryptCipher.doFinal(arData, offset, length);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return arResult;
    }

    /**
     * decrypt Base64 encoded aes str data
     */
    public String decrypt(String data) {
        if(data == null) {
            return null;
        }
        try {
            // Text that is not valid Base64 makes decode throw; the catch below turns that into
            // null.
            byte[] arData   = Base64.decode(data, Base64.NO_WRAP);
            byte[] arResult = decryptBytes(arData, 0, arData.length);

            // An empty plaintext is reported as null, mirroring how encrypt treats empty input.
            if(arResult != null && arResult.length > 0) {
                return new String(arResult, "utf-8");
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
