/*
 * Runs one request synchronously on the calling thread: it posts the request's encoded body to its
 * URL and returns the UTF-8 response text on HTTP 200. Any other status, or any exception, comes
 * back as a string starting with "Exception:", so callers detect failure by that prefix rather
 * than by catching. Streams and the connection are released in finally on every path.
 */
package okxx.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okxx.util.OkLog;

/**
 * 同步执行一个请求，返回响应内容；失败时返回 "Exception:" + 异常信息
 */
public class HttpExecutor {

    /**
     * In milliseconds; the 30 seconds applies separately to connecting and to each read.
     */
    public static final int TIMEOUT = 30 * 1000;

    public static String execute(BaseRequest request) {
        String requestUrl = request.getUrl();
        String body = request.encodeData();
        // A null body is sent as zero bytes.
        if (body == null) {
            body = "";
        }
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // Always POST; getMethod only chooses the Content-Type below.
            connection.setRequestMethod("POST");
            if ("POST_ANTI".equals(request.getMethod())) {
                connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            } else {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            }
            outputStream = connection.getOutputStream();
            outputStream.write(body.getBytes("UTF-8"));
            outputStream.flush();

            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // For example, a 404 returns "Exception:HTTP 404 " plus the server's reason
                // phrase, and the body is never read.
                return "Exception:HTTP " + responseCode + " " + connection.getResponseMessage();
            }
            inputStream = connection.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Reads until read returns -1 at end of stream; the bytes are decoded once at the end,
            // so a multi-byte character split across chunks stays intact.
            while ((len = inputStream.read(buffer)) > 0) {
                baos.write(buffer, 0, len);
            }
            String response = baos.toString("UTF-8");
            OkLog.logDebug("requestUrl : " + requestUrl + "\nrequestParams : " + body + "\nresponse : " + response);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            OkLog.logError("Exception:" + e.toString());
            return "Exception:" + e.toString();
        } finally {
            // Runs on every path, including the early non-200 return and the exception return.
            CloseUtils.close(outputStream);
            CloseUtils.close(inputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
