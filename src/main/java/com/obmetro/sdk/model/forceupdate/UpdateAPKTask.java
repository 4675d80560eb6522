/*
 * Downloads a file from a URL on a background thread into a directory, resuming from the bytes
 * already present in a local file of the same name. The caller runs it with the URL as the first
 * parameter. onPreExecute notifies the listener. doInBackground checks the remote length, requests
 * the missing byte range, appends it and publishes percent progress. onPostExecute then reports
 * the saved path or an error, and setting isPause mid-copy stops the loop and reports the percent
 * reached.
 */
package com.obmetro.sdk.model.forceupdate;

import android.os.AsyncTask;

import com.obmetro.sdk.callback.DownloadListener;
import com.obmetro.sdk.utils.CloseUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateAPKTask extends AsyncTask<String, Integer, Boolean> {

    public DownloadListener downloadListener;

    public File downloadPath;

    public String fileName;

    /**
     * Read on every chunk by the copy loop; once true, the next chunk is not written and the task
     * ends with a false result.
     */
    public boolean isPause = false;

    public UpdateAPKTask(DownloadListener downloadListener, File downloadPath) {
        this.downloadListener = downloadListener;
        this.downloadPath = downloadPath;
    }

    /**
     * Opens a connection only to read the declared length; getContentLength gives -1 when the
     * server sends none, so 0 comes back only for a declared zero length.
     */
    private long getContentLength(String downloadUrl) throws IOException {
        URL url = new URL(downloadUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        long contentLength = connection.getContentLength();
        if (contentLength == 0) {
            return 0L;
        }
        return contentLength;
    }

    @Override
    public Boolean doInBackground(String... params) {
        InputStream is = null;
        RandomAccessFile savedFile = null;
        File file = null;
        long downloadedLength = 0;
        try {
            String downloadUrl = params[0];
            fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));

            file = new File(downloadPath, fileName);
            long contentLength = getContentLength(downloadUrl);

            // A local file with exactly the remote length counts as complete; a shorter or longer
            // one sets the resume offset to its size.
            if (file.exists()) {
                if (file.length() == contentLength) {
                    return true;
                } else {
                    downloadedLength = file.length();
                }
            }
            if (contentLength == 0) {
                return false;
            } else if (contentLength == downloadedLength) {
                return true;
            }
            URL DownloadUrl = new URL(downloadUrl);
            HttpURLConnection connection = (HttpURLConnection) DownloadUrl.openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("GET");
            // Asks only for bytes from the resume offset on; with offset 0 this requests the whole
            // body.
            connection.setRequestProperty("Range", "bytes=" + downloadedLength + "-");
            is = connection.getInputStream();
            // A server that ignores the range replies with the full body rather than 206, so the
            // offset is reset and the file rewritten from the start.
            if (downloadedLength > 0 && connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                downloadedLength = 0;
            }

            savedFile = new RandomAccessFile(file, "rw");
            // Truncates any bytes past the offset before writing, so the file holds only the kept
            // prefix.
            savedFile.setLength(downloadedLength);
            savedFile.seek(downloadedLength);
            byte[] b = new byte[1024];
            int totalLength = 0;
            int len;
            while ((len = is.read(b)) != -1) {
                if (!isPause) {
                    totalLength += len;
                    savedFile.write(b, 0, len);
                    // Percent counts bytes from earlier runs too: resuming at 500 of 2000 bytes,
                    // 1024 new bytes give (1024+500)*100/2000 = 76.
                    int progress = (int) ((totalLength + downloadedLength) * 100 / contentLength);
                    publishProgress(progress);
                } else {
                    downloadListener.pause((int) ((totalLength + downloadedLength) * 100 / contentLength));
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (is != null) {
                    CloseUtil.closeQuietly(is);
                }
                if (savedFile != null) {
                    CloseUtil.closeQuietly(savedFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostExecute(Boolean status) {
        super.onPostExecute(status);
        if (status) {
            // Rebuilds the saved path from the directory, a separator and the slash-prefixed name.
            downloadListener.finish(downloadPath.getPath() + File.separator + fileName);
        } else {
            downloadListener.error("下载失败");
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        downloadListener.before();
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        downloadListener.progress(values[0]);
    }


}
