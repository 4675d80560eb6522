/*
 * Connects the SDK's customer-service hooks to the Qiyu Unicorn chat library. Every entry point
 * checks AppMetaData.isShowCustomerService first and returns at once when it is off. Opening the
 * window gives Unicorn the stored user id along with a JSON list of fields, and opens the chat
 * only after Unicorn accepts them. Logout clears both Unicorn's user and the stored foreign id.
 */
package com.obmetro.selnelix.in.helper.plugin.qiyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obmetro.sdk.entity.OkRoleEntity;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.RequestCallback;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import okxx.qiyu.CustomerServiceSdk;
import okxx.qiyu.GlideImageLoader;
import okxx.util.AppMetaData;
import okxx.util.OrderManager;
import okxx.util.PrefsUtils;

/**
 * The okxx customer-service plugin that ReflectHelper.getQiyuSdk loads by name: Qiyu (Unicorn) with
 * the okxx user, role and pay total; everything is off unless meta-data OK_IS_SHOW_CS is "True".
 */
public class OkQiyuSdkImp implements CustomerServiceSdk {

    @Override
    public void init(Context context) {
        if (!AppMetaData.isShowCustomerService(context)) {
            return;
        }
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        // Uses a default status-bar notification config; chat images load through
        // GlideImageLoader.
        Unicorn.init(context, "YOUR_QIYU_APP_KEY", options, new GlideImageLoader(context));
    }

    @Override
    public void showCustomerServiceWindow(final Context context, String extra) {
        if (!AppMetaData.isShowCustomerService(context)) {
            return;
        }
        String userId = PrefsUtils.getUserId(context);
        // Without a stored user the chat opens anonymously.
        if (TextUtils.isEmpty(userId)) {
            Unicorn.setUserInfo(null);
            openService(context);
            return;
        }
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = userId;
        OkRoleEntity role = OrderManager.getInstance().getRoleEntity();
        try {
            JSONArray data = new JSONArray();
            // Each item has an index, key, label and value; missing role fields and a null extra
            // become empty strings.
            data.put(item(0, "account", "账号", PrefsUtils.getUsername(context)));
            data.put(item(1, "serverid", "服务器ID", role == null ? "" : role.getServerId()));
            data.put(item(2, "rolename", "角色名", role == null ? "" : role.getRoleName()));
            data.put(item(3, "totalpay", "充值总额", extra));
            userInfo.data = data.toString();
        } catch (Exception e) {
            // If building the JSON fails, userInfo.data stays unset and the user is still
            // registered by id alone.
            e.printStackTrace();
        }
        // Stored before the callback runs and cleared again in logout.
        PrefsUtils.setYsfForeignId(context, userId);
        // The chat opens only in onSuccess; on failure or exception nothing is shown.
        Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                openService(context);
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    private static JSONObject item(int index, String key, String label, String value) throws Exception {
        return new JSONObject().put("index", index).put("key", key).put("label", label).put("value", value == null ? "" : value);
    }

    private static void openService(Context context) {
        Unicorn.openServiceActivity(context, "客服", new ConsultSource("", "用户中心", ""));
    }

    @Override
    public void logout(Context context) {
        if (!AppMetaData.isShowCustomerService(context)) {
            return;
        }
        Unicorn.setUserInfo(null);
        PrefsUtils.setYsfForeignId(context, "");
        Unicorn.logout();
    }

    @Override
    public void onNewIntent(Intent intent, Activity activity) {
        if (!AppMetaData.isShowCustomerService(activity)) {
            return;
        }
        // Replaces the Activity's intent so later getIntent calls return the new one.
        activity.setIntent(intent);
    }
}
