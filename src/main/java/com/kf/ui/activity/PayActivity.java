/*
 * Payment screen that loads the pay URL from the intent into a WebView and reports the result
 * through a static UnionCallBack set by setCallback. It watches the page's navigation to detect a
 * success URL or to hand payment links to other apps. A 10-second countdown runs from each page
 * start and is cancelled when the page finishes, so a page that never finishes ends with a timeout
 * toast. The back arrow and back key step back through page history and, at its start, open a quit
 * dialog whose cancel button reports failure and closes the screen. onNewIntent replaces the
 * intent and reruns the full setup, so a new payment reuses this activity.
 */
package com.kf.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.kf.core.KFChannelApplication;
import com.kf.core.bean.PayInfo;
import com.kf.core.constants.KFErrorCode;
import com.kf.core.interf.UnionCallBack;
import com.kf.core.res.UIManager;
import com.kf.core.screencutout.ScreenManager;
import com.kf.core.utils.LogUtil;
import com.kf.core.utils.UiUtil;
import com.kf.core.view.KFMyDialog;
import com.kf.ui.base.BaseActivity;
import com.kf.ui.base.BaseWebView;

public class PayActivity extends BaseActivity implements OnClickListener, OnTouchListener {

    /**
     * Intent extra keys; both extras must be present or initView closes the screen.
     */
    public static final String PAY_URL = "pay_url";
    public static final String PAY_INFO = "pay_info";

    private Context mContext;
    private Dialog dialog = null;
    private BaseWebView webView = null;
    /**
     * The last alipays start URL seen, reused when the alipay continue page is reached.
     */
    private String platformapiUrl = "";

    private PayInfo mPayInfo;

    /**
     * Static callback shared by all instances; setCallback must have set it before a success URL
     * or a cancel arrives.
     */
    private static UnionCallBack munionCallBack;
    private Button payCancelBtn;
    private Button payContinueBtn;
    private ImageView kf_iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window colours are applied before super.onCreate.
        ScreenManager.setWindowStatusBarColor(PayActivity.this,
                UIManager.getColor(this, "kf_white"));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent must come before initView, which reads the PayInfo and URL from getIntent();
        // the three init steps are then repeated for the new payment.
        setIntent(intent);

