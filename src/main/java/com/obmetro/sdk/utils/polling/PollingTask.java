/*
 * Sends one polling POST off the main thread and then acts on the result on the UI thread.
 * doInBackground posts the form-encoded fields of a PollingRequest and returns either the response
 * body or a string that starts with "Exception:". onPostExecute sends strings with that prefix to
 * a toast and sends everything else to the JSON handling. A reply with code 1 shows a tip dialog
 * that cannot be dismissed, with buttons chosen by the Bundle's "real" flag, and stops the shared
 * polling timer.
 */
package com.obmetro.sdk.utils.polling;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.dialog.OkRealNameDialog;
import com.obmetro.sdk.dialog.OkTipDialog;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.CloseUtil;
import com.obmetro.sdk.utils.OkAppUtil;
import com.obmetro.sdk.utils.OkLogger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task class for making the actual Http connection on a background thread.
 */
public class PollingTask extends AsyncTask<PollingRequest, Void, String> {

    /**
     * This Activity is used for toasts, dialogs and runOnUiThread; each of those paths checks it
     * for null first.
     */
    public final AtomicReference<Activity> activity = new AtomicReference<>();

    public PollingRequest request;
    public Bundle params;

    public PollingTask(Activity activity, PollingRequest request, Bundle params) {
        this.activity.set(activity);
        this.params = params;
        this.request = request;
    }


    @Override
    protected String doInBackground(PollingRequest... requests) {
        // Only the first request is used; AlarmTask passes the same request that it gave the
        // constructor.
        return postRequest(requests[0]);
    }

    @Override
    protected void onPostExecute(String s) {
        // This runs on the main thread with the string returned by doInBackground.
        dispatchResponse(s);
    }

    private String buildQueryString(PollingRequest request) {

        // The OkRequestMap is read as a HashMap from field names to string values.
        HashMap<String, String> map = request.buildParameters();


        ArrayList<String> arrayList = new ArrayList<String>(map.keySet());
        // The keys are sorted so the fields always go out in alphabetical order: adult, gameid,
        // real, uid.
        Collections.sort(arrayList);

        String str = "";

        for (String key : arrayList) {
            String value = map.get(key);
            // Each pair is appended as key=value followed by '&', for example
            // "adult=0&gameid=...&real=1&uid=...&".
            str = str.concat(key).concat("=").concat(value).concat("&");

        }
        OkLogger.logDebug("请求参数 ==   " + str);

        // This drops the '&' that follows the last pair.
        return str.substring(0, str.length() - 1);
    }

