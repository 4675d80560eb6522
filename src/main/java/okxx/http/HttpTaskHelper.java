/*
 * Runs HTTP requests on background thread pools and turns each raw response string into a callback
 * on the main thread. executeRequest may show a loading dialog, then hands the request to
 * HttpExecutor on a worker thread. Once the response arrives it dismisses the dialog and sorts the
 * reply into an exception, unparsable JSON, a failed signature check, a server-side failure or
 * success. Failures reach Callback.onComplete as a Bundle; success reaches Callback.onResult as
 * the data object's JSON text. The loading dialog and the LoadingState flag are static state that
 * every request shares.
 */
package okxx.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.hjq.gson.factory.GsonFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.obmetro.sdk.widget.OkLoadingView;
import okxx.model.Callback;
import okxx.utils.LoadingState;
import okxx.util.Md5Util;
import okxx.util.OkLog;
import okxx.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpTaskHelper {

    /**
     * Caps concurrent requests at five; further tasks queue until a thread is free.
     */
    public static final ExecutorService fixedThreadPool = Executors.newFixedThreadPool(5);
    /**
     * Creates threads on demand, so requests sent here do not queue behind others.
     */
    public static final ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    public static Gson gson = GsonFactory.getSingletonGson();

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread whichever
     * worker finished the request.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds only the dialog created by the latest executeRequest call that made one;
     * dismissLoadingDialog acts on this slot alone.
     */
    public static OkLoadingView loadingDialog = null;

    public static void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * Clears the LoadingState flag even when no dialog is showing, so the flag resets after every
     * finished request.
     */
    public static void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            OkLog.logDebug("loading dismiss-> " + loadingDialog.toString());
            loadingDialog.dismiss();
        }
        LoadingState.getInstance().setLoading(false);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static String getErrorMessage(String exceptionStr) {
        return translateException(exceptionStr);
    }

    /**
     * Packs the outcome into a Bundle under the keys code, state and errorMessage and delivers it
     * to onComplete on the main thread; with a null callback the result is dropped.
     */
    public static void notifyCallback(final Callback<String> callback, int code, int state, String msg) {
        if (callback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("code", code);
            bundle.putInt("state", state);
            bundle.putString("errorMessage", msg);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(bundle);
                }
            });
        }
    }

    public static void notifyError(final Callback callback, int code, int state, String errorMessage) {
        notifyCallback(callback, code, state, errorMessage);
    }

    //显示loading
    public static void requestInFixedPool(BaseRequest request, Callback<String> callback, boolean... isShowLoading) {
        executeRequest(0, request, callback, isShowLoading);
    }

    /**
     * Never shows a dialog, but executeRequest still sets the LoadingState flag.
     */
    public static void requestInCachedPool(BaseRequest request, Callback<String> callback) {
        executeRequest(1, request, callback, false);
    }

    /**
     * poolType 0 picks the fixed pool and any other value picks the cached pool; with no
     * isShowLoading argument the dialog is shown, and only the first element is read.
     */
    public static void executeRequest(int poolType, final BaseRequest request, final Callback<String> callback, boolean... isShowLoading) {
        LoadingState.getInstance().setLoading(true);
        boolean showLoading = true;
        if (isShowLoading.length > 0) {
            showLoading = isShowLoading[0];
        }
        if (showLoading && request.activity != null) {
            // The dialog is created and stored even when the activity is finishing; it is just not
            // shown then.
            loadingDialog = new OkLoadingView(request.activity);
            if (!request.activity.isFinishing()) {
                loadingDialog.show();
                OkLog.logDebug("loading show -> " + loadingDialog.toString());
            }
        }
        ExecutorService threadPool = (poolType == 0 ? fixedThreadPool : cachedThreadPool);
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Blocks this worker until the request completes; the string may carry an
                // Exception: prefix instead of a body.
                final String response = HttpExecutor.execute(request);
                hideLoading();
                if (!TextUtils.isEmpty(response) && response.startsWith("Exception:")) {
                    Log.e("net-test", "exception happen with:" + response);
                    // Skips the ten characters of Exception:, so
                    // Exception:java.net.SocketTimeoutException passes
                    // java.net.SocketTimeoutException on and maps to the timeout message.
                    String errorMessage = getErrorMessage(response.substring(response.indexOf("Exception:") + 10));
                    notifyError(callback, -1, -1, errorMessage);
                    return;
                }

                JSONObject responseData = null;
                try {
                    responseData = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A parse failure only prints a stack trace, so a null object here is the signal
                // to report the raw response as bad data.
                if (responseData == null) {
                    notifyError(callback, -1, -1, "请求返回数据错误=" + response);
                    return;
                }
                // Missing fields default to 0 and an empty message, so a reply with no state field
                // is treated as a failure below.
                final int code = responseData.optInt("code", 0);
                final int state = responseData.optInt("state", 0);
                final String errorMsg = responseData.optString("msg", "");

                final JSONObject data = responseData.optJSONObject("data");
                // A reply without a data object passes this check, then falls into the failure
                // branch because success also needs data.
                boolean hasVerify = verifySign(data);
                if (!hasVerify) {
                    String errMessage = "数据验证失败" + response;
                    notifyError(callback, -1, -1, errMessage);
                    return;
                }
                // Success needs both state 1 and a data object; anything else reports the server's
                // own code, state and msg.
                if (state == 1 && data != null) {
                    if (callback != null) {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Copies the top-level msg into the data object so onResult
                                    // receives it alongside the payload.
                                    data.put("msg", errorMsg);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                String responseData = data.toString();
                                if (!TextUtils.isEmpty(responseData)) {
                                    callback.onResult(responseData);
                                } else {
                                    Log.e("net-test", "return response Data --> " + response);
                                    ToastUtils.showToast(request.context, "请求返回data数据为空，请重新尝试");
                                }
                            }
                        });
                    }
                } else {
                    notifyError(callback, code, state, errorMsg);
                }
            }
        });
    }

    // translate exception message to readable message
    public static String translateException(String exceptionStr) {
        // Patterns are tested in order and the first match wins; text matching none is returned
        // unchanged.
        if (TextUtils.isEmpty(exceptionStr)) {
            return "无法获取异常数据，请稍后再试";
        }
        if (exceptionStr.contains("SocketTimeoutException")) {
            return "请求连接超时，请稍后再试";
        }
        if (exceptionStr.contains("JsonSyntaxException")) {
            return "数据格式出错，请稍后再试";
        }
        if (exceptionStr.contains("IllegalStateException")) {
            return "非法数据，请稍后再试";
        }
        if (exceptionStr.contains("timeout")) {
            return "请求连接超时，请稍后再试";
        }

        if (exceptionStr.contains("HTTP 404 Not Found")) {
            return "请求404失败，请稍后再试";
        }

        if (exceptionStr.contains("No address associated with hostname")) {
            return "请检查设备网络连接状态";
        }

        if (exceptionStr.contains("ConnectException")) {
            return "连接失败，请检查设备网络连接状态";
        }

        if (exceptionStr.contains("Internal Server Error")) {
            return "请求500失败，请稍后再试";
        }
        return exceptionStr;
    }

    // validate response data
    public static boolean verifySign(JSONObject data) {
        // Absent data counts as valid, which leaves the decision to the state check in
        // executeRequest.
        if (data == null) {
            OkLog.logDebug("the data of response is null, so no need to validate sign");
            return true;
        }
        String sign = data.optString("sign", "");
        // A missing or empty sign rejects the reply outright.
        if (TextUtils.isEmpty(sign)) {
            return false;
        }

        // 按key升序排列
        Iterator<String> iterator = data.keys();
        RequestParams signParams = new RequestParams();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Every key except sign feeds the signature input; values are read as strings, so
            // nested objects contribute their JSON text.
            if (!"sign".equals(key)) {
                signParams.putIfNotEmpty(key, data.optString(key, ""));
            }
        }
        List<String> keyList = new ArrayList<>(signParams.keySet());
        // Sorting gives a fixed order however the JSON object iterates its keys.
        Collections.sort(keyList);
        StringBuilder stringBuilder = new StringBuilder();
        // Only values are joined, with no keys or separators; for data {b:2, a:1, sign:s} the
        // input starts with 12.
        for (String key : keyList) {
            stringBuilder.append(signParams.get(key));
        }

        // The fixed secret goes after the values, before hashing.
        stringBuilder.append("YOUR_SIGN_SECRET");
        String originMD5 = stringBuilder.toString();
        String newSign = Md5Util.md5String(originMD5);
        // Exact, case-sensitive comparison of the received sign with the MD5 that Md5Util
        // produces.
        boolean hasValidate = sign.equals(newSign);
        if (hasValidate) {
            OkLog.logDebug("validate sign successfully");
        } else {
            OkLog.logDebug("validate sign failed");
        }
        return hasValidate;
    }
}
