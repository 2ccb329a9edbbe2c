/*
 * Sends form POSTs and query-string GETs asynchronously through one shared OkHttpClient. Both
 * methods build the request, rewrite its base address through resolve, log the method and URL, and
 * enqueue it with the caller's Callback.
 */
package com.kf.core.utils;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 所有请求走同一个 OkHttpClient，异步执行。
 * 系统属性 kf.server（如 http://127.0.0.1:8090）设置后，请求的协议、主机和端口换成它，路径和参数不变；
 * 未设置时按代码给的地址发送。
 */
public class HttpUtil {
    public static final String SERVER_PROPERTY = "kf.server";
    private static HttpUtil sInstance;
    private final OkHttpClient mClient = new OkHttpClient();

    public static HttpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new HttpUtil();
        }
        return sInstance;
    }

    /**
     * 表单方式提交
     */
    public void post(String url, Map<String, Object> params, Callback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Values pass through String.valueOf, so a null value is sent as the text "null".
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        enqueue(new Request.Builder().url(resolve(url)).post(body.build()).build(), callback);
    }

    /**
     * 参数拼在查询串里
     */
    public void get(String url, Map<String, Object> params, Callback callback) {
        HttpUrl.Builder builder = resolve(url).newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), callback);
    }

    private void enqueue(Request request, Callback callback) {
        LogUtil.d("request " + request.method() + " " + request.url());
        // OkHttp runs the callback on its worker thread, not the UI thread.
        mClient.newCall(request).enqueue(callback);
    }

    private static HttpUrl resolve(String url) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, and that includes a
        // malformed kf.server value.
        HttpUrl httpUrl = HttpUrl.get(url);
        String server = System.getProperty(SERVER_PROPERTY, "");
        if (server.isEmpty()) {
            return httpUrl;
        }
        HttpUrl target = HttpUrl.get(server);
        // Only the scheme, host and port are copied over; an https URL on the default port, with
        // kf.server set to an http address on 8090, keeps its path and query but goes out over
        // http to that host on 8090.
        return httpUrl.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }
}
