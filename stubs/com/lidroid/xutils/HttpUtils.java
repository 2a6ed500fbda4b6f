/*
 * Stand-in for xUtils 2's HttpUtils, which no registry serves: only the members that the app
 * calls. It does the real work: a GET with HttpURLConnection off the main thread, with the
 * configured timeout, and the callbacks on the main looper.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Unlike xUtils 2, send returns no handler, so a request can't be cancelled, each request gets its
 * own thread, and onLoading and onCancelled are never called.
 */
public class HttpUtils {
    /**
     * System property naming the server that answers in place of the weather API, such as
     * http://127.0.0.1:8089. Without it URLs are used as given.
     */
    public static final String WEATHER_SERVER_PROPERTY = "weather.server";
    private static final String WEATHER_API = "https://api.openweathermap.org";

    private int mTimeout = 15000;

    public HttpUtils configTimeout(int timeout) {
        mTimeout = timeout;
        return this;
    }

    public void send(final HttpRequest.HttpMethod method, String url, final RequestCallBack<String> callBack) {
        final String target = resolve(url);
        final int timeout = mTimeout;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        callBack.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(target).openConnection();
                    connection.setRequestMethod(method.name());
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    int status = connection.getResponseCode();
                    if (status < 200 || status > 299) {
                        fail(mainHandler, callBack, "HTTP " + status + " " + connection.getResponseMessage());
                        return;
                    }
                    final String body = read(connection.getInputStream());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<String>(body));
                        }
                    });
                } catch (IOException e) {
                    fail(mainHandler, callBack, e.toString());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "HttpUtils").start();
    }

    private static void fail(Handler mainHandler, final RequestCallBack<String> callBack, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(new HttpException(msg), msg);
            }
        });
    }

    private static String resolve(String url) {
        String server = System.getProperty(WEATHER_SERVER_PROPERTY);
        if (server != null && !server.isEmpty() && url.startsWith(WEATHER_API)) {
            return server + url.substring(WEATHER_API.length());
        }
        return url;
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
