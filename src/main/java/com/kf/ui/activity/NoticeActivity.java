/*
 * Notice screen that sizes its window from the display size and orientation, shows the page whose
 * URL arrives in the intent's "noticeUrl" extra, and reports back through a static UnionCallBack.
 * The callback is stored by init, so init must run before the user presses the next button or the
 * back key, because both call onSuccess(null) on it directly.
 */
package com.kf.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.kf.core.interf.CheckUpdateCallBack;
import com.kf.core.interf.UnionCallBack;
import com.kf.core.res.UIManager;
import com.kf.core.utils.LogUtil;
import com.kf.ui.base.BaseActivity;
import com.kf.ui.base.BaseWebView;

public class NoticeActivity extends BaseActivity implements
        CheckUpdateCallBack {

    private String noticeUrl;

    /**
     * Static, so init can store it on any instance and the displayed screen still reaches it.
     */
    private static UnionCallBack checkUnionCallBack;



    private BaseWebView webView = null;
    private Button nextbtn;

    private static NoticeActivity sInstance;

    public static NoticeActivity getInstance() {
        if (sInstance == null) {
            sInstance = new NoticeActivity();
        }

        return sInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        int contentViewId = this.getResources().getIdentifier(
                "kf_activity_notice", "layout", this.getPackageName());
        this.setContentView(contentViewId);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Portrait uses 90% of the width and half the height; landscape uses two thirds of each;
        // any other orientation keeps the existing size. Example: a 1080x2400 portrait display
        // gives 972x1200, and a 2400x1080 landscape display gives 1600x720.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        int ori = getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_PORTRAIT)// 依据设备的方向设置Window的属性
        {
            params.width = width*9/10;
            params.height = height / 2;
        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = width*2/3;
            params.height = height*2/3;
        }
        window.setAttributes(params);

        noticeUrl = getIntent().getStringExtra("noticeUrl");
        LogUtil.d("公告地址：" + noticeUrl);
        webView = findViewById(UIManager.getID(this,
                "kf_webnotice"));
        nextbtn=findViewById(UIManager.getID(this,"kf_nextbtn"));
        // Reports success with no data, then closes the screen.
        nextbtn.setOnClickListener(v -> {
            checkUnionCallBack.onSuccess(null);
            this.finish();
        });



        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true means links in the notice page are never followed inside the
                // WebView, and nothing else handles them here.
                return true;
            }
        });

        webView.loadUrl(noticeUrl);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initVariable() {
    }

    @Override
    public void init(UnionCallBack callback) {
        checkUnionCallBack = callback;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also reports success, then the default key handling runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            checkUnionCallBack.onSuccess(null);

        }
        return super.onKeyDown(keyCode, event);

    }

}
