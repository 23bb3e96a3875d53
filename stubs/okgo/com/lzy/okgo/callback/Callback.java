// Stand-in for OkGo's callback base (com.lzy.okgo.callback, not served); called on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

import java.io.IOException;

public abstract class Callback<T> {

    /** 在OkHttp线程中把原始响应转换为T */
    public abstract T convertResponse(okhttp3.Response response) throws IOException;

    public abstract void onSuccess(Response<T> response);

    /** 非2xx响应或网络错误 */
    public void onError(Response<T> response) {
    }
}
