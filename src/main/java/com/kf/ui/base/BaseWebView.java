/*
 * WebView that configures itself from every constructor through init: JavaScript, DOM storage,
 * zoom, file access and multiple windows are turned on, and pages skip the HTTP cache. Links with
 * an http or https scheme load inside the view. Any other scheme is handed to the system as an
 * ACTION_VIEW intent so an installed app can open it.
 */
package com.kf.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kf.core.utils.LogUtil;

public class BaseWebView extends WebView {

    private Context mContext;

    public BaseWebView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init() {
        initWebViewSettings();
        setClickable(true);
        // The client decides per navigation whether the WebView loads the url itself or hands it
        // off.
        setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("shouldOverrideUrlLoading = " + url);
                // Returning false lets this WebView load the page itself.
                if (url.startsWith("http:") || url.startsWith("https:") ) {
                    return false; //表示webview继续处理
                }

                LogUtil.d("url = " + url);
                // startActivity throws when no installed app handles the scheme; the exception is
                // caught and printed, and true is still returned, so the WebView never tries to
                // load that scheme.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    if(url.contains("alipay")){
                    }
                    e.printStackTrace();
                }

                return true;//表示不再通过webview继续加载
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // LOAD_NO_CACHE sends every load to the network rather than to the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

}
