// Stand-in for xUtils' HttpUtils: download() really fetches the URL with HttpURLConnection on a background thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {
    private static final Pattern FILENAME =
            Pattern.compile("filename\\s*=\\s*\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);

    /**
     * Downloads url into target. Callbacks (d() first, then onLoading, then exactly one of onSuccess
     * or onFailure) are posted to the main Looper. autoResume: a non-empty target is continued with a
     * Range request (a 200 reply rewrites it, a 416 reply counts as already complete). autoRename:
     * the file is renamed in its directory to the Content-Disposition filename, if the server sends one.
     */
    public void download(final String url, final String target, final boolean autoResume,
                         final boolean autoRename, final RequestCallBack<File> callback) {
        // Returns void, unlike xUtils, whose download returns an HttpHandler that the caller can
        // use to cancel; a transfer started here runs until it ends or fails.
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(callback::d);
        new Thread(() -> run(main, url, new File(target), autoResume, autoRename, callback),
                "HttpUtils-download").start();
    }

    private static void run(Handler main, String url, File file, boolean autoResume,
                            boolean autoRename, RequestCallBack<File> callback) {
        HttpURLConnection c = null;
        try {
            long have = autoResume && file.isFile() ? file.length() : 0;
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            if (have > 0) {
                c.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = c.getResponseCode();
            // A 416 reply to a resume request counts as success here; xUtils instead reports it
            // through onFailure as an HttpException with code 416, saying the file may already be
            // complete.
            if (code == 416 && have > 0) {
                succeed(main, callback, file, code);
                return;
            }
            if (code < 200 || code >= 300) {
                String msg = code + " " + c.getResponseMessage();
                HttpException e = new HttpException(code, msg);
                main.post(() -> callback.onFailure(e, msg));
                return;
            }
            boolean append = have > 0 && code == 206;
            long current = append ? have : 0;
            long len = c.getContentLengthLong();
            long total = len < 0 ? -1 : len + current;
            long lastReport = 0;
            try (InputStream in = c.getInputStream();
                 OutputStream out = new FileOutputStream(file, append)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    current += n;
                    long now = System.nanoTime();
                    if (now - lastReport > 200_000_000L) {
                        lastReport = now;
                        postLoading(main, callback, total, current);
                    }
                }
            }
            postLoading(main, callback, total, current);
            if (autoRename) {
                file = rename(file, c.getHeaderField("Content-Disposition"));
            }
            succeed(main, callback, file, code);
        } catch (IOException | RuntimeException e) {
            String msg = String.valueOf(e.getMessage());
            HttpException he = new HttpException(msg, e);
            main.post(() -> callback.onFailure(he, msg));
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private static void postLoading(Handler main, RequestCallBack<File> cb, long total, long current) {
        main.post(() -> cb.onLoading(total, current, false));
    }

    private static void succeed(Handler main, RequestCallBack<File> cb, File file, int code) {
        ResponseInfo<File> info = new ResponseInfo<>(file, code);
        main.post(() -> cb.onSuccess(info));
    }

    private static File rename(File file, String disposition) {
        if (disposition == null) {
            return file;
        }
        Matcher m = FILENAME.matcher(disposition);
        if (!m.find()) {
            return file;
        }
        String name = new File(m.group(1).trim()).getName();
        if (name.isEmpty() || name.equals(file.getName())) {
            return file;
        }
        File renamed = new File(file.getParentFile(), name);
        return file.renameTo(renamed) ? renamed : file;
    }
}
