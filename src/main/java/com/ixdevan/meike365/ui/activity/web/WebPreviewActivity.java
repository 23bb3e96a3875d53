/*
 * Shows a web page in a full-screen WebView, with the URL taken from an intent extra. `init` reads
 * that URL and loads it, so it relies on `initView` having already found the WebView.
 */
package com.ixdevan.meike365.ui.activity.web;

import android.util.Log;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixdevan.meike365.R;
import com.ixdevan.meike365.ui.base.BaseNewActivity;

@Route(path = "/ui/activity/web/activity_preview")
public class WebPreviewActivity extends BaseNewActivity {
    private WebView wv_web_preview;

    @Override
    protected void initBarView() {
        setContentView(R.layout.activity_web_preview);
        setTitleBarGone(true);
    }

    @Override
    protected void initView() {
        wv_web_preview = (WebView) findViewById(R.id.wv_web_preview);
    }

    @Override
    protected void init() {
        // The extra's key is the string resource's text, so the sender must put the URL under that
        // same resource string. If the extra is absent, null is passed on to `loadUrl`.
        String loadUrl = getIntent().getStringExtra(getString(R.string.web_intent_preview_url));
        Log.e("error", "loadUrl = " + loadUrl);
        wv_web_preview.loadUrl(loadUrl);
        wv_web_preview.getSettings().setJavaScriptEnabled(true);
    }
}
