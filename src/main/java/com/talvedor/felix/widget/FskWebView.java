/*
 * WebView that installs its own page and chrome clients. It turns on JavaScript, DOM storage, file
 * access, zoom with built-in controls, wide-viewport overview layout and media playback without a
 * user gesture. Pages come from the cache whenever a cached copy exists, even an expired one, and
 * from the network otherwise. Mixed HTTP content on HTTPS pages is handled in compatibility mode.
 */
package com.talvedor.felix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import checks.Checks;

import app.popup.FullscreenChromeClient;
import widgets.PageWebViewClient;

@SuppressLint({"SetJavaScriptEnabled", "SourceLockedOrientationActivity"})
public final class FskWebView extends WebView {
    public FskWebView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        Checks.checkNotNullParameter("context", context);
        setWebViewClient(new PageWebViewClient());
        setWebChromeClient(new FullscreenChromeClient(this, context));
        var settings = getSettings();
        settings.setSupportZoom(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true); // 支持 JS
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);

        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setBuiltInZoomControls(true); // 支持双击和缩放
    }
}
