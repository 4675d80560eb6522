/*
 * Wires the Unicorn customer-service API into the SDK behind a metadata switch checked by
 * isShowCS; init, logout, onNewIntent and showCustomerServiceWindow all return early when it is
 * off. showCustomerServiceWindow opens an anonymous session when no user id is stored. Otherwise
 * it calls firstOpenQiyu, which builds labeled user data from SharedPreferenceUtil, the app name
 * resource and the cached role. In both paths openQiyu runs only from the onSuccess callback of
 * Unicorn.setUserInfo. mCurrentOpenUserId is the only instance state and records the user id last
 * sent.
 */
package com.obmetro.sdk.plugin.qiyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.GlideImageLoader;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.windowmanager.FloatingWindowManager;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.RequestCallback;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.Formatter;

public class OkQiyuSdkImp implements OkQiyuSdk {
    /**
     * Null until firstOpenQiyu runs. It is set before setUserInfo reports back, so it keeps the id
     * even if that call fails, and logout does not clear it.
     */
    public String mCurrentOpenUserId;

    /**
     * 设置用户数据
     */
    private void firstOpenQiyu(final Context context, String total_fee) {
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = SharedPreferenceUtil.getUserId(context);
        mCurrentOpenUserId = userInfo.userId;
        String userName;
        // An empty stored username is shown with a fixed guest label instead.
        if (SharedPreferenceUtil.getUsername(context).equals("")) {
            userName = "游客";
        } else {
            userName = SharedPreferenceUtil.getUsername(context);
        }
        String appName = ResourceUtil.getStringByName(context, "app_name");
        // serverid and rolename stay empty when DataCacheHandler has no cached role.
        String serverId = "";
        String roleName = "";
        OkRoleEntity roleEntity = DataCacheHandler.getRoleEntity();
        if (roleEntity != null) {
            serverId = roleEntity.getServerId();
            roleName = roleEntity.getRoleName();
        }
        Formatter mFormatter = new Formatter();
        // The five %s slots take userName, appName, serverId, roleName and total_fee in that
        // order, and the first four entries have no slots. For example, with no cached role and
        // total_fee "30", serverid and rolename are empty and totalpay is "30".
        mFormatter.format("[\n" +
                "{\"key\":\"real_name\", \"value\":\"\", \"hidden\":true},\n" +
                "{\"key\":\"mobile_phone\", \"hidden\":true},\n" +
                "{\"key\":\"email\", \"value\":\"\", \"hidden\":true},\n" +
                "{\"key\":\"avatar\", \"value\": \"https://qiyukf.com/def_avatar.png\"},\n" +
                "{\"index\":0, \"key\":\"account\", \"label\":\"账号\", \"value\":\"%s\"},\n" +
                "{\"index\":1, \"key\":\"gamename\", \"label\":\"游戏名\", \"value\":\"%s\"},\n" +
                "{\"index\":2, \"key\":\"serverid\", \"label\":\"服务器ID\", \"value\":\"%s\"},\n" +
                "{\"index\":3, \"key\":\"rolename\", \"label\":\"角色名\", \"value\":\"%s\"},\n" +
                "{\"index\":4, \"key\":\"totalpay\", \"label\":\"充值总额\", \"value\":\"%s\"}]",
                userName, appName, serverId, roleName, total_fee);
        userInfo.data = mFormatter.toString();
        OkLogger.logError("service ->" + userInfo.data);
        Log.i("service TAG", "firstOpenQiyu: " + userInfo.data);
        Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                OkLogger.logError("service -> success   .....");
                Log.i("service TAG", "onSuccess: service -> success   .....");
                // The service screen opens only after the user data is accepted. onFailed and
                // onException just log, so no window appears.
                openQiyu(context);
            }

            @Override
            public void onFailed(int code) {
                OkLogger.logError("service -> failed : " + code);
                Log.i("service TAG", "onFailed: " + code);
            }

            @Override
            public void onException(Throwable exception) {
                OkLogger.logError("service -> onException : " + exception.getLocalizedMessage());
                Log.i("service TAG", "onException: " + exception.getLocalizedMessage());
            }
        });
    }

    /**
     * 动态查询是否需要显示客服功能
     */
    private boolean isShowCS(Context context) {
        String okCS = MetadataHelper.getOkShowCustomerService(context);
        // Enabled only by the exact, case-sensitive value "True"; null, empty or "true" keep the
        // feature off.
        return !TextUtils.isEmpty(okCS) && okCS.equals("True");
    }

    /**
     * 启动会话服务
     */
    private void openQiyu(Context context) {
        // Uses an empty source URI with fixed title and custom-info strings.
        ConsultSource consultSource = new ConsultSource("", "来源页面标题", "custom information string");
        Unicorn.openServiceActivity(context, "客服", consultSource);
    }

    /**
     * 对外提供的用户 id
     */
    public String getUserId() {
        return mCurrentOpenUserId;
    }

    /**
     * 初始化SDK
     */
    public void init(Context context) {
        if (!isShowCS(context)) {
            return;
        }
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        Unicorn.init(context, "YOUR_QIYU_APP_KEY", options, new GlideImageLoader(context));
    }

    /**
     * 登出
     */
    public void logout(Context context) {
        if (!isShowCS(context)) {
            return;
        }
        OkLogger.logDebug("OkQiyuSdkImp   logout");

        // Clears the Unicorn user info and the stored Qiyu login id before calling Unicorn.logout;
        // mCurrentOpenUserId is left as is.
        Unicorn.setUserInfo(null);
        SharedPreferenceUtil.saveQiyuLoginUserId(context, null);
        Unicorn.logout();
    }

    public void onNewIntent(Intent intent, final Activity activity) {
        if (!isShowCS(activity)) {
            return;
        }
        // The new intent replaces the activity's current one, so later getIntent calls see it.
        activity.setIntent(intent);

        // 处理启动时带的消息
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            FloatingWindowManager.loadUserInfo(activity);
            // Resetting to an empty Intent keeps the notification extra from being handled again
            // on a later read of getIntent.
            activity.setIntent(new Intent());
            return;
        }
    }

    @Override
    public void showCustomerServiceWindow(final Context context, final String total_fee) {
        boolean showCS = isShowCS(context);
        Log.i("service TAG", "showCustomerServiceWindow: " + showCS);
        if (!showCS) {
            return;
        }
        // An empty or missing stored user id opens an anonymous session; total_fee is used only in
        // the other branch.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getUserId(context))) {
            Log.i("service TAG", "showCustomerServiceWindow: 匿名方式打开客服");
            Unicorn.setUserInfo(null, new RequestCallback<Void>() {
                public void onSuccess(Void param) {
                    OkLogger.logError("openQiyu");
                    openQiyu(context);
                }

                // Failures are ignored here, so the window simply does not open.
                public void onFailed(int code) {
                }

                public void onException(Throwable exception) {
                }
            });
        } else {
            OkLogger.logError("firstOpenQiyu");
            Log.i("service TAG", "showCustomerServiceWindow: firstOpenQiyu");
            firstOpenQiyu(context, total_fee);
        }
    }
}
