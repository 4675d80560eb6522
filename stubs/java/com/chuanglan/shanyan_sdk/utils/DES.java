// Stand-in for the DES helper of the ShanYan (chuanglan / 253.com) SDK, not the vendor's code: decrypts the
// mobileName the ShanYan server returns. DES/ECB/PKCS5Padding, key = the app key's first 8 UTF-8 bytes
// (zero-padded), text in Base64.
package com.chuanglan.shanyan_sdk.utils;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DES {

    public static String decryptDES(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(Arrays.copyOf(key.getBytes(Charset.forName("UTF-8")), 8), "DES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), Charset.forName("UTF-8"));
    }
}
