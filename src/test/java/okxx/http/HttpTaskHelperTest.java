package okxx.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import okxx.model.Callback;
import okxx.sms.SmsSendRequest;
import okxx.util.Md5Util;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskHelperTest {

    /**
     * One-slot holder that the anonymous callback can write to; null means no answer has arrived
     * yet.
     */
    private final Object[] answer = new Object[1];

    private Object send(Activity activity, String phone) throws Exception {
        // Cleared first, so the second send in a test waits for its own answer instead of seeing
        // the first one.
        answer[0] = null;
        // Success reaches onResult with the data string and failure reaches onComplete with a
        // Bundle, so each caller casts to the type it expects.
        HttpTaskHelper.requestInCachedPool(new SmsSendRequest(activity, phone, "free"), new Callback<String>() {
            @Override
            public void onComplete(Bundle result) {
                answer[0] = result;
            }

            @Override
            public void onResult(String result) {
                answer[0] = result;
            }
        });
        // Polls for up to 20 s and idles the main looper on each pass so that callbacks queued
        // there run; the assertion below turns a timeout into a test failure.
        long end = System.currentTimeMillis() + 20000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer", answer[0]);
        return answer[0];
    }

    @Test
    public void envelopeGivesTheSignedDataOrTheServersError() throws Exception {
        StandIn.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject data = new JSONObject((String) send(activity, "13900000001"));
        assertTrue(data.has("msg"));
        assertNotNull(StandIn.lastSmsCode("13900000001"));

        Bundle error = (Bundle) send(activity, "12");
        assertEquals(0, error.getInt("state"));
        assertNotEquals(0, error.getInt("code"));
        assertFalse(error.getString("errorMessage").isEmpty());
    }

    @Test
    public void signIsCheckedOverSortedNonEmptyValuesWithTheSecret() throws Exception {
        // The sign covers the values in key order, leaving out empty values and the sign itself.
        // Here a=1, b=2 and time=9 give 129, c is dropped, and the secret is appended before
        // hashing.
        JSONObject data = new JSONObject().put("b", "2").put("a", "1").put("c", "").put("time", "9");
        data.put("sign", Md5Util.md5String("129" + "YOUR_SIGN_SECRET"));
        assertTrue(HttpTaskHelper.verifySign(data));
        // Changing a after signing breaks the match, and a response without a sign fails.
        assertFalse(HttpTaskHelper.verifySign(new JSONObject(data.toString()).put("a", "3")));
        assertFalse(HttpTaskHelper.verifySign(new JSONObject().put("a", "1")));
        // A null response passes the check.
        assertTrue(HttpTaskHelper.verifySign(null));
    }
}
