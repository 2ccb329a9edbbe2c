/*
 * Shows a page with a title bar and a WebView that loads a fixed web address. The title switches
 * to the privacy heading when State.ifUser is false. Taps on links inside the page are blocked,
 * and the back icon closes the screen.
 */
package com.kf.ui.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.kf.core.bean.State;
import com.kf.core.res.UIManager;
import com.kf.core.utils.LogUtil;
import com.kf.ui.base.BaseActivity;
import com.kf.ui.base.BaseWebView;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 用户协议
 */
public class UserAgreementActivity extends BaseActivity {

    private ImageView kf_iv_back;
    private TextView kf_tv_title;
    private BaseWebView webView = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        setContentView(UIManager.getLayout(this, "kf_activity_user_agreement"));
        webView = findViewById(UIManager.getID(this, "kf_webpay"));//web组件
        kf_iv_back = findViewById(UIManager.getID(this, "kf_iv_back"));
        kf_tv_title = findViewById(UIManager.getID(this, "kf_tv_title"));
        // A false ifUser means privacy was requested. It is reset to true, so the next opening
        // defaults to the agreement title.
        if (!State.ifUser) {
            kf_tv_title.setText("隐私协议");
            State.ifUser = true;
        }
        kf_iv_back.setOnClickListener(view -> finish());
        // Dims the back icon while pressed. Returning false lets the click listener still finish
        // the activity.
        kf_iv_back.setOnTouchListener((view,event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                kf_iv_back.getDrawable().setAlpha(50);// 设置半透明.0~255，0为完全透明，255为完全不透明.点击颜色变深
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                kf_iv_back.getDrawable().setAlpha(255);// 设置不透明,点击后,颜色恢复
            }
            return false;
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from following links, so only the first loaded
                // page is shown.
                LogUtil.d("shouldOverrideUrlLoading = " + url);
                //拦截超链接，不加载新页面
                return true;
            }
        });
        webView.loadUrl("https://www.baidu.com/");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initVariable() {

    }
}
