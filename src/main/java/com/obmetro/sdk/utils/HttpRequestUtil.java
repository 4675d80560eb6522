/*
 * Sends a RequestData over HttpURLConnection and returns the response body as a String.
 * sendRequest dispatches on the method name, and POST goes through postFormWithRetry, which
 * repeats postForm until a reply is non-empty and does not start with "Exception:". postForm picks
 * a multipart or url-encoded body by URL prefix, and readResponse turns the status and body into
 * the returned text. Errors never propagate as exceptions: they come back as text starting with
 * "Exception:" or as "", and callers must check for both.
 */
package com.obmetro.sdk.utils;

import android.text.TextUtils;

import com.obmetro.sdk.entity.request.RequestData;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpRequestUtil {

    public static String LINE_END = "\r\n";
    public static String BOUNDARY_PREFIX = "--";
    /**
     * The same BOUNDARY appears in the Content-Type header and in every part delimiter, so the two
     * must agree; these fields are not final, and a change applies to all later requests.
     */
    public static String BOUNDARY = "******";

    public static String sendRequest(RequestData data) {
        // The default is a single attempt.
        return sendRequest(data, 1);
    }

    /**
     * Matching is case-sensitive, so "post" or any other method gives "".
     */
    public static String sendRequest(RequestData data, int retryTime) {
        String method = data.getRequestMethod();
        if("POST".equals(method)) {
            return postFormWithRetry(data, retryTime);
        } else if("GET".equals(method)) {
            return getRequest(data, retryTime);
        }
        return "";
    }

    public static String postFormWithRetry(RequestData data, int retryTime) {
        String response = "";
        // retryTime is the total number of attempts, not the number of extra ones; with 0 or less
        // the loop never runs and "" is returned. With 3 and replies "Exception:...", "", "ok",
        // the loop stops after the third call.
        for(int i = 0; i < retryTime; i++) {
            response = postForm(data);
            // An empty reply and an error string both count as failures, but the last reply is
            // returned even when every attempt failed.
            if(!TextUtils.isEmpty(response) && !response.startsWith("Exception:")) {
                break;
            }
        }
        return response;
    }

    public static String postForm(RequestData data) {
        String requestUrl = data.getRequestUrl();
        String requestParams = data.getRequestParams();

        HttpURLConnection urlConnection = null;
        DataOutputStream dos = null;
        OutputStream outStream = null;
        String response = null;

        try {
            URL url = new URL(requestUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            // Both timeouts are 30,000 ms.
            urlConnection.setConnectTimeout(30*1000);
            urlConnection.setReadTimeout(30*1000);
            urlConnection.setRequestMethod("POST");
            // Requests to one host prefix are sent as multipart/form-data; all others are sent
            // url-encoded.
            if (requestUrl.startsWith("https://api.253.com")) {
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Connection", "Keep-alive");
                // 设置请求编码方式
                urlConnection.setRequestProperty("Content-Type","multipart/form-data; boundary=" + BOUNDARY);
                outStream = urlConnection.getOutputStream();

                dos = new DataOutputStream(outStream);
                StringBuilder builder = new StringBuilder();
                // requestParams is read as key=value pairs joined by '&'; the split limit of 2
                // keeps any later '=' inside the value, so "a=1&b=x=y" gives parts a → "1" and b →
                // "x=y". A pair without '=' makes keyAndValues[1] throw, and the last catch turns
                // that into an "Exception:" reply.
                String[] strings = requestParams.split("&");
                for (String param : strings) {
                    String[] keyAndValues = param.split("=",2);

                    builder.append(BOUNDARY_PREFIX)
                            .append(BOUNDARY).append(LINE_END)
                            // 参数头设为属性
                            .append("Content-Disposition: form-data; name=")
                            .append("\"")
                            .append(keyAndValues[0])
                            .append("\"")
                            .append(LINE_END)
                            .append("Content-Type: text/plain; charset=")
                            .append("UTF-8").append(LINE_END)
                            // 参数头设为属性结束
                            .append(LINE_END)
                            // 参数值
                            .append(keyAndValues[1])
                            .append(LINE_END);
                }

                // 加上最后一个参数结束的boundary
                builder.append(BOUNDARY_PREFIX)
                        .append(BOUNDARY).append(BOUNDARY_PREFIX)
                        .append(LINE_END);
                // The closing delimiter is the boundary followed by "--". getBytes() with no
                // argument encodes with the platform default charset, although each part header
                // declares UTF-8.
                dos.write(builder.toString().getBytes());
            } else {
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                outStream = urlConnection.getOutputStream();
                dos = new DataOutputStream(outStream);
                // The parameters are written exactly as given; nothing here URL-encodes them, so
                // requestParams must already be encoded.
                dos.write(requestParams.getBytes());
            }
            dos.flush();
            // readResponse must run before the finally block disconnects the connection.
            response = readResponse(urlConnection);
            OkLogger.logDebug("requestUrl : " + requestUrl + "\nrequestParams : " + requestParams + "\nresponse : " + response);
        } catch (ProtocolException e) {
            e.printStackTrace();
            OkLogger.logError("ProtocolException === " + e.getMessage());
            // Every catch returns text starting with "Exception:" so that postFormWithRetry counts
            // it as a failed attempt. ProtocolException and MalformedURLException are subclasses
            // of IOException, so their catches must stay before the IOException catch.
            response = "Exception:没有指定通信协议异常，" + e.getLocalizedMessage();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            OkLogger.logError("Exception:" + e.getLocalizedMessage());
            response = "Exception:URL 异常，" + e.getLocalizedMessage();;
        } catch (IOException e) {
            e.printStackTrace();
            OkLogger.logError("Exception:" + e.getLocalizedMessage());
            response = "Exception:" + e.getLocalizedMessage();;
        } catch (Exception e) {
            e.printStackTrace();
            OkLogger.logError("Exception:" + e.getLocalizedMessage());
            response = "Exception:" + e.getLocalizedMessage();
        } finally {
            // dos wraps outStream, and both are closed quietly; the connection is then released
            // whether or not the request succeeded.
            CloseUtil.closeQuietly(outStream);
            CloseUtil.closeQuietly(dos);
            if(urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return response;
    }

    public static String getRequest(RequestData data, int retryTime) {
        return null;
    }

    public static String readResponse(HttpURLConnection urlConnection) {
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        int responseCode = 1001;
        try {
            responseCode = urlConnection.getResponseCode();
            // Only status 200 reads the body. Any other code, including other 2xx codes, becomes
            // "Exception:" text with the code and message, which the retry loop treats as a
            // failure.
            if(responseCode == HttpURLConnection.HTTP_OK) {
                is = urlConnection.getInputStream();
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                // Copies the body in 1024-byte chunks until read returns -1, then decodes it as
                // UTF-8 whatever the response's Content-Type says.
                while((len = is.read(buffer)) > 0) {
                    baos.write(buffer, 0, len);
                }
                return new String(baos.toByteArray(), "utf-8");
            } else {
                return "Exception:" + "\n" +"响应码：" + responseCode + "\n返回信息：" + urlConnection.getResponseMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtil.closeQuietly(is);
            CloseUtil.closeQuietly(baos);
        }
        // Reached only after a caught exception; "" is also treated as a failure by
        // postFormWithRetry.
        return "";
    }
}