        initView();
        initVariable();
        initListener();
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    protected void initView() {

        mContext = PayActivity.this;
        LogUtil.d("onNewIntent7");

        mPayInfo = (PayInfo) getIntent().getSerializableExtra(PAY_INFO);

        String payUrl = getIntent().getStringExtra(PAY_URL);
        // If either extra is missing, a toast is shown and the screen finishes before any layout
        // is set.
        if (mPayInfo == null || payUrl == null) {
            UiUtil.showShortToast(this, "自动退出当前支付界面");
            finish();
            return;
        }

        int contentViewId = getResources().getIdentifier("kf_activity_pay",
                "layout", getPackageName());
        setContentView(contentViewId);

        webView = findViewById(UIManager.getID(this,
                "kf_webpay"));
        kf_iv_back = findViewById(UIManager.getID(this, "kf_iv_back"));


        // The back arrow behaves like onBackPressed: go back in page history, otherwise ask before
        // quitting.
        kf_iv_back.setOnClickListener(view -> {
            if (webView.canGoBack()) {
                // 返回上一页面
                webView.goBack();
            }
            else {
                showDialog();
            }
        });

        kf_iv_back.setOnTouchListener((view, motionEvent) -> {
            // Pressing dims the arrow's drawable to alpha 50 and releasing restores 255; returning
            // false keeps the click listener working.
            if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                kf_iv_back.getDrawable().setAlpha(50);
            }else if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                kf_iv_back.getDrawable().setAlpha(255);
            }
            return false;

        });

        WebSettings webSettings = webView.getSettings();
        String userAgentString = webSettings.getUserAgentString();
        // Loaded pages receive the default user agent with " KFGameAndroidShell" appended.
        userAgentString = userAgentString + " KFGameAndroidShell";
        webSettings.setUserAgentString(userAgentString);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("shouldOverrideUrlLoading 1= " + url);
                // http and https URLs load inside the WebView; only other schemes reach the checks
                // below.
                if (url.startsWith("http")) {
                    LogUtil.d("shouldOverrideUrlLoading 2= " + url);
                    return false;
                }

                // A non-http URL containing "success" counts as a completed payment. The purchase
                // is reported with the PayInfo amount when mActionSDK exists, the callback gets
                // onSuccess, and the screen finishes one second later.
                if (url.contains("success")) {
                    if (KFChannelApplication.mActionSDK != null) {
                        KFChannelApplication.mActionSDK.onPurchase(null, null, null, 1, null, null, true, mPayInfo.getAmount());
                    }
                    new Handler().postDelayed(() -> finish(), 1000);
                    munionCallBack.onSuccess(null);

                    return true;
                }

                // An alipays start URL is remembered and, like any other scheme, still falls
                // through to the ACTION_VIEW launch below.
                if (url.startsWith("alipays://platformapi/startApp")) {
                    LogUtil.d("shouldOverrideUrlLoading 3= " + url);
                    platformapiUrl = url;
                } else if (url
                        .startsWith("https://mclient.alipay.com/h5Continue.htm?")) {
                    LogUtil.d("shouldOverrideUrlLoading 4= " + url);
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(platformapiUrl));
                    startActivity(intent);
                }

                // Hands the URL to whichever app handles it. If none can, startActivity throws and
                // the catch shows an install prompt for alipay URLs.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    if (url.contains("alipay")) {
                        UiUtil.showShortToast(PayActivity.this, "请先安装支付宝");
                    }
                    e.printStackTrace();
                }

                // Returning true keeps non-http URLs out of the WebView.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Each page start shows the loading tip and restarts the 10 s timer; each page
                // finish hides the tip and stops the timer.
                BaseActivity.showTip(mContext, "加载中...");
                countDownTimer.start();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                BaseActivity.dismissTip();
                countDownTimer.cancel();
            }
        });

        LogUtil.d("pay_ui = " + payUrl);
        webView.loadUrl(payUrl);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * Counts 10000 ms in 1000 ms ticks. The ticks do nothing; reaching the end hides the loading
     * tip and shows a timeout toast.
     */
    CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            BaseActivity.dismissTip();

            UiUtil.showShortToast(PayActivity.this,
                    "网络请求超时，请关闭界面重试");
        }
    };

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            // 返回上一页面
            webView.goBack();
        }
        else {
            showDialog();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void showDialog() {

        // Builds a new quit dialog on each call and binds its two buttons to this activity's click
        // and touch handlers; onClick and onTouch rely on the button fields set here.
        View contentview = LayoutInflater.from(this).inflate(
                this.getResources().getIdentifier("kf_dialog_pay_quit", "layout", this.getPackageName()), null);

        dialog = new KFMyDialog(mContext, contentview,
                UIManager.getStyle(mContext, "DialogTheme"));

        dialog.show();

        if (dialog != null) {
            dialog.show();
            payCancelBtn = contentview
                    .findViewById(UIManager.getID(this, "kf_btn_pay_cancel"));
            payContinueBtn = contentview
                    .findViewById(UIManager.getID(this, "kf_btn_pay_continue"));
            payCancelBtn.setOnClickListener(this);
            payContinueBtn.setOnClickListener(this);
            payCancelBtn.setOnTouchListener(this);
            payContinueBtn.setOnTouchListener(this);

        }

    }

    @Override
    public void onClick(View v) {
        // Cancel reports failure with COMMON_ERROR_CODE and closes the screen; continue only
        // closes the dialog and keeps the payment page.
        int idCancel = payCancelBtn.getId();
        int idContinue = payContinueBtn.getId();
        if (v.getId() == idCancel) {
            munionCallBack
                    .onFailure(KFErrorCode.COMMON_ERROR_CODE, "取消支付");
            dialog.dismiss();
            finish();
        } else if (v.getId() == idContinue) {
            dialog.dismiss();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // A pressed button dims its background to alpha 150 and returns to 255 on release;
        // returning false leaves the click to onClick.
        int idCancel = payCancelBtn.getId();
        int idContinue = payContinueBtn.getId();
        if (v.getId() == idCancel) {
            if(event.getAction()==MotionEvent.ACTION_DOWN){
                payCancelBtn.getBackground().setAlpha(150);
            }else if(event.getAction()==MotionEvent.ACTION_UP){
                payCancelBtn.getBackground().setAlpha(255);
            }

        } else if (v.getId() == idContinue) {
            if(event.getAction()==MotionEvent.ACTION_DOWN){
                payContinueBtn.getBackground().setAlpha(150);
            }else if(event.getAction()==MotionEvent.ACTION_UP){
                payContinueBtn.getBackground().setAlpha(255);
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static, so it applies to whichever PayActivity is showing or is started next.
     */
    public static void setCallback(UnionCallBack callback) {
        munionCallBack = callback;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initVariable() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its onFinish cannot show a toast after the screen is gone.
        countDownTimer.cancel();
    }

}
