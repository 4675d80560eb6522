/*
 * Singleton facade that forwards every lifecycle and game call to one SdkApi, and adds device
 * activation, ad-statistics events and post-login notices around them. Login and pay branch on
 * isOwnPlatform. The own platform calls sdkApi directly. Channel builds first sign in through
 * ChannelSignIn and exchange that result for an account on the server. For payment they ask the
 * server for a pay status, whose result comes back through payByStatus and, for channel payment,
 * thirdPay. CommonOkAdSdk is a shared singleton fed from onCreate, init, resume and pause, login
 * and both pay paths.
 */
package com.obmetro.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obmetro.common.activate.ActivateFlagHelper;
import com.obmetro.common.api.SdkApi;
import com.obmetro.common.entity.pojo.TencentLoginInfo;
import com.obmetro.common.entity.request.LoginRequest;
import com.obmetro.common.entity.request.NoticeRequest;
import com.obmetro.common.entity.request.PayRequest;
import com.obmetro.common.entity.request.PayStatusRequest;
import com.obmetro.common.entity.response.ThirdResponseLoginData;
import com.obmetro.common.entity.response.ThirdResponsePayData;
import com.obmetro.common.impl.selnelix.SelneLixSdk;
import com.obmetro.common.plugin.adstatistics.CommonOkAdSdk;
import com.obmetro.common.present.a.EmptyPayPresent;
import com.obmetro.common.present.a.PayStatusPresent;
import com.obmetro.common.present.a.ThirdPayPresent;
import com.obmetro.common.present.login.OkThirdLoginPresent;
import com.obmetro.common.viewmodel.GameBroadcastViewModel;
import com.obmetro.common.viewmodel.LoginViewModel;
import com.obmetro.common.viewmodel.PayStatusViewModel;
import com.obmetro.common.viewmodel.PayViewModel;
import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.dialog.OkYsdkPayDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.OkInitEntity;
import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.handler.OkPayOrderStatusHandler;
import com.obmetro.sdk.plugin.qiyu.OkQiyuSdk;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.reflect.OkReflectHelper;

import channel.ChannelSignIn;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * 对外的统一入口(H5壳调用): 把每个调用转给当前平台的 SdkApi 实现, 并顺带完成
 * 设备激活、广告统计、公告, 以及渠道包(OK_PLATFORM 不是 "selnelix")的登录与支付分流.
 */
public class OkCommonSdk {

    /** 自有平台的 OK_PLATFORM 值 */
    public static final String PLATFORM_SELNELIX = "selnelix";

    /** payStatus 接口返回的 status: 1 = 走渠道支付, 其他值(含缺省的 0) = 走自有支付 */
    public static final int PAY_STATUS_THIRD = 1;

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly built object.
     */
    private static volatile OkCommonSdk instance;

    /** 唯一的 SdkApi 实现: SelneLixSdk(转给 OkSDK) */
    public SdkApi sdkApi;

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from each creating one.
     */
    public static OkCommonSdk getInstance() {
        if (instance == null) {
            synchronized (OkCommonSdk.class) {
                if (instance == null) {
                    instance = new OkCommonSdk();
                }
            }
        }
        return instance;
    }

    private OkCommonSdk() {
        // Every forwarding method below dereferences sdkApi, so it must stay non-null after
        // construction.
        sdkApi = new SelneLixSdk();
    }

    /**
     * 是否自有平台: OK_PLATFORM 为空或 "selnelix".
     */
    public boolean isOwnPlatform(Context context) {
        String platform = MetadataHelper.getOKPlatform(context);
        // Example: a missing or empty OK_PLATFORM and the value "selnelix" both return true; any
        // other value, such as a channel name, sends login and pay to the channel branches.
        return TextUtils.isEmpty(platform) || PLATFORM_SELNELIX.equals(platform);
    }

    public void onCreate(Activity activity) {
        sdkApi.onCreate(activity);
        // 设备激活上报(只在未激活时发请求)
        ActivateFlagHelper.activate(activity);
        // Called on every onCreate without a condition, separately from whatever check
        // ActivateFlagHelper makes for its own request.
        CommonOkAdSdk.getInstance().activateApp(activity);
    }

