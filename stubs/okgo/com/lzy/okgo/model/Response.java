// Stand-in for OkGo's Response (com.lzy.okgo.model, not served): code -1 when no answer came.
package com.lzy.okgo.model;

public class Response<T> {

    private final int code;
    private final T body;

    public Response(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public T body() {
        return body;
    }
}
