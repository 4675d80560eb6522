/*
 * Pins the signing rules that requests and responses share. A request body is a form of parameters
 * in key order with no empty values, plus a sign: the MD5 hex of the values joined in key order,
 * followed by the sign key. A response sign is checked the same way over the data object's
 * non-empty values, leaving out sign itself. The first test reads the body back as a URI query;
 * the second builds replies by hand to show what passes and what fails.
 */
package com.obmetro.sdk.entity.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.obmetro.sdk.entity.response.ResponseIsNew;
import com.obmetro.sdk.utils.DigestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignatureRulesTest {

    @Test
    public void requestCarriesBaseParamsAndSignsSortedValuesWithTheKey() {
        String body = new RequestCodeData(RuntimeEnvironment.getApplication(), "13800138000", RequestCodeData.Type.BIND)
                .getRequestParams();
        // A dummy scheme and host in front of the body let Uri parse the form as a query string,
        // so parameter names come back in body order.
        Uri form = Uri.parse("x://form/?" + body);
        assertEquals("1001", form.getQueryParameter("gameid"));
        assertEquals("2001", form.getQueryParameter("adid"));
        assertEquals("13800138000", form.getQueryParameter("phone"));
        assertEquals("bind", form.getQueryParameter("type"));
        List<String> keys = new ArrayList<>(form.getQueryParameterNames());
        keys.remove("sign");
        List<String> sorted = new ArrayList<>(keys);
        Collections.sort(sorted);
        assertEquals(sorted, keys);
        StringBuilder values = new StringBuilder();
        for (String key : keys) {
            assertFalse(key, form.getQueryParameter(key).isEmpty());
            values.append(form.getQueryParameter(key));
        }
        assertEquals(DigestUtil.md5Hex(values + "YOUR_SIGN_KEY"), form.getQueryParameter("sign"));
    }

    @Test
    public void responseSignIsCheckedOverSortedNonEmptyDataValues() {
        // The expected sign covers the data values in key order, isnew before time, so "1" then
        // "1700000000". The empty field and sign itself are skipped, so the payload's empty entry
        // must not change the result.
        String sign = DigestUtil.md5Hex("1" + "1700000000" + "YOUR_SIGN_KEY");
        String good = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"time\":\"1700000000\",\"isnew\":1,\"empty\":\"\",\"sign\":\"" + sign + "\"}}";
        assertTrue(new ResponseIsNew(good).validateSign());
        // Changing one signed value without re-signing must fail the check.
        assertFalse(new ResponseIsNew(good.replace("\"isnew\":1", "\"isnew\":0")).validateSign());
        // A data object without a sign fails, while a reply with no data object at all, as with
        // code 5, counts as valid.
        assertFalse(new ResponseIsNew("{\"code\":0,\"data\":{\"isnew\":1}}").validateSign());
        assertTrue(new ResponseIsNew("{\"code\":5,\"msg\":\"no data\"}").validateSign());
    }
}