    public void onStart(Activity activity) {
        sdkApi.onStart(activity);
    }

    public void onResume(Activity activity) {
        sdkApi.onResume(activity);
        // Only resume and pause are mirrored to the ad SDK; start, stop, restart and destroy go to
        // sdkApi alone.
        CommonOkAdSdk.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        sdkApi.onPause(activity);
        CommonOkAdSdk.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        sdkApi.onStop(activity);
    }

    public void onRestart(Activity activity) {
        sdkApi.onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        sdkApi.onDestroy(activity);
    }

    public void init(final Activity activity, OkInitEntity initEntity, final OkCallback<Void> callback) {
        // The caller's callback is wrapped so the ad SDK's startApp runs only after a successful
        // init and before the caller hears of it; failures pass straight through with no ad event.
        sdkApi.init(activity, initEntity, new OkCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                CommonOkAdSdk.getInstance().startApp(activity);
                callback.onSuccess(data);
            }

            @Override
            public void onFail(OkError error) {
                callback.onFail(error);
            }
        });
    }

    /**
     * 自有平台走 SDK 登录; 渠道包先由渠道 SDK 登录, 再用其登录信息换取账号(LoginRequest → OkThirdLoginPresent).
     */
    public void login(final Activity activity, final OkCallback<ResponseLoginData> callback) {
        // Shared by both login branches, so ad events and the notice fetch happen whether the
        // account came from the SDK or from the channel exchange.
        final OkCallback<ResponseLoginData> loginCallback = new OkCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(ResponseLoginData data) {
                // A null result is tolerated: it skips all ad and notice work and is still passed
                // to the caller as null.
                String uid = data == null ? null : data.getUid();
                if (data != null && data.isNew()) {
                    CommonOkAdSdk.getInstance().registerEvent(activity);
                }
                // The notice request needs the uid, so an empty uid skips both the ad user id and
                // the notice but still completes the login.
                if (!TextUtils.isEmpty(uid)) {
                    CommonOkAdSdk.getInstance().setUserUniqueID(uid);
                    // 登录后拉取游戏公告, 有公告时弹出
                    new GameBroadcastViewModel(activity, new EmptyPayPresent(),
                            new NoticeRequest(activity, uid)).executeTask();
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFail(OkError error) {
                callback.onFail(error);
            }
        };
        // The own platform returns here; the channel branch below never calls sdkApi.login.
        if (isOwnPlatform(activity)) {
            sdkApi.login(activity, loginCallback);
            return;
        }
        // On this branch the caller's callback is reached only through onSignedIn, after the
        // server exchange below finishes.
        ChannelSignIn.login(activity, MetadataHelper.getOKPlatform(activity), new ChannelSignIn.Listener() {
            @Override
            public void onSignedIn(ChannelSignIn.Result result) {
                // Copies the channel result field by field into the request object; openKey and
                // pfKey land in the lower-case-k fields openkey and pfkey.
                TencentLoginInfo loginInfo = new TencentLoginInfo();
                loginInfo.openId = result.openId;
                loginInfo.openkey = result.openKey;
                loginInfo.payToken = result.payToken;
                loginInfo.pf = result.pf;
                loginInfo.pfkey = result.pfKey;
                loginInfo.loginType = result.loginType;
                // ThirdResponseLoginData extends ResponseLoginData, so the server's answer feeds
                // loginCallback unchanged and gets the same ad and notice handling as an
                // own-platform login.
                new LoginViewModel(activity, new OkThirdLoginPresent(activity, new OkCallback<ThirdResponseLoginData>() {
                    @Override
                    public void onSuccess(ThirdResponseLoginData data) {
                        loginCallback.onSuccess(data);
                    }

                    @Override
                    public void onFail(OkError error) {
                        loginCallback.onFail(error);
                    }
                }), new LoginRequest(activity, loginInfo)).executeTask();
            }
        });
    }

    public void logOut(Activity activity, OkCallback<Void> callback) {
        sdkApi.logOut(activity, callback);
    }

    public void setLogoutListener(Activity activity, OkCallback<Void> callback) {
        sdkApi.setLogoutListener(activity, callback);
    }

    /**
     * 自有平台直接走 SDK 支付; 渠道包先查询支付方式(payStatus), 结果回到 payByStatus.
     */
    public void pay(final Activity activity, OkPayEntity payEntity, OkCallback<Void> callback) {
        if (isOwnPlatform(activity)) {
            // 自有支付: 订单状态确认到账后按金额上报广告付费事件
            OkPayOrderStatusHandler.getInstance(activity.getApplicationContext()).setMrCallback(new OkCallback<Integer>() {
                @Override
                public void onSuccess(Integer price) {
                    JSONObject productInfo = new JSONObject();
                    try {
                        // Example: a confirmed price of 6 produces {"price":6}.
                        productInfo.put("price", price);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CommonOkAdSdk.getInstance().payEvent(activity, productInfo.toString());
                }

                @Override
                public void onFail(OkError error) {
                }
            });
            sdkApi.pay(activity, payEntity, callback);
            return;
        }
        // Channel builds do not pay yet: the server picks the route first, and payEntity and
        // callback are handed to PayStatusPresent for the next step.
        PayStatusRequest request = new PayStatusRequest(activity, payEntity);
        new PayStatusViewModel(activity, new PayStatusPresent(activity, payEntity, callback), request).executeTask();
    }

    /**
     * 按服务器返回的支付方式分流: PAY_STATUS_THIRD 先在渠道服下单, 结果回到 thirdPay; 其他走自有支付.
     */
    public void payByStatus(Activity activity, OkPayEntity payEntity, OkCallback<Void> callback, int status) {
        OkLogger.d("payByStatus status = " + status);
        // Example: status 1 creates an order on the channel server through PayRequest; 0 or any
        // other number falls through to sdkApi.pay.
        if (status == PAY_STATUS_THIRD) {
            PayRequest request = new PayRequest(activity, payEntity);
            new PayViewModel(new ThirdPayPresent(activity, payEntity, callback), request).executeTask();
        } else {
            sdkApi.pay(activity, payEntity, callback);
        }
    }

    /**
     * 渠道支付: 用渠道订单打开支付弹框; 支付完成后上报广告付费事件(金额).
     */
    public void thirdPay(final Activity activity, OkPayEntity payEntity, final OkCallback<Void> callback,
                         final ThirdResponsePayData payData) {
        // payData must be non-null. Its order number, price and product name are logged, and only
        // the price is used again after payment.
        OkLogger.d("thirdPay cno = " + payData.getCno() + ", price = " + payData.getPrice()
                + ", productName = " + payData.getProductName());
        // The dialog is built from payEntity, not payData. The wrapper sends the ad pay event on
        // success before the caller is told; failures pass through unchanged.
        new OkYsdkPayDialog(activity, payEntity, new OkCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                CommonOkAdSdk.getInstance().payEvent(activity,
                        new JSONObject(Collections.singletonMap("price", payData.getPrice())).toString());
                callback.onSuccess(data);
            }

            @Override
            public void onFail(OkError error) {
                callback.onFail(error);
            }
        }).show();
    }

    public void sendRoleCreateData(Activity activity, OkRoleEntity roleEntity) {
        sdkApi.sendRoleCreateData(activity, roleEntity);
    }

    public void sendRoleLoginData(Activity activity, OkRoleEntity roleEntity) {
        sdkApi.sendRoleLoginData(activity, roleEntity);
    }

    public void sendRoleLevelUpdateData(Activity activity, OkRoleEntity roleEntity) {
        sdkApi.sendRoleLevelUpdateData(activity, roleEntity);
    }

    public boolean hasExitGameDialog(Activity activity) {
        // The activity argument is not passed on; the answer comes from sdkApi alone.
        return sdkApi.hasExitGameDiaolg();
    }

    public void showExitGameDialog(Activity activity) {
        sdkApi.showExitGameDialog(activity);
    }

    public void handleIntent(Intent intent, Activity activity) {
        sdkApi.handleIntent(intent);
        // 客服消息通知点开时由七鱼插件处理
        OkQiyuSdk qiyuSdk = OkReflectHelper.getQiyuSdk();
        if (qiyuSdk != null) {
            qiyuSdk.onNewIntent(intent, activity);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        // activity is not forwarded; only the three result values reach sdkApi.
        sdkApi.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        sdkApi.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
