/*
 * Pins the rules of three utilities. An accepted phone number is exactly eleven digits beginning
 * with 1. MD5 strings are the lowercase hex digest of the UTF-8 bytes, with null for empty input.
 * AES storage text round-trips across instances.
 */
package okxx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void phoneNumberMustBeElevenDigitsStartingWithOne() {
        assertTrue(PhoneNumberValidator.isValidPhoneNumber("13812345678"));
        // Ten digits, twelve digits, a leading 2, a letter, an empty string and null are all
        // rejected.
        assertFalse(PhoneNumberValidator.isValidPhoneNumber("1381234567"));
        assertFalse(PhoneNumberValidator.isValidPhoneNumber("138123456789"));
        assertFalse(PhoneNumberValidator.isValidPhoneNumber("23812345678"));
        assertFalse(PhoneNumberValidator.isValidPhoneNumber("1381234567a"));
        assertFalse(PhoneNumberValidator.isValidPhoneNumber(""));
        assertFalse(PhoneNumberValidator.isValidPhoneNumber(null));
    }

    @Test
    public void md5StringIsLowerHexOfUtf8AndNullForEmpty() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5String("abc"));
        // The expected digest is computed over the character's three UTF-8 bytes.
        assertEquals("aed1dfbc31703955e64806b799b67645", Md5Util.md5String("中"));
        assertNull(Md5Util.md5String(""));
        assertNull(Md5Util.md5Hex(new byte[]{1, 2}, 1, 2));
    }

    @Test
    public void aesStorageRoundTripsAndRejectsForeignText() {
        AesEncryptUtil aes = new AesEncryptUtil();
        String stored = aes.encryptString("token-123");
        assertNotEquals("token-123", stored);
        // A fresh instance gives the same output for the same input, so encryption is
        // deterministic and instances share a key; this is what lets decryptString on another
        // instance read the text back.
        assertEquals(stored, new AesEncryptUtil().encryptString("token-123"));
        assertEquals("token-123", new AesEncryptUtil().decryptString(stored));
        // Text this class didn't produce decrypts to null rather than throwing.
        assertNull(aes.decryptString("bm90IGFlcw=="));
    }
}
