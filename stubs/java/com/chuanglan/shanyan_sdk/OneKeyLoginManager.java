// Stand-in for the ShanYan (chuanglan / 253.com) one-key login SDK, not the vendor's code: only the members
// com.obmetro.sdk.shanyan.ShanYanSdk calls. It records what it is given (the app id, the number of this
// device's SIM) and lets the flow run: the login token it hands back is built from them, for the ShanYan
// server (api.253.com, a stand-in endpoint of the backend) to resolve into the phone number.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.SecureRandom;

public class OneKeyLoginManager {

    public static final int SUCCESS = 1000;
    public static final int FAIL = 1023;

    /** Every step answers with a code (SUCCESS or FAIL) and a text (JSON with "token" after a login). */
    public interface ResultListener {
        void onResult(int code, String result);
    }

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public Context context;
    public String appId;
    public String phone;

    public void init(Context context, String appId, ResultListener listener) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.phone = null;
        if (TextUtils.isEmpty(appId)) {
            listener.onResult(FAIL, "appId is empty");
        } else {
            listener.onResult(SUCCESS, "init ok");
        }
    }

    /** Pre-fetch: the number of this device's SIM (needs READ_PHONE_STATE). */
    public void getPhoneInfo(ResultListener listener) {
        phone = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The real ShanYan SDK gets the masked number from the carrier over mobile data, not
            // from the SIM's line number.
            phone = tm == null ? null : tm.getLine1Number();
        } catch (RuntimeException e) {
            // no context (init not called) or no permission
        }
        if (TextUtils.isEmpty(phone)) {
            listener.onResult(FAIL, "no phone number on this device");
        } else {
            listener.onResult(SUCCESS, phone.substring(0, Math.min(3, phone.length())) + "****");
        }
    }

    /** One-key login for the pre-fetched number: answers with {"token": ...}. */
    public void openLoginAuth(ResultListener listener) {
        // The real openLoginAuth shows the carrier's authorization page first; this one answers at
        // once, with no screen.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(phone)) {
            listener.onResult(FAIL, "getPhoneInfo has not succeeded");
            return;
        }
        String raw = appId + ":" + phone + ":" + Long.toHexString(new SecureRandom().nextLong());
        String token = Base64.encodeToString(raw.getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        listener.onResult(SUCCESS, "{\"token\":\"" + token + "\"}");
    }
}
