/*
 * Downloads a remote file on the shared ThreadPool and writes it under the app's external storage
 * folder. It reports progress, the saved path or an error through a DownLoadCallback.
 * startDownload and startDownloadMp3 differ only in the file suffix; both go through download,
 * which names each file by the current time in milliseconds. Each download ends with exactly one
 * call to completed or error, after any number of progress calls.
 */
package com.mitaro.huibenbox.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程下载视频或背景音乐到 /hbs/video/，回调也在该线程
 */
public class DownloadUtils {

    /**
     * progress receives the bytes read so far and the Content-Length; completed receives the
     * absolute path of the saved file.
     */
    public interface DownLoadCallback {
        void progress(int downloaded, int total);

        void completed(String localPath);

        void error();
    }

    private final DownLoadCallback callback;

    public DownloadUtils(DownLoadCallback callback) {
        this.callback = callback;
    }

    public void startDownload(String url) {
        download(url, ".mp4");
    }

    public void startDownloadMp3(String url) {
        download(url, ".mp3");
    }

    private void download(final String url, final String suffix) {
        ThreadPool.getThreadPool().addTask(new Runnable() {
            @Override
            public void run() {
                // FolderUtil.createFile makes the target directory first if it is missing.
                File file = new File(FolderUtil.createFile("/hbs/video/"), System.currentTimeMillis() + suffix);
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Any status other than 200, redirects included, becomes an IOException so
                    // that it takes the error path.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    int total = conn.getContentLength();
                    int done = 0;
                    byte[] buf = new byte[8192];
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            // getContentLength is -1 when the server sends no length; then
                            // progress is never reported, but the download still completes.
                            if (total > 0) {
                                callback.progress(done, total);
                            }
                        }
                    } finally {
                        // The streams close in finally, so a failed read or write still releases
                        // them before the catch deletes the partial file.
                        out.close();
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The partial file is removed, then error is called, and the return skips
                    // completed.
                    file.delete();
                    callback.error();
                    return;
                }
                callback.completed(file.getAbsolutePath());
            }
        });
    }
}
