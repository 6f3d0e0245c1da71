/*
 * Routes every GET and POST through one shared AsyncHttpClient and checks the JVM proxy properties
 * on each call.
 */
package com.mitaro.huibenbox.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * loopj AsyncHttpClient 的静态封装；设置了 http.proxyHost/http.proxyPort 时经该代理访问
 */
public class HttpUtil {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    private static AsyncHttpClient client() {
        // The proxy is set again on every request, so a property changed at runtime applies to the
        // next call. The port defaults to 80, and a non-numeric port makes parseInt throw.
        String host = System.getProperty("http.proxyHost");
        if (host != null && !host.isEmpty()) {
            client.setProxy(host, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
        }
        return client;
    }

    public static void get(String url, ResponseHandlerInterface handler) {
        client().get(url, handler);
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        client().post(url, params, handler);
    }
}
