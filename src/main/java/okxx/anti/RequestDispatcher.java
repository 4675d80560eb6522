/*
 * Runs anti requests one at a time on a shared single-thread executor and turns each reply into a
 * callback on the main thread. executeRequest takes the raw text from HttpExecutor. Text starting
 * with "Exception:" becomes a readable message; otherwise the JSON envelope must have state 1 and
 * a data object. Success passes data, with msg copied in, to onResult. Each failure goes through
 * postResult to onComplete with code, state and message. The shared loading view is dismissed on
 * success and, when a callback is given, on failure.
 */
package okxx.anti;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hjq.gson.factory.GsonFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okxx.http.HttpExecutor;
import okxx.model.Callback;
import com.obmetro.sdk.widget.OkLoadingView;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestDispatcher {

    /**
     * 请求执行线程
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * 加载提示框
     */
    public static OkLoadingView progressHolder = null;

    public static Gson gson = GsonFactory.getSingletonGson();

    /**
     * Bound to the main looper, so every result and error callback posted through it runs on the
     * UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());



    public static String describeError(String errorString) {
        return mapErrorMessage(errorString);
    }

    public static void hideDialog() {
        dismissDialog();
    }


    public static void deliverError(Callback<String> callback, int code, int state, String errMsg) {
        postResult(callback, code, state, errMsg);
    }


    /**
     * 发送一条请求
     *
     * @param request 请求
     * @param callback                    结果回调
     */
    public static void sendRequest(AntiRequest request, Callback<String> callback) {
        executeRequest(request, callback);
    }


    /**
     * Returns at once. The work runs later on the single executor thread, so queued requests are
     * processed one after another in submission order.
     */
    public static void executeRequest(final AntiRequest request, final Callback<String> callback) {

        executor.execute(new Runnable() {
            @Override
            public void run() {

                final String rawData = HttpExecutor.execute(request);

                // Replies starting with "Exception:" count as failures. The text after the first
                // marker is mapped to a message and reported with code and state -1. For example,
                // "Exception:java.net.SocketTimeoutException" yields the connection-timeout
                // message.
                if (!TextUtils.isEmpty(rawData) && rawData.startsWith("Exception:")) {
                    final String errorString = rawData.substring(rawData.indexOf("Exception:") + "Exception:".length());
                    final String errMsg = describeError(errorString);
                    deliverError(callback, -1, -1, errMsg);
                } else {

                    JSONObject jsonObject = null;
                    // A reply that is not valid JSON leaves jsonObject null and is reported with
                    // the raw text appended.
                    try {
                        jsonObject = new JSONObject(rawData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (jsonObject == null) {
                        deliverError(callback, -1, -1, "请求返回数据错误=" + rawData);
                        return;
                    }

                    // A missing code or state defaults to 0, so a reply without state is treated
                    // as a failure.
                    final int code = jsonObject.optInt("code", 0);
                    final int state = jsonObject.optInt("state", 0);
                    final String msg = jsonObject.optString("msg", "");
                    final JSONObject data = jsonObject.optJSONObject("data");

                    // Success requires state exactly 1 and a data object. State 1 without data
                    // still goes to deliverError with the envelope's code and msg.
                    if (state == 1 && data != null) {

                        try {
                            // Copies the envelope msg into data so onResult receives it together
                            // with the payload.
                            data.put("msg", msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (callback != null) {
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(data.toString());
                                }
                            });
                        }

                        // Runs on the executor thread and closes the loading view even when no
                        // callback was supplied.
                        hideDialog();
                    } else {
                        deliverError(callback, code, state, msg);
                    }

                }
            }
        });
    }


    /**
     * Exposes the shared main-thread handler that delivers successful results.
     */
    public static Handler getMainHandler() {
        return mainHandler;
    }


    /**
     * Checks substrings in order and returns the message of the first match; text that matches
     * nothing is returned unchanged. Order matters here: "SocketTimeoutException" is tested before
     * the generic "timeout" check. Null or empty input gets the message saying exception data is
     * unavailable.
     */
    public static String mapErrorMessage(String errorString) {
        String errMsg = errorString;

        if (TextUtils.isEmpty(errorString)) {
            errMsg = "无法获取异常数据，请稍后再试";
        } else if (errorString.contains("SocketTimeoutException")) {
            errMsg = "请求连接超时，请稍后再试";
        } else if (errorString.contains("JsonSyntaxException")) {
            errMsg = "数据格式出错，请稍后再试";
        } else if (errorString.contains("IllegalStateException")) {
            errMsg = "非法数据，请稍后再试";
        } else if (errorString.contains("timeout")) {
            errMsg = "请求连接超时，请稍后再试";
        } else if (errorString.contains("HTTP 404 Not Found")) {
            errMsg = "请求失败，请稍后再试";
        } else if (errorString.contains("No address associated with hostname")) {
            errMsg = "请检查设备网络连接状态";
        } else if (errorString.contains("ConnectException")) {
            errMsg = "连接失败，请检查设备网络连接状态";
        } else if (errorString.contains("Internal Server Error")) {
            errMsg = "500，内部服务器错误";
        }

        return errMsg;
    }


    /**
     * Without a callback this does nothing, not even dismissing the dialog. The bundle carries the
     * keys code, state and errorMessage for onComplete.
     */
    public static void postResult(final Callback<String> callback, int code, int state, String errorMessage) {
        if (callback != null) {
            final Bundle errorBundle = new Bundle();
            errorBundle.putInt("code", code);
            errorBundle.putInt("state", state);
            errorBundle.putString("errorMessage", errorMessage);

            // 关闭Dialog
            dismissDialog();

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(errorBundle);
                }
            });
        }
    }


    public static void dismissDialog() {

        // 关闭Dialog
        Dialog dialog = progressHolder;
        // Dismisses only when a loading view has been set and is currently showing.
        if (dialog != null && dialog.isShowing()) {
            progressHolder.dismiss();
        }
    }
}