    /**
     * 读取返回数据
     */
    private String readResponse(HttpURLConnection conn) {
        int responseCode;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            responseCode = conn.getResponseCode();
            // Only HTTP 200 reads the body; any other code becomes an "Exception:" string carrying
            // the code and message, which dispatchResponse shows as a toast.
            if (responseCode == 200) {
                inputStream = conn.getInputStream();
                byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] bytes = new byte[1024];
                int len;
                // The body is copied in chunks of up to 1024 bytes until read reports no more
                // data, and then decoded as UTF-8.
                while ((len = inputStream.read(bytes)) > 0) {
                    byteArrayOutputStream.write(bytes, 0, len);
                }
                return new String(byteArrayOutputStream.toByteArray(), "utf-8");
            } else {
                return "Exception:\n响应码：" + responseCode + "\n返回信息：" + conn.getResponseMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtil.closeQuietly(inputStream);
            CloseUtil.closeQuietly(byteArrayOutputStream);
        }
        // This is reached only after a caught exception; handleResponse logs the empty string as
        // an empty reply and shows nothing to the user.
        return "";
    }

    /**
     * Post 请求
     */
    private String postRequest(PollingRequest request) {
        String requestUrl = request.getUrl();
        String requestParams = buildQueryString(request);

        HttpURLConnection conn = null;
        OutputStream outputStream = null;
        DataOutputStream dataOutputStream = null;
        String response;
        try {
            URL url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // Connecting and reading each time out after 30 seconds; a timeout arrives as an
            // IOException and is handled below.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            outputStream = conn.getOutputStream();
            dataOutputStream = new DataOutputStream(outputStream);
            // The sorted query string is the POST body, encoded with the platform's default
            // charset.
            dataOutputStream.write(requestParams.getBytes());
            dataOutputStream.flush();
            // The request goes out when the response code is read, so the body must already be
            // written and flushed at this point.
            response = readResponse(conn);
            // When the URL has a query, only the part from '?' onward is logged; otherwise the
            // whole URL is logged.
            String log = "requestUrl : " + (requestUrl.contains("?") ? (requestUrl.substring(requestUrl.indexOf("?"))) : requestUrl)
                    + "\nrequestParams : " + requestParams
                    + "\nresponse : " + response;
            OkLogger.logDebug(log);

        } catch (ProtocolException e) {
            e.printStackTrace();
            response = "Exception:没有指定通信协议异常，" + e.getLocalizedMessage();
            OkLogger.logError("ProtocolException === " + e.getMessage());

        } catch (MalformedURLException e) {
            e.printStackTrace();
            response = "Exception:" + "URL 异常，" + e.getLocalizedMessage();
            OkLogger.logError("Exception:" + e.getLocalizedMessage());
        } catch (IOException e) {
            e.printStackTrace();
            response = "Exception:" + e.getLocalizedMessage();
            OkLogger.logError("Exception:" + e.getLocalizedMessage());
        } catch (Exception e) {
            e.printStackTrace();
            response = "Exception:" + e.getLocalizedMessage();
            OkLogger.logError("Exception:" + e.getLocalizedMessage());
        } finally {
            // The streams are closed before the connection is disconnected, on success and on
            // failure alike.
            CloseUtil.closeQuietly(outputStream);
            CloseUtil.closeQuietly(dataOutputStream);
            if (conn != null) {
                conn.disconnect();
            }
        }

        return response;
    }


    public void dispatchResponse(String response) {
        // "Exception:" is 10 characters long, so the substring starting at its index plus 10
        // removes the prefix; for example, "Exception:timeout" shows "timeout".
        if (!TextUtils.isEmpty(response) && response.startsWith("Exception:")) {
            // If the Activity is no longer referenced, the error is dropped without a toast.
            if (activity.get() != null) {
                Toast.makeText(activity.get(), response.substring(response.indexOf("Exception:") + 10), Toast.LENGTH_SHORT).show();
            }
        } else {
            handleResponse(response);
        }
    }

    public void handleResponse(final String response) {
        if (TextUtils.isEmpty(response)) {
            OkLogger.logError("防沉迷打点返回的数据为空");
            return;
        }
        if (activity.get() == null) {
            OkLogger.logError("防沉迷打点Model的Activity为空");
            return;
        }
        final Activity activity = PollingTask.this.activity.get();
        // onPostExecute already runs on the main thread, so runOnUiThread runs this Runnable
        // immediately.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i("user on line ...", "onResponse: " + response);
                    // The body must be a JSON object with int "status", int "code" and string
                    // "msg". A missing key or text that is not JSON throws a JSONException, which
                    // is caught below, and no dialog is shown.
                    JSONObject jb = new JSONObject(response);
                    int status = jb.getInt("status");
                    int code = jb.getInt("code");
                    String msg = jb.getString("msg");


                    // Only code 1 opens the dialog and stops polling; any other code leaves the
                    // timer running.
                    if (code == 1 && PollingTask.getParams(PollingTask.this) != null) {

                        // real defaults to "0" when the Bundle has no such key.
                        final String real = PollingTask.getParams(PollingTask.this).getString("real", "0");

                        String cancelLabel = "实名";
                        String comfirmLabel = "切换账号";


                        // With real "0" the buttons read 实名 (cancel) and 切换账号 (confirm); with any
                        // other value they read 切换账号 (cancel) and 退出 (confirm).
                        if ("0".equals(real)) {
                            cancelLabel = "实名";
                            comfirmLabel = "切换账号";
                        } else {
                            cancelLabel = "切换账号";
                            comfirmLabel = "退出";
                        }

                        Dialog dialog = new OkTipDialog(activity, msg, cancelLabel, comfirmLabel,
                                new OkTipDialog.TipDialogListener() {
                                    // This always logs out first. With real "0" it then calls the
                                    // logout listener if one is registered, or else exits the game
                                    // process; with any other value it exits the process directly.
                                    @Override
                                    public void onCancel(View v) {
                                        {
                                            //退出

                                            DataCacheHandler.logout(activity);

                                            if ("0".equals(real)) {
                                                OkCallback<Void> logoutListener = DataCacheHandler.getLogoutListener();
                                                if (logoutListener != null) {
                                                    logoutListener.onSuccess(null);
                                                } else {
                                                    OkAppUtil.exitGameProcess(activity);
                                                }
                                            } else {
                                                OkAppUtil.exitGameProcess(activity);
                                            }


                                        }
                                    }

                                    @Override
                                    public void onClick(View v) {
                                        // With real "0" this opens a real-name dialog that cannot
                                        // be cancelled. With any other value it logs out and then
                                        // calls the logout listener, or exits the game process
                                        // when none is set.
                                        if ("0".equals(real)) {
                                            OkRealNameDialog realNameDialog = new OkRealNameDialog(activity);
                                            realNameDialog.setCancelable(false);
                                            realNameDialog.setCanceledOnTouchOutside(false);
                                            realNameDialog.cancelCloseButtonAndToast("ok_real_name_authentication_mark");
                                            realNameDialog.show();
                                        } else {
                                            //切换账号
                                            DataCacheHandler.logout(activity);

                                            OkCallback<Void> logoutListener = DataCacheHandler.getLogoutListener();
                                            if (logoutListener != null) {
                                                logoutListener.onSuccess(null);
                                            } else {
                                                OkAppUtil.exitGameProcess(activity);
                                            }

                                        }
                                    }
                                });
                        // Back presses and outside touches cannot dismiss the dialog, so the user
                        // must pick one of the two buttons.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();

                        // Polling stops once the dialog is shown, so one code-1 reply ends polling
                        // until startPolling is called again.
                        OkRealNamePollingUtils.cancelPolling();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The anonymous Runnable uses this static accessor to read the Bundle that was passed to the
     * constructor.
     */
    public static Bundle getParams(PollingTask task) {
        return task.params;
    }


}
