/*
 * Walks the phone-binding dialog end to end for a signed-in account without a phone. It opens the
 * bind screen, requests an SMS code, types the code StandIn issued and a password, confirms, and
 * waits for the OkCallback. Success must carry the phone, store it on the StandIn account and in
 * SharedPreferences, and close the dialog. onFail throws, so any failure breaks the test.
 */
package com.obmetro.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.obmetro.sdk.OkSDK;
import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseBindData;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.windowmanager.HTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    @Test
    public void bindPhoneWithTheStandInsSmsCodeBindsTheAccountAndAnswersTheCallback() {
        Activity act = HTestSupport.signedIn("binduser1", null);
        // The AtomicReference carries the result out of the callback so the test thread can poll
        // it.
        AtomicReference<ResponseBindData> result = new AtomicReference<>();
        new OkSDK().bindPhone(act, new OkCallback<ResponseBindData>() {
            @Override
            public void onSuccess(ResponseBindData data) {
                result.set(data);
            }

            @Override
            public void onFail(OkError error) {
                throw new AssertionError(error.toString());
            }
        });
        // The dialog is read right after bindPhone returns, so bindPhone must show it before
        // returning.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        HTestSupport.byName(root, "ok_go_to_bind_phone_btn").performClick();

        HTestSupport.type(root, "ok_bind_phone_et", "13800001111");
        // The code button sits inside the code field's widget, so it is looked up within that
        // view.
        HTestSupport.byName(HTestSupport.byName(root, "ok_bind_code_et"), "ok_et_code_btn").performClick();
        // StandIn records every code it sends; the test waits until one exists for this number,
        // then types it.
        HTestSupport.waitFor("sms code", () -> StandIn.lastSmsCode("13800001111") != null);
        HTestSupport.type(root, "ok_bind_code_et", StandIn.lastSmsCode("13800001111"));
        HTestSupport.type(root, "ok_bind_pwd_et", "pass1234");
        HTestSupport.byName(root, "ok_bind_confirm_btn").performClick();

        HTestSupport.waitFor("bind result", () -> result.get() != null);
        assertEquals("13800001111", result.get().getPhone());
        assertEquals("13800001111", StandIn.account("binduser1").phone);
        assertEquals("13800001111", SharedPreferenceUtil.getPhone(act));
        assertFalse(dialog.isShowing());
    }
}
