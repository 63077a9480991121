/*
 * Each call runs the whole exchange on its own new thread, so calls can finish in any order, and
 * each caller tells replies apart by requestCode. The body is form-encoded UTF-8, and null values
 * are sent as empty strings. Results are posted through a handler bound to the main looper, so
 * listeners run on the UI thread and may update views.
 */
package com.rs.dhb.net.request;

import android.os.Handler;
import android.os.Looper;

import com.rsung.dhbplugin.net.NetworkListener;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form fields to the server on a background thread and hands the reply to the listener on
 * the main thread: HTTP 200 to networkSuccess, any other status or an I/O error to
 * networkFailure. Either way the loading dialog that the caller opened is closed.
 */
public class RequestUtil {

    /**
     * Bound to the main looper when the class loads, whichever thread first uses RequestUtil.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns straight away. The callback comes later on the main thread, after I/O errors as
     * well.
     */
    public static void sendRequest(final NetworkListener listener, final String url, final int requestCode, final Map<String, String> params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                String reply;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    // Connecting waits at most 10 s and each read at most 20 s. A timeout is
                    // thrown as an IOException and so becomes a failure.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(20000);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(encode(params).getBytes("UTF-8"));
                    out.close();
                    int status = conn.getResponseCode();
                    // Only 200 counts as success. For example, a 201 or 204 reply goes to
                    // networkFailure along with its body.
                    ok = status == HttpURLConnection.HTTP_OK;
                    // Replies other than 200 carry their body on the error stream. getErrorStream
                    // can return null when there is no body, and then the status message is used
                    // instead.
                    InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
                    reply = in == null ? conn.getResponseMessage() : read(in);
                    conn.disconnect();
                } catch (IOException e) {
                    // String.valueOf turns a null exception message into the text "null", so the
                    // listener always gets a non-null string.
                    reply = String.valueOf(e.getMessage());
                }
                // Copied into final locals so that the main-thread runnable can capture them.
                final boolean success = ok;
                final String result = reply;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is closed before the callback runs, so a listener that opens
                        // a dialog for a follow-up request does not have it closed here.
                        LoadingDialog.dismiss();
                        if (success) {
                            listener.networkSuccess(requestCode, result);
                        } else {
                            listener.networkFailure(requestCode, result);
                        }
                    }
                });
            }
        }).start();
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Example: entries a=serviceList and c=DingHuo give "a=serviceList&c=DingHuo". The
            // order follows the map's iteration, which a HashMap does not fix.
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bytes.write(buf, 0, n);
        }
        in.close();
        // Decoded only after every byte has arrived, so a multi-byte UTF-8 character split across
        // two 4096-byte reads is still decoded correctly.
        return bytes.toString("UTF-8");
    }
}
