// Stand-in for OkGo's CacheManager (com.lzy.okgo.db, not served).
package com.lzy.okgo.db;

public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /** 本替身不缓存任何响应，没有可清除的内容 */
    public boolean clear() {
        return true;
    }
}
