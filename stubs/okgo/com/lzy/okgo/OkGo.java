// Stand-in for OkGo (com.lzy.okgo, not served): real HTTP through OkHttp 3.
// System property okgo.server (e.g. http://127.0.0.1:8365) replaces every request's scheme, host and port.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static OkGo instance;
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final HttpHeaders commonHeaders = new HttpHeaders();
    // 已发出、回调尚未执行的请求
    private final List<Call> calls = new ArrayList<>();

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /**
     * The application is ignored here; the library keeps it, and its getContext throws until init
     * has been called.
     */
    public OkGo init(Application app) {
        return this;
    }

    public OkGo addCommonHeaders(HttpHeaders headers) {
        commonHeaders.headersMap.putAll(headers.headersMap);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Handler getDelivery() {
        return delivery;
    }

    /** 取消带此tag的请求：其回调不再执行 */
    public void cancelTag(Object tag) {
        synchronized (calls) {
            for (Call call : calls) {
                // A null tag throws a NullPointerException here, where the library's cancelTag
                // returns without doing anything.
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    public void sent(Call call) {
        synchronized (calls) {
            calls.add(call);
        }
    }

    /** 回调前调用：请求未被取消时为true */
    public boolean deliver(Call call) {
        synchronized (calls) {
            calls.remove(call);
        }
        return !call.isCanceled();
    }
}
