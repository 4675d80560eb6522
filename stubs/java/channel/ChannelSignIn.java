// Stand-in for the sign-in SDK that a channel package (OK_PLATFORM not "selnelix") links; no code here names the
// real one. It shows no UI: it signs this install in under one open id kept on the device, with fresh keys each time.
package channel;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class ChannelSignIn {

    /** What the channel hands back after a sign-in. */
    public static final class Result {
        public String openId, openKey, payToken, pf, pfKey, loginType;
    }

    public interface Listener {
        void onSignedIn(Result result);
    }

    public static void login(Context context, String platform, Listener listener) {
        SharedPreferences prefs = context.getSharedPreferences("channel_sign_in", Context.MODE_PRIVATE);
        String openId = prefs.getString("openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("openid", openId).apply();
        }
        Result result = new Result();
        result.openId = openId;
        result.openKey = UUID.randomUUID().toString();
        result.payToken = UUID.randomUUID().toString();
        result.pf = platform;
        result.pfKey = UUID.randomUUID().toString();
        result.loginType = "device";
        listener.onSignedIn(result);
    }

    private ChannelSignIn() {
    }
}
