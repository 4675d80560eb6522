/*
 * Pins rules of the utility classes. Digests are lowercase hex, and empty input gives null.
 * AesCipher round-trips and rejects foreign input with null. The login token survives a save and
 * load through an encrypted file and clears with RebateConfig.isLoggedIn. Preferences keep
 * real-name status per user id. OkRequestMap drops empty values, and RandomDigits yields only
 * digits, covering all ten.
 */
package com.obmetro.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void digestsAreLowerHex() {
        // MD5 gives 32 lowercase hex characters and SHA-1 gives 40.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtil.md5Hex("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", DigestUtil.sha1Hex("abc"));
        // An empty string yields null, not a digest of empty input.
        assertNull(DigestUtil.md5Hex(""));
    }

    @Test
    public void localFilesCipherRoundTripsWithItsOwnKey() {
        String stored = new AesCipher().encrypt("device-1");
        assertEquals("device-1", new AesCipher().decrypt(stored));
        // The two ciphers must not produce the same stored form for one value.
        assertNotEquals(stored, new okxx.util.AesEncryptUtil().encryptString("device-1"));
        // Input this cipher cannot decrypt yields null rather than an exception.
        assertNull(new AesCipher().decrypt("bm90IGFlcw=="));
    }

    @Test
    public void loginStateRoundTripsThroughTheEncryptedTokenFileAndPreferences() {
        android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        OkLoginTokenUtil.saveOrUpdateToken(ctx, "tok-1");
        // The file must not hold the token in plain text; getToken decrypts it on the way out.
        assertNotEquals("tok-1", FileUtil.readFile(ctx, com.obmetro.sdk.config.OkConstants.getLoginTokenAppSaveFileName()));
        assertEquals("tok-1", OkLoginTokenUtil.getToken(ctx));
        // The flag is set to true first so the test can see clearToken reset it.
        com.obmetro.sdk.privated.rebateconfig.RebateConfig.isLoggedIn = true;
        OkLoginTokenUtil.clearToken(ctx);
        assertTrue(android.text.TextUtils.isEmpty(OkLoginTokenUtil.getToken(ctx)));
        assertFalse(com.obmetro.sdk.privated.rebateconfig.RebateConfig.isLoggedIn);

        SharedPreferenceUtil.putUserId(ctx, "42");
        SharedPreferenceUtil.saveUserRealNameStatus(ctx, "42", true);
        assertEquals("42", SharedPreferenceUtil.getUserId(ctx));
        assertTrue(SharedPreferenceUtil.getUserRealNameStatus(ctx, "42"));
        // Real-name status is stored per user id, so "43", never saved, reads false.
        assertFalse(SharedPreferenceUtil.getUserRealNameStatus(ctx, "43"));
    }

    @Test
    public void requestMapDropsEmptyValues() {
        OkRequestMap map = new OkRequestMap();
        map.putParameter("uid", "7");
        map.putParameter("notifyurl", "");
        map.putParameter("extradata", null);
        // Both the empty string and null are skipped by putParameter, so only uid is stored.
        assertEquals("7", map.get("uid"));
        assertFalse(map.containsKey("notifyurl"));
        assertFalse(map.containsKey("extradata"));
    }

    @Test
    public void randomDigitsUsesAllTenDigits() {
        // With 2000 draws, a fairly drawn digit is missing with a chance of about 0.9^2000, so the
        // every-digit check does not fail by chance.
        String digits = RandomDigits.randomDigits(2000);
        assertEquals(2000, digits.length());
        assertTrue(digits.matches("\\d+"));
        for (char c = '0'; c <= '9'; c++) {
            assertTrue("digit " + c, digits.indexOf(c) >= 0);
        }
    }
}
