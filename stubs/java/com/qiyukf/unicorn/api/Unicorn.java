// Stand-in for the vendor SDK (NetEase Qiyu customer service, com.qiyukf.unicorn), which no registry
// serves: only the members the project calls. It records what it is given (app key, options, image loader, user info, the last opened
// service window) and answers user-info calls with success; it opens no screen.
package com.qiyukf.unicorn.api;

import android.content.Context;

public final class Unicorn {

    public static Context sContext;
    public static String sAppKey;
    public static YSFOptions sOptions;
    public static UnicornImageLoader sImageLoader;
    public static boolean sInitialized;
    public static YSFUserInfo sUserInfo;
    public static String sLastServiceTitle;
    public static ConsultSource sLastConsultSource;
    public static int sOpenCount;

    private Unicorn() {
    }

    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        sContext = context == null ? null : context.getApplicationContext();
        sAppKey = appKey;
        sOptions = options;
        sImageLoader = imageLoader;
        sInitialized = true;
        return true;
    }

    public static boolean setUserInfo(YSFUserInfo userInfo) {
        sUserInfo = userInfo;
        return true;
    }

    public static boolean setUserInfo(YSFUserInfo userInfo, RequestCallback<Void> callback) {
        sUserInfo = userInfo;
        if (callback != null) {
            callback.onSuccess(null);
        }
        return true;
    }

    public static void logout() {
        sUserInfo = null;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        sLastServiceTitle = title;
        sLastConsultSource = source;
        sOpenCount++;
    }
}
