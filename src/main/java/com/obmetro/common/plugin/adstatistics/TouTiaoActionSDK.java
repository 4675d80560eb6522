/*
 * Wires the AppLog analytics SDK into the AdApi lifecycle. init builds an InitConfig from the app
 * id and channel that MetadataHelper reads from the app's metadata, starts AppLog, and registers
 * an observer that saves the device OAID once AppLog delivers it. Each remaining callback forwards
 * one host event to AppLog, either as a named onEventV3 event or through GameReportHelper for
 * registration and purchase. The events go to the AppLog instance configured in init, and the
 * class keeps no state besides its log tag.
 */
package com.obmetro.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.obmetro.common.api.AdApi;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TouTiaoActionSDK implements AdApi {

    public final String TAG = "TouTiaoActionSDK";
    @Override
    public void init(Context ctx) {
        OkLogger.d("TouTiaoActionSDK init is called");
        // Copied into a final local so the anonymous OAID observer below can capture it. That
        // observer can fire after init has returned, so it holds on to this context.
        final Context context = ctx;
        int stringId = ctx.getResources().getIdentifier("app_name", "string", ctx.getPackageName());
        ctx.getResources().getString(stringId);
        String channel = MetadataHelper.getOKPlatform(ctx);
        String touTiaoAppId = MetadataHelper.getTouTiaoAppId(ctx);
        Log.i(TAG,"toutiao_appid = " + touTiaoAppId);
        Log.i(TAG,"toutiao_channel = " + channel);
        InitConfig config = new InitConfig(touTiaoAppId, channel);

        config.setUriConfig(0);
        // The empty logger discards every message AppLog passes to it, so the SDK's own
        // diagnostics never reach logcat; the Log.i and OkLogger calls in this class are what
        // remain.
        config.setLogger(new ILogger() {
            @Override
            public void log(String s, Throwable throwable) {
            }
        });
        config.setEnablePlay(true);
        config.setAbEnable(false);
        config.setAutoStart(true);


        AppLog.init(ctx, config);

        //setting OAID callback, getting the oaid after initing
        Log.i(TAG,"AppLog.setOaidObserver");
        // Registered only after AppLog.init has run. When AppLog resolves the OAID, a non-null id
        // is written to shared preferences through SharedPreferenceUtil, and a null id is only
        // logged.
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(IOaidObserver.Oaid oaid) {
                //获取到的oaid信息保存在oaid.id字段中
                if(oaid.id != null)
                {
                    Log.i(TAG,"onOaidLoaded: oaid.id = " + oaid.id);
                    SharedPreferenceUtil.saveOaid(context,oaid.id);
                }
                else
                {
                    Log.i(TAG,"onOaidLoaded: oaid.id == null ");
                }

            }
        });
    }

    @Override
    public void onResume(Activity activity) {
        OkLogger.d("TouTiaoActionSDK onResume is called");
        Log.i(TAG,"onResume is called");
        AppLog.onEventV3("resumeApp");
    }

    @Override
    public void onPause(Activity activity) {
        OkLogger.d("TouTiaoActionSDK onPause is called");
        Log.i(TAG,"onPause is called");
        AppLog.onEventV3("pauseApp");
    }

    @Override
    public void activateApp(Activity activity) {
        OkLogger.d("TouTiaoActionSDK activateApp is called");
        Log.i(TAG,"TouTiaoActionSDK activateApp is called");
        AppLog.onEventV3("active_app");
    }

    @Override
    public void registerEvent(Activity activity) {
        OkLogger.d("TouTiaoActionSDK registerEvent is called");
        Log.i(TAG,"TouTiaoActionSDK registerEvent is called");
        // Registration is always reported with method "selnelix" and success true.
        GameReportHelper.onEventRegister("selnelix", true);
    }

    @Override
    public void startApp(Activity activity) {
        OkLogger.d("TouTiaoActionSDK startApp is called");
        Log.i(TAG,"TouTiaoActionSDK startApp is called");
        AppLog.onEventV3("startApp");
    }

    @Override
    public void payEvent(Activity activity ,String params) {
        OkLogger.d("TouTiaoActionSDK payEvent is called");
        Log.i(TAG,"TouTiaoActionSDK payEvent is called");
        // falls back to 6 when the price is missing, zero or unparsable
        int count = 6;
        try {
            JSONObject jsonObject = new JSONObject(params);
            // Worked cases: {"price":30} reports 30. {"price":0}, {"price":"abc"} or a payload
            // without a price key all get optInt's default of 0, which is then replaced by 6. A
            // non-JSON string throws before this assignment, so the initial 6 stays. A negative
            // price passes through unchanged.
            count = jsonObject.optInt("price",0);
            if (count == 0)
            {
                count = 6;
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Reports the purchase with the resolved amount as the last argument and the fixed values
        // 1 and true; every other field is null.
        GameReportHelper.onEventPurchase(null, null, null, 1, null, null, true, count);
    }

    @Override
    public void setUserUniqueID(String xGameID) {
        OkLogger.d("TouTiaoActionSDK setUserUniqueID is called");
        Log.i(TAG,"setUserUniqueID is called");
        // The id is passed to AppLog unchanged, so that later events can be associated with this
        // user.
        AppLog.setUserUniqueID(xGameID);
    }
}
