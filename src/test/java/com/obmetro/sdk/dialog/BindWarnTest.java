/*
 * Checks the bind prompt's throttle. An account without a phone gets one OkBindDialog queued after
 * its token login and none on the next login. It gets one again after the stored prompt time is
 * moved back past BIND_WARN_INTERVAL. An account with a phone gets none even with that time reset.
 */
package com.obmetro.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.obmetro.sdk.OkSDK;
import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.handler.DialogManager;
import com.obmetro.sdk.utils.OkLoginTokenUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.windowmanager.HTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class BindWarnTest {

    /**
     * Counts the OkBindDialog entries queued by one token login. Clearing the queue first keeps
     * dialogs from earlier logins out of the count.
     */
    private int bindPromptsAfterLogin(Activity act, Store.Account account) {
        DialogManager.getInstance().dialogQueue.clear();
        // A fresh token makes loginWithUI sign in by token, with no login dialog in the queue.
        OkLoginTokenUtil.saveOrUpdateToken(act, StandIn.issueToken(account));
        final ResponseLoginData[] got = new ResponseLoginData[1];
        new OkSDK().loginWithUI(act, new OkCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(ResponseLoginData data) {
                got[0] = data;
            }

            @Override
            public void onFail(OkError error) {
            }
        });
        HTestSupport.waitFor("token login", () -> got[0] != null);
        int prompts = 0;
        for (android.app.Dialog d : DialogManager.getInstance().dialogQueue) {
            if (d instanceof OkBindDialog) prompts++;
        }
        return prompts;
    }

    @Test
    public void phonelessAccountIsPromptedToBindAtMostOnceADay() {
        Activity act = HTestSupport.signedIn("warnuser", null);
        Store.Account account = StandIn.account("warnuser");
        // real-named: an unverified account's real-name dialog, queued after the login, refuses later dialogs
        StandIn.realName(account, "钱七", "19900101");
        assertEquals(1, bindPromptsAfterLogin(act, account));
        assertEquals(0, bindPromptsAfterLogin(act, account));
        // Sets the last prompt time to the interval plus one second ago, so the throttle has just
        // run out.
        SharedPreferenceUtil.setBindWarnPopupTime(act, System.currentTimeMillis() - SharedPreferenceUtil.BIND_WARN_INTERVAL - 1000);
        assertEquals(1, bindPromptsAfterLogin(act, account));
        assertFalse(SharedPreferenceUtil.isBindWarn(act));

        Activity bound = HTestSupport.signedIn("warnphone", "13600000009");
        // With the last prompt time at 0 the throttle cannot be the reason for no prompt; the
        // bound phone must be.
        SharedPreferenceUtil.setBindWarnPopupTime(bound, 0);
        assertEquals(0, bindPromptsAfterLogin(bound, StandIn.account("warnphone")));
    }
}
