// Stand-in for OkGo's request base (com.lzy.okgo.request.base, not served): builds and sends an
// OkHttp call and hands the answer to the callback on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected HttpHeaders headers = new HttpHeaders();
    protected HttpParams params = new HttpParams();

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(HttpParams httpParams) {
        params.urlParamsMap.putAll(httpParams.urlParamsMap);
        return (R) this;
    }

    /** 由子类给出方法和请求体 */
    protected abstract okhttp3.Request.Builder generateRequest(HttpUrl httpUrl);

    public void execute(final Callback<T> callback) {
        String target = url;
        String server = System.getProperty("okgo.server");
        // Unlike OkGo, which reads no such setting, this stub sends each request to the server
        // named in the okgo.server system property whenever that property is set; AppHost sets it
        // to its local stub server before each test.
        if (server != null) {
            // 只换scheme、host和port，路径与查询原样保留
            target = url.replaceFirst("^\\w+://[^/?#]*", server);
        }
        okhttp3.Request.Builder builder = generateRequest(HttpUrl.get(target)).tag(tag);
        for (Map.Entry<String, String> e : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        Call sent = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
        OkGo.getInstance().sent(sent);
        sent.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, callback, false, -1, null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    deliver(call, callback, response.isSuccessful(), response.code(), callback.convertResponse(response));
                } catch (IOException e) {
                    deliver(call, callback, false, response.code(), null);
                }
            }
        });
    }

    private void deliver(final Call call, final Callback<T> callback, final boolean success, int code, T body) {
        final Response<T> response = new Response<>(code, body);
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (!OkGo.getInstance().deliver(call)) {
                    return;
                }
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
