/*
 * Runs form POSTs off the main thread. doInBackground posts each HttpTaskObject in turn and wraps
 * each outcome in its own Message. onPostExecute then sends those messages to the complete handler
 * on the main thread, in request order. A failing request does not stop the ones after it. The
 * handler must be set by the time the task finishes, or the results are dropped.
 */
package com.priterix.net;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Posts each HttpTaskObject as a UTF-8 form and hands the complete handler one Message per object:
 * arg1 1 and obj the body, or arg1 0 and obj an error text.
 */
public class HttpTask extends AsyncTask<HttpTaskObject, Void, ArrayList<Message>> {
    /**
     * Milliseconds, applied separately to connecting and to each read.
     */
    private static final int TIME_OUT = 10000;

    private Handler completeHandler = null;

    public void setCompleteHandler(Handler handler) {
        completeHandler = handler;
    }

    @Override
    protected ArrayList<Message> doInBackground(HttpTaskObject... objects) {
        ArrayList<Message> results = new ArrayList<Message>();
        for (HttpTaskObject object : objects) {
            Message msg = new Message();
            try {
                msg.obj = post(object);
                msg.arg1 = 1;
            } catch (Exception e) {
                Log.e("PRITERIX", "HttpTask " + object.getUrl() + " : " + e);
                msg.obj = e.toString();
                msg.arg1 = 0;
            }
            results.add(msg);
        }
        return results;
    }

    @Override
    protected void onPostExecute(ArrayList<Message> results) {
        if (completeHandler == null) {
            return;
        }
        for (Message msg : results) {
            completeHandler.sendMessage(msg);
        }
    }

    private String post(HttpTaskObject object) throws Exception {
        // Pairs are joined with '&', with each name and value URL-encoded as UTF-8. A null value
        // leaves just the bare name, so (a, "x y") and (b, null) give a=x+y&b.
        StringBuilder form = new StringBuilder();
        for (BasicNameValuePair pair : object.getData()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            if (pair.getValue() != null) {
                form.append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
        }
        byte[] body = form.toString().getBytes("UTF-8");

        HttpURLConnection conn = (HttpURLConnection) new URL(object.getUrl()).openConnection();
        try {
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The body size is known before sending, so the request streams with a Content-Length
            // header instead of being buffered by the connection.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();

            // Anything but 200 counts as a failure, other 2xx codes included.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + code + " " + conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            // The whole body is collected before decoding, so a UTF-8 character split across two
            // 1024-byte reads still decodes correctly.
            while ((len = in.read(buf)) > 0) {
                bytes.write(buf, 0, len);
            }
            in.close();
            return new String(bytes.toByteArray(), "UTF-8");
        } finally {
            // Runs after success and after any throw once the connection is open.
            conn.disconnect();
        }
    }
}
