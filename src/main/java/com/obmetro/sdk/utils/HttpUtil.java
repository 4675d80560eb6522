/*
 * Blocking HTTP helpers built on HttpURLConnection. requestGet appends an encoded query string,
 * and requestPost sends a form-encoded body; both read a 200 response into a string through
 * readStream. buildQueryString URL-encodes parameters and can append an MD5 sign computed over the
 * sorted values. Exceptions are printed or logged rather than thrown, so an empty result covers a
 * non-200 status, an exception and a genuinely empty body alike.
 */
package com.obmetro.sdk.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class HttpUtil {
    /**
     * 读取响应流
     */
    public static String readStream(InputStream inputStream) {
        // Copies the stream in 1024-byte chunks until read returns -1, then closes both streams.
        // Any exception is logged under xyzsdk and yields null.
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            byteArrayOutputStream.close();
            inputStream.close();
            byte[] data = byteArrayOutputStream.toByteArray();

            // Decodes the bytes with the platform default charset, not an explicit one.
            return new String(data);
        } catch (Exception e) {
            Log.e("xyzsdk", e.toString());
        }
        return null;
    }

    /**
     * 构建请求参数
     */
    public static String buildQueryString(Map<String, String> params, boolean isNeedSign) throws UnsupportedEncodingException {
        StringBuilder strParams = new StringBuilder();
        int i = 0;
        // Pairs appear in the map's iteration order. Values are UTF-8 URL-encoded, but keys are
        // inserted as they are.
        for (String key : params.keySet()) {
            if (i++ > 0) {
                strParams.append("&");
            }
            strParams.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));
        }
        // The sign is the MD5 of the raw, unencoded values joined in ascending key order, with no
        // keys or separators. For example, {b:"2", a:"1"} signs "12".
        if (isNeedSign) {
            // 生成签名
            ArrayList<String> keys = new ArrayList<>(params.keySet());
            Collections.sort(keys);

            String unSignStr = "";
            for (String key : keys) {
                unSignStr += params.get(key);
            }
            String sign = DigestUtil.md5Hex(unSignStr);

            // i is positive only if the map had entries, so for an empty map the result is just
            // "sign=<md5 of empty string>" with no leading ampersand.
            if (i++ > 0) {
                strParams.append("&");
            }
            strParams.append(String.format("sign=%s", sign));
        }

        return strParams.toString();
    }

    /**
     * 发送Get请求
     */
    public static String requestGet(String urlString, Map<String, String> params) {
        String responseResults = "";

        try {
            // The query string is added only for a non-null, non-empty map, and GET requests are
            // never signed.
            if (params != null && params.size() != 0) {
                urlString += "?" + buildQueryString(params, false);
            }

            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(false);
            // Sets a 5-second connect timeout but no read timeout, so reading the response uses
            // the connection's default.
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            connection.connect();

            // Only status 200 is read; any other status, including other 2xx codes, returns the
            // empty string.
            if (connection.getResponseCode()==200){
                responseResults = readStream(connection.getInputStream());
                OkLogger.logError("Get方式请求成功，result--->" + responseResults);
            }else{
                OkLogger.logError("Get方式请求失败");
            }
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseResults;
    }

    /**
     * 发送Post请求
     */
    public static String requestPost(String urlString, Map<String, String> params, String postData) {
        String response = "";

        OutputStream os = null;
        DataOutputStream dos = null;
        HttpURLConnection connection = null;

        try {
            // 连接到服务器
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

            // 发送数据
            os = connection.getOutputStream();
            dos = new DataOutputStream(os);
            // Non-null params take precedence over postData and overwrite it. If both are null, an
            // empty body is sent.
            if (params != null) {
                postData = buildQueryString(params, false);
            } else if (postData == null) {
                postData = "";
            }
            OkLogger.d("post data=" + postData);
            // The body is encoded with the platform default charset, while the Content-Type header
            // declares form encoding.
            dos.write(postData.getBytes());
            dos.flush();

            // 接收返回数据
            if (connection.getResponseCode()==200){
                response = readStream(connection.getInputStream());
                Log.d("xyzsdk", "Post方式请求成功，response--->" + response);
            }else{
                Log.d("xyzsdk", "Post方式请求失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the streams and connection are released on success, on a non-200
            // status and on an exception.
            CloseUtil.closeQuietly(os);
            CloseUtil.closeQuietly(dos);
            if (connection != null) {
                connection.disconnect();
            }
        }

        return response;
    }
}
