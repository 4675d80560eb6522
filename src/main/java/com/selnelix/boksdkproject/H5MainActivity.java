/*
 * Hosts a full-screen WebView game page and bridges it to the OkCommonSdk game SDK in both
 * directions. Page-side calls arrive as navigations to URLs containing "okgameclient"; the
 * WebViewClient routes them through parseMethodCall to initSdk, login, pay, reportRole, exitGame
 * or logout. Each SDK result is sent back to the page by callbackToJs, which evaluates
 * commonSdkBridge.clientCallback. The userId field is shared state: login sets it, logout clears
 * it, and both the pay and role mappings copy it. Every lifecycle, intent, activity-result and
 * permission callback is forwarded to the SDK singleton.
 */
package com.selnelix.boksdkproject;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import okxx.util.AppMetaData;
import com.obmetro.sdk.utils.NetworkUtil;
import cyvinia.support.H5PayEntity;
import cyvinia.support.ResourceUtils;
import cyvinia.support.RoleInfoEntity;

import com.google.gson.Gson;
import com.hjq.gson.factory.GsonFactory;
import com.obmetro.common.OkCommonSdk;
import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.OkInitEntity;
import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.entity.response.ResponseLoginData;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class H5MainActivity  extends Activity {

    /**
     * Assigned only in onCreate, which is why callbackToJs returns early while it is still null.
     */
    public WebView webView;
    /**
     * Base page URL; onCreate appends the gameid and adid query parameters, and isHomeOrigin
     * compares the current page's scheme, host and port against it.
     */
    public String homeUrl = "https://play.example/index.html?platform=android";
    /**
     * Null until the first successful login, set to the SDK uid by login, and reset to "" on
     * logout; reportRole refuses to send anything while it is empty.
     */
    public String userId;
    /**
     * gson转换对象
     */
    public Gson gson = GsonFactory.getSingletonGson();

    public ImageView splashView;
    /**
     * Set in the constructor, so the two-second splash window in isSplashExpired is measured from
     * construction, not from onCreate.
     */
    public long startTime;

    public H5MainActivity() {
        // uptimeMillis is used rather than wall-clock time, so changing the device clock cannot
        // shorten or extend the splash wait.
        this.startTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题部分，webView画面会全屏显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature is removed before setContentView, because requestWindowFeature must be
        // called before any content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //取出activity_main布局
        setContentView(ResourceUtils.getLayoutId(this, "activity_main"));

        //初始化固定的关联参数
        String gameId = AppMetaData.readMetaData(this, "OK_GAME_ID");
        String adId = AppMetaData.readMetaData(this, "OK_ADID");
        // substring(1) drops the first character of each meta-data value, so a value like "X42"
        // yields "&gameid=42". A missing key would make readMetaData's result unusable here.
        homeUrl = homeUrl.concat("&gameid=" + gameId.substring(1)).concat("&adid=" + adId.substring(1));

        //初始化webView
        webView = findViewById(ResourceUtils.getId(this, "id_activity_main_web_view"));
        //取出activity_main布局中的ImageView
        splashView = findViewById(ResourceUtils.getId(this, "id_activity_main_image_view"));

        // The SDK gets its onCreate before the logout listener is registered and before the page
        // loads, so later bridge calls reach an SDK that already knows this activity.
        OkCommonSdk.getInstance().onCreate(this);

        //设置登出监听
        OkCommonSdk.getInstance().setLogoutListener(this, new OkCallback<Void>() {
            // Runs for logouts started from the SDK side; it clears userId like logout() does, but
            // reports under the "registerLogout" type so the page can tell the two apart.
            @Override
            public void onSuccess(Void aVoid) {
                //登出成功
                userId = "";
                //通知js已登出
                callbackToJs("registerLogout", 0, null);
            }

            @Override
            public void onFail(OkError okError) {
                //登出失败
            }
        });
        //启动页加载优化
        waitForFirstDraw();
        //初始化webView
        initWebView();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes new intents to the SDK, which may need them to finish flows it started in another
        // app or activity.
        OkCommonSdk.getInstance().handleIntent(intent, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the SDK, which can finish login or payment flows it launched with
        // startActivityForResult.
        OkCommonSdk.getInstance().onActivityResult(requestCode, resultCode, data, this);
    }


    @Override
    public void onBackPressed() {
        // The back key is consumed in onKeyDown, so the exit dialog is shown there rather than
        // here.
        super.onBackPressed();
    }

    /**
     * Called from the page's "init" bridge call. The SDK is initialised on the UI thread with
     * debug mode off, and the outcome is reported to the page as type "init".
     */
    public final void initSdk() {
        runOnUi(new Runnable() {
            @Override
            public void run(){
                OkInitEntity params = new OkInitEntity();
                //关闭调试模式
                params.setDebug(false);
                //调用初始化方法
                OkCommonSdk.getInstance().init(H5MainActivity.this, params, new OkCallback<Void>() {
                    @Override
                    public void onFail(OkError error) {
                        // On failure the SDK message is both toasted and sent to the page as the
                        // fail payload.
                        String msg = error.getMsg();
                        Toast.makeText(H5MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                        callbackToJs("init", 1, msg);
                    }

                    @Override
                    public void onSuccess(Void unused) {
                        callbackToJs("init", 0, null);
                    }
                });
            }
        });
    }

    /**
     * 登陆
     */
    public final void login() {
        // Called without runOnUi, unlike the other bridge actions, so it runs on whatever thread
        // shouldOverrideUrlLoading was called on.
        OkCommonSdk.getInstance().login(H5MainActivity.this, new OkCallback<ResponseLoginData>() {
            @Override
            public void onFail(OkError okError) {
                callbackToJs("login", 1, okError.getMsg());
            }

            @Override
            public void onSuccess(ResponseLoginData loginData) {
                // 获取用户登录数据（UserData）
                Class responseLoginDataClass = loginData.getClass();
                try {
                    // The uid, vsign and time strings are read through reflection on the runtime
                    // class. A missing getter or failed invocation is only printed, and the page
                    // then receives no login callback.
                    Method getUid = responseLoginDataClass.getMethod("getUid");
                    userId = (String) getUid.invoke(loginData);
                    Method getVsign = responseLoginDataClass.getMethod("getVsign");
                    String vSign = (String) getVsign.invoke(loginData);
                    Method getTime = responseLoginDataClass.getMethod("getTime");
                    String loginTime = (String) getTime.invoke(loginData);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("mUid", userId);
                        jsonObject.put("mVsign", vSign);
                        jsonObject.put("mTime", loginTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Inside finally, so the page still receives a success callback even if a
                        // put fails. In that case the JSON object holds only the fields set before
                        // the failure.
                        callbackToJs("login", 0, jsonObject);
                    }
                } catch (NoSuchMethodException e) {
                    // Each reflection failure is printed separately. None of them updates userId
                    // beyond what was already assigned.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //登出
    public final void logout() {
        // On success userId is cleared before the page is told, so any role report the page sends
        // in response is already refused.
        runOnUi(new Runnable() {
            @Override
            public void run(){
                OkCommonSdk.getInstance().logOut(H5MainActivity.this, new OkCallback<Void>() {
                    @Override
                    public void onFail(OkError okError) {
                        callbackToJs("logout", 1, okError.getMsg());
                    }

                    @Override
                    public void onSuccess(Void unused) {
                        userId = "";
                        callbackToJs("logout", 0, null);
                    }
                });
            }
        });
    }

    /**
     * Takes JSON that is already URL-decoded. An empty string is ignored without any callback.
     * Parsing, mapping and the SDK call all run on the UI thread.
     */
    public final void pay(String payJson) {
        if (TextUtils.isEmpty(payJson))
            return;
        runOnUi(new Runnable() {
            @Override
            public void run(){
                try {
                    //从游戏客户端传来的订单信息
                    H5PayEntity payInfoEntity = gson.fromJson(payJson, H5PayEntity.class);
                    //转为 OkPayEntity
                    OkPayEntity payInfo = toPayEntity(payInfoEntity);
                    // Logs the full mapped order, including the uid and role fields.
                    Log.i("dev-test", "run: " + payInfo.toString());
                    //调用支付方法
                    OkCommonSdk.getInstance().pay(H5MainActivity.this, payInfo, new OkCallback<Void>() {
                        @Override
                        public void onFail(OkError e) {
                            callbackToJs("pay", 1, e.getMsg());
                        }

                        @Override
                        public void onSuccess(Void unused) {
                            callbackToJs("pay", 0, null);
                        }
                    });
                } catch (Exception e) {
                    // Any exception, such as a JSON syntax error or a null entity from parsing,
                    // reaches the page as a pay failure with this fixed message.
                    Log.e("调用支付失败  --》  ", "查看传入参数名是否有误");
                    callbackToJs("pay", 1, "查看传入参数名是否有误");
                }
            }
        });
    }

    /**
     * 角色上传
     */
    public final void reportRole(String roleJson, int length) {
        // The page passes the whole bridge URL and the index of '?'. Nothing is reported before
        // login, nor when the URL is empty or carries no payload.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        //判断角色参数是否为空
        if (TextUtils.isEmpty(roleJson))
            return;
        // Skips everything up to and including '?'. For "okgameclient:role?%7B%7D" with length 18,
        // this decodes "%7B%7D" to "{}".
        String json = decodeUrl(roleJson.substring(length + 1));
        if (TextUtils.isEmpty(json))
            return;
        Log.i("dev-test", "callSdkRoleReport: " + json);
        OkRoleEntity okRoleEntity;
        String keyType;
        try {
            RoleInfoEntity roleInfoEntity = gson.fromJson(json, RoleInfoEntity.class);
            okRoleEntity = toRoleEntity(roleInfoEntity);
            //角色类型
            keyType = okRoleEntity.getType();
            if (okRoleEntity == null)
                return;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("H5_TAG", "callSdkRoleReport: 检查角色数据是否有误->" + json);
            return;
        }
        // Only the types "create", "login" and "level" reach the SDK; any other type is parsed and
        // then silently dropped.
        if ("create".equals(keyType)) {
            OkCommonSdk.getInstance().sendRoleCreateData(H5MainActivity.this, okRoleEntity);
        } else if ("login".equals(keyType)) {
            OkCommonSdk.getInstance().sendRoleLoginData(H5MainActivity.this, okRoleEntity);
        } else if ("level".equals(keyType)) {
            OkCommonSdk.getInstance().sendRoleLevelUpdateData(H5MainActivity.this, okRoleEntity);
        }
    }

    /**
     * Sends one result to the page; status 1 means failure and any other value means success.
     */
    public final void callbackToJs(String type, int status, Object obj) {
        if (webView == null) {
            return;
        }
        String tmpStatus = "success";
        String data = "{}";
        // A failure wraps obj.toString() in single quotes as a JS string literal, so obj must be
        // non-null here. On success only a JSONObject is passed through; anything else becomes {}.
        if (status == 1) {
            tmpStatus = "fail";
            data = "'" + obj.toString() +  "'" ;
        } else {
            if (obj != null) {
                if (obj instanceof JSONObject){
                    JSONObject j = (JSONObject) obj;
                    data = j.toString();
                }
            }
        }
        // For example, callbackToJs("pay", 1, "x") loads
        // javascript:commonSdkBridge.clientCallback('pay','fail','x'), and a success with no
        // object passes {}.
        webView.loadUrl("javascript:commonSdkBridge.clientCallback('"+ type +"','"+ tmpStatus +"',"+ data +")");
    }

    /**
     * Copies the page's order fields one to one. Every order is tagged with the current login by
     * adding userId as the uid.
     */
    public final OkPayEntity toPayEntity(H5PayEntity payInfo) {
        OkPayEntity okPayEntity = new OkPayEntity();
        //商品名称
        okPayEntity.setProductName(payInfo.getProductname());
        //商品详情
        okPayEntity.setProductDesc(payInfo.getProductdesc());
        //角色id
        okPayEntity.setRoleId(payInfo.getRoleid());
        //角色名称
        okPayEntity.setRoleName(payInfo.getRolename());
        //区服id
        okPayEntity.setServerId(payInfo.getServerId());
        //区服名称
        okPayEntity.setServerName(payInfo.getServerName());
        //角色余额
        okPayEntity.setBalance(payInfo.getBalance());
        //虚拟货币名称
        okPayEntity.setCurrency(payInfo.getCurrency());
        //透传参数
        okPayEntity.setExtraData(payInfo.getExtradata());
        //商品id
        okPayEntity.setProductId(payInfo.getProductid());
        //游戏的订单号
        okPayEntity.setGamecno(payInfo.getGamecno());
        okPayEntity.setRoleLevel(payInfo.getRolelevel());
        okPayEntity.setVipLevel(payInfo.getVipLevel());
        //支付渠道, 渠道包的下单与支付方式查询会用到
        okPayEntity.setChannel(payInfo.channel);
        // This is null if no login has happened yet, or "" after a logout.
        okPayEntity.setUid(userId);
        return okPayEntity;
    }

    /**
     * Copies role fields in the same way as toPayEntity. The type field copied here later picks
     * which SDK report reportRole calls.
     */
    public final OkRoleEntity toRoleEntity(RoleInfoEntity roleInfoEntity) {
        OkRoleEntity roleEntity = new OkRoleEntity();
        //角色战力
        roleEntity.setPower(roleInfoEntity.getPower());
        //角色创建时间
        roleEntity.setRoleCreateTime(roleInfoEntity.getRolecreatetime());
        //角色id
        roleEntity.setRoleId(roleInfoEntity.getRoleid());
        //角色名
        roleEntity.setRoleName(roleInfoEntity.getRolename());
        //区服id
        roleEntity.setServerId(roleInfoEntity.getServerid());
        //区服名
        roleEntity.setServerName(roleInfoEntity.getServername());
        //余额
        roleEntity.setBalance(roleInfoEntity.getBalance());
        //虚拟货币名称
        roleEntity.setCurrency(roleInfoEntity.getCurrency());
        //角色等级
        roleEntity.setRoleLevel(roleInfoEntity.getRolelevel());
        //VIP等级
        roleEntity.setVipLevel(roleInfoEntity.getViplevel());
        //角色上传的类型
        roleEntity.setType(roleInfoEntity.getType());
        //设置userId, 从登录的数据获取
        roleEntity.setUserId(userId);
        return roleEntity;
    }

    /**
     * Prefers the SDK's own exit dialog when it offers one and otherwise falls back to
     * showExitDialog. The back key applies the same rule.
     */
    public final void exitGame() {
        runOnUi(new Runnable() {
            @Override
            public void run(){
                if (OkCommonSdk.getInstance().hasExitGameDialog(H5MainActivity.this)) {
                    OkCommonSdk.getInstance().showExitGameDialog(H5MainActivity.this);
                } else {
                    showExitDialog();
                }
            }
        });
    }

    /**
     * Runs after the view lookups in onCreate. It configures JavaScript, storage and caching,
     * installs the clients, loads homeUrl and then hides the splash image.
     */
    public final void initWebView() {
        WebSettings settings = this.webView.getSettings();
        //设置字符编码
        settings.setDefaultTextEncodingName("UTF-8");
        //设置webView是否能打开js窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置webView打开js功能
        settings.setJavaScriptEnabled(true);
        //设置ua
        settings.setUserAgentString("h5-selnelix");
        //设置webView是否显示缩放控件
        settings.setSupportZoom(true);
        //设置webView内置缩放控件
        settings.setBuiltInZoomControls(true);
        //设置webView缓存模式
        settings.setCacheMode(-1);
        //设置video自动播放
        settings.setMediaPlaybackRequiresUserGesture(false);
        //设置优化
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //开启缓存与本地存储
        settings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes of app cache.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        // The files-directory path has "cache/" appended directly, so "/x/files" becomes
        // "/x/filescache/". The same path is also used for the database path.
        String appCachePath = this.getApplicationContext().getFilesDir().getAbsolutePath() + "cache/";
        settings.setAppCachePath(appCachePath);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(appCachePath);
        settings.setCacheMode(-1);

        // The webViewClient field initializer has already run during construction, so the client
        // is non-null by the time onCreate gets here.
        this.webView.setWebViewClient(this.webViewClient);
        this.webView.setWebChromeClient(new WebChromeClient() {
            // Returning false leaves alert handling to the WebView's default behaviour.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return false;
            }
        });
        // The page is loaded directly and also handed to the cache interceptor with the custom
        // user agent set above.
        this.webView.loadUrl(this.homeUrl);
        Log.i("dev-test", "open url -> " + this.homeUrl);
        //使用缓存组件进行资源优化
        WebViewCacheInterceptorInst.getInstance().loadUrl(this.homeUrl, this.webView.getSettings().getUserAgentString());

        // Hidden right after the first load is requested. Drawing itself is still held back by
        // waitForFirstDraw until the splash time has passed.
        this.splashView.setVisibility(View.GONE);
    }

    /**
     * True once more than 2000 ms have passed since construction. With startTime 10000, it is
     * false at 11500 and true at 12100.
     */
    public final boolean isSplashExpired() {
        return SystemClock.uptimeMillis() - this.startTime > 2000L;
    }

    /**
     * Holds back drawing of the content view: each pre-draw pass is cancelled until the splash
     * window expires.
     */
    public final void waitForFirstDraw() {
        final View contentView = findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Once expired, the listener removes itself so later frames are not checked.
                // Returning true lets the current frame draw.
                if (isSplashExpired()) {
                    contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Handles navigation in two ways: bridge URLs are dispatched and never loaded, and every other
     * URL is loaded into the same WebView. It also serves "/resource/" requests from the APK
     * assets when a matching file exists.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @TargetApi(21)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                WebResourceRequest request) {
            // The API 21+ overload. The older overload below applies the same rules to a plain URL
            // string.
            String url = request.getUrl().toString();
            Log.i("dev-test", "shouldOverrideUrlLoading: " + url);
            //add jsBridge, 方案一 直接调用
            if (url.contains("okgameclient")){
                // Bridge calls are only dispatched while the current page has the same scheme,
                // host and port as homeUrl.
                if (isHomeOrigin(view.getUrl())) {
                    parseMethodCall(url);
                }
                // Bridge URLs are always consumed, even when the origin check fails, so the
                // WebView never tries to navigate to them.
                return true;
            }
            //使用缓存组件进行资源优化
            WebViewCacheInterceptorInst.getInstance().loadUrl(webView, url);
            // All other navigations stay inside this WebView and are also handed to the cache
            // interceptor.
            view.loadUrl(url);
            return true;
        }

        //旧版本系统使用
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Used by older systems that call the string-based overload; the logic is the same as
            // the request-based version.
            Log.i("dev-test", "shouldOverrideUrlLoading: " + url);
            //add jsBridge, 方案一 直接调用
            if (url.contains("okgameclient")){
                if (isHomeOrigin(view.getUrl())) {
                    parseMethodCall(url);
                }
                return true;
            }
            //使用缓存组件进行资源优化
            WebViewCacheInterceptorInst.getInstance().loadUrl(webView, url);
            view.loadUrl(url);
            return true;
        }

        @TargetApi(21)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // The default response is kept as the fallback for when no matching asset exists.
            WebResourceResponse response = super.shouldInterceptRequest(view, request);
            String url = request.getUrl().toString();

            if (url.contains("/resource/") ) {
                int index = url.indexOf("/resource/");
                url = url.substring(index + 1, url.length());
                return interceptLocalAsset(response, url);
            } else {
                return response;
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url){
            // Only used on API 11 to 20, where the whole URL is passed on unchanged as the asset
            // path. On other levels it returns null, so the WebView loads the request itself.
            return Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 21 ? this.interceptLocalAsset(super.shouldInterceptRequest(view, url), url) : null;
        }

        // Answers from the APK assets when the path exists and ends in .png, .jpg, .js, .mp3 or
        // .json. For any other extension, or a missing asset, the given response is returned.
        public final WebResourceResponse interceptLocalAsset(WebResourceResponse response, String url) {
            if (TextUtils.isEmpty(url)){
                return response;
            }
            WebResourceResponse rp=response;
            try {
                // AssetManager.open throws when the path is absent; the catch below then returns
                // the original response.
                InputStream is = getAssets().open(url);
                if (url.endsWith(".png")){
                    rp = new WebResourceResponse("image/png", "UTF-8", is);
                    Log.e("本地png文件加载成功", url);
                }
                else if (url.endsWith(".jpg") ){
                    rp = new WebResourceResponse("image/jpg", "UTF-8", is);
                    Log.e("本地jpg文件加载成功", url);
                }
                else if (url.endsWith(".js")){
                    rp = new WebResourceResponse("application/x-javascript", "UTF-8", is);
                    Log.e("本地js文件加载成功", url);
                }
                else if (url.endsWith(".mp3")){
                    rp = new WebResourceResponse("audio/mp3", "UTF-8", is);
                    Log.e("本地mp3文件加载成功", url);
                }
                else if (url.endsWith(".json")){
                    rp = new WebResourceResponse("application/json", "UTF-8", is);
                    Log.e("本地json文件加载成功", url);
                }
                // For other extensions the asset is opened, but rp still holds the original
                // response.
                return rp;
            } catch (Exception e) {
                return response;
            }
        }
    };

    //解析js调用的方法名并分发
    public final void parseMethodCall(String url) {
        // Dispatches one bridge URL by its method name. Unknown names are logged, and URLs without
        // both ':' and '?' are ignored.
        if (TextUtils.isEmpty(url))
            return;
        if (!url.contains(":") || !url.contains("?"))
            return;
        // The name sits between the first ':' and the first '?'. For "okgameclient:pay?%7B%7D" the
        // name is "pay".
        String methodName = url.substring(url.indexOf(":") + 1, url.indexOf("?"));
        if ("init".equals(methodName)){
            String json = decodeUrl(url.substring(url.indexOf("?") + 1));
            Log.i("dev-test", "parseMethodForUrl: initJson = " + json);
            try {
                // The init payload is only parsed and logged; initSdk runs whether or not the JSON
                // is valid, and the payload's values are not used.
                JSONObject jsonObject = new JSONObject(json);
                Log.i("dev-test", "parseMethodForUrl: jsonObject = " + jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Init parameters come from code inside initSdk, not from the page payload.
            initSdk();
        }
        else if ("login".equals(methodName)){
            login();
        }
        else if ("pay".equals(methodName)){
            String json = decodeUrl(url.substring(url.indexOf("?") + 1));
            pay(json);
        }
        else if ("role".equals(methodName)){
            // The role call passes the raw URL and reportRole decodes it itself, unlike pay, which
            // receives decoded JSON.
            reportRole(url, url.indexOf("?"));
        }
        else if ("exit".equals(methodName)){
            exitGame();
        }else if ("logout".equals(methodName)){
            logout();
        }
        else {
            // Unknown names produce no callback to the page.
            Log.e("调用无效的方法名=", methodName);
        }
    }

    /**
     * An empty page URL, for example before the first load commits, never matches.
     */
    private boolean isHomeOrigin(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri home = Uri.parse(homeUrl);
        Uri page = Uri.parse(pageUrl);
        return home.getScheme() != null && home.getScheme().equalsIgnoreCase(page.getScheme())
                && home.getHost() != null && home.getHost().equalsIgnoreCase(page.getHost())
                && home.getPort() == page.getPort();
    }

    /**
     * Uses the standard form decoding: "%7B%22a%22%3A1%7D" becomes {"a":1}, and '+' becomes a
     * space. If the charset is unsupported, the input is returned unchanged.
     */
    public final String decodeUrl(String url) {
        try {
            url = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("中文乱码转换失败", e.getMessage());
        }
        return url;
    }

    /**
     * runOnUiThread runs the task at once when called on the UI thread and otherwise posts it to
     * the main looper.
     */
    public final void runOnUi(Runnable runnable) {
        this.runOnUiThread(runnable);
    }

    /**
     * The fallback exit prompt used when the SDK has no exit dialog of its own.
     */
    public final void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认退出游戏吗？");
        builder.setTitle("游戏自己的对话框");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                H5MainActivity.this.finish();
                // After finish, System.exit(0) ends the whole process rather than just this
                // activity.
                System.exit(0);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 检测是否离线
     */
    @Override
    public void onStart() {
        super.onStart();
        //如果离线，显示提示
        if (!NetworkUtil.isNetworkConnected(this)){
            Toast.makeText(this, "无法连接到网络，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
        // The offline toast is only a warning: the SDK's onStart is forwarded whether or not the
        // network check fails.
        OkCommonSdk.getInstance().onStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        OkCommonSdk.getInstance().onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        OkCommonSdk.getInstance().onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        OkCommonSdk.getInstance().onStop(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        OkCommonSdk.getInstance().onRestart(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkCommonSdk.getInstance().onDestroy(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never navigates WebView history or closes the activity directly; it always
        // opens an exit dialog and is consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (OkCommonSdk.getInstance().hasExitGameDialog(this)) {
                OkCommonSdk.getInstance().showExitGameDialog(this);
            } else {
                showExitDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on so the SDK can continue any request it started from
        // this activity.
        OkCommonSdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
