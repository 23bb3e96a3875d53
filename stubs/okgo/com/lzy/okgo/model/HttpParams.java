// Stand-in for OkGo's HttpParams (com.lzy.okgo.model, not served): one value per key.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams {

    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value, boolean... isReplace) {
        if (key != null && value != null) {
            urlParamsMap.put(key, value);
        }
    }
}
