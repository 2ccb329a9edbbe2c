/*
 * Runs the quick-registration screen: an account and password form with clear icons, a one-tap
 * option that fills both fields from the server, and links that open the user agreement or privacy
 * text in a dialog. Submitting validates the input and registers through HttpHelper. On success,
 * AccountLoginTask runs on the UI thread: it saves a screenshot of the window named after the
 * account, closes LoginActivity and logs in, passing the result to
 * KFChannelSDK.sLoginInnerCallback. Static flags in State (ifresume, ifUser, ifAgreement) carry
 * touch, link-choice and dialog state beyond this screen. The listeners set up in initListener use
 * the views found in initView, so that lookup has to happen first.
 */
package com.kf.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.kf.core.KFChannelApplication;
import com.kf.core.KFChannelSDK;
import com.kf.core.bean.LoginResponse;
import com.kf.core.bean.State;
import com.kf.core.bean.UnionUserInfo;
import com.kf.core.constants.KFChannelCode;
import com.kf.core.http.HttpHelper;
import com.kf.core.interf.UnionCallBack;
import com.kf.core.res.UIManager;
import com.kf.core.user.login.LoginManager;
import com.kf.core.utils.FocusChangeUtil;
import com.kf.core.utils.LogUtil;
import com.kf.core.utils.TextWatcherUtil;
import com.kf.core.utils.UiUtil;
import com.kf.core.utils.ValidatorUtil;
import com.kf.core.view.KFMyDialog;
import com.kf.ui.base.BaseActivity;
import com.kf.ui.base.BaseWebView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 快速注册
 */
public class RegisterActivity extends BaseActivity {
    private ImageView mIvClose;
    private Button mBtnReg;
    private Button mBtnOneReg;
    private EditText mEtxRegAccount;
    private EditText mEtxRegPwd;
    private KFMyDialog mMyDialog;
    private TextView mAgreementTv;
    private TextView mPrivacyTv;
    /**
     * Shared by both link listeners, so the one-second guard spans them: agreement tapped at 5000
     * ms and privacy at 5600 ms gives 600 < 1000, and the second tap only shows a toast.
     */
    private long lastClickTime = 0;
    private ImageView accountDel;
    private ImageView passwordDel;
    private static final int FAST_CLICK_DELAY_TIME = 1000;
    /**
     * Reassigned each time startAgreement inflates a new dialog view.
     */
    private ImageView kf_iv_back;//返回按钮

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView() {
        // The layout is found by name at run time, so it must exist under this name in the host
        // package's resources.
        setContentView(getResources().getIdentifier("kf_activity_register", "layout",
                this.getPackageName()));
        mIvClose = findViewById(UIManager.getID(this, "kf_backbtn"));
        mBtnReg = findViewById(UIManager.getID(this, "kf_btn_reg_reg"));
        mBtnOneReg = findViewById(UIManager.getID(this, "kf_btn_reg_one_reg"));
        mEtxRegAccount = findViewById(UIManager.getID(this, "kf_etx_reg_account"));
        mEtxRegPwd = findViewById(UIManager.getID(this, "kf_etx_reg_pwd"));
        mAgreementTv = findViewById(UIManager.getID(this, "kf_agreementtv"));
        mPrivacyTv = findViewById(UIManager.getID(this, "kf_secrettv"));
        accountDel = findViewById(UIManager.getID(this, "kf_reg_delete_account"));
        passwordDel = findViewById(UIManager.getID(this, "kf_reg_delete_pwd"));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initListener() {
        mEtxRegAccount.addTextChangedListener(new TextWatcherUtil(mEtxRegAccount, accountDel));
        mEtxRegPwd.addTextChangedListener(new TextWatcherUtil(mEtxRegPwd, passwordDel));
        mEtxRegAccount.setOnFocusChangeListener(new FocusChangeUtil(mEtxRegAccount, accountDel));
        mEtxRegPwd.setOnFocusChangeListener(new FocusChangeUtil(mEtxRegPwd, passwordDel));
        // Setting an empty string clears the field, which also fires the attached TextWatcherUtil.
        accountDel.setOnClickListener(view -> mEtxRegAccount.setText(""));
        passwordDel.setOnClickListener(view -> mEtxRegPwd.setText(""));
        // Touching one field hides the other field's clear icon and shows its own if it has text.
        // Returning false lets the EditText still handle the touch for focus and cursor placement.
        mEtxRegAccount.setOnTouchListener((view,event) -> {
            State.ifresume = true;
            if (passwordDel.getVisibility() != View.GONE) {
                passwordDel.setVisibility(View.GONE);
            }
            if (!mEtxRegAccount.getText().toString().equals("") && accountDel.getVisibility() == View.GONE) {
                accountDel.setVisibility(View.VISIBLE);
            }
            return false;
        });

        mEtxRegPwd.setOnTouchListener((view,event) -> {
            State.ifresume = true;
            if (accountDel.getVisibility() != View.GONE) {
                accountDel.setVisibility(View.GONE);
            }
            if (!mEtxRegPwd.getText().toString().equals("") && passwordDel.getVisibility() == View.GONE) {
                passwordDel.setVisibility(View.VISIBLE);
            }
            return false;
        });
        mBtnOneReg.setOnClickListener(view -> getRandomName());
        // Dims the icon on press and restores it on release. Returning false keeps the touch from
        // being consumed, so the click listener below still closes the screen.
        mIvClose.setOnTouchListener((view,event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mIvClose.getDrawable().setAlpha(50);// 设置半透明.0~255，0为完全透明，255为完全不透明.点击颜色变深
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                mIvClose.getDrawable().setAlpha(255);// 设置不透明,点击后,颜色恢复
            }
            return false;
        });
        mIvClose.setOnClickListener(view -> finish());
        mBtnReg.setOnClickListener(view -> register());
        mAgreementTv.setOnClickListener(view -> {
            // Debounce: a tap within FAST_CLICK_DELAY_TIME of the last accepted tap on either link
            // is rejected.
            if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                UiUtil.showShortToast(RegisterActivity.this, "请勿重复点击");
                return;
            }
            lastClickTime = System.currentTimeMillis();
            startAgreement();
        });
        mPrivacyTv.setOnClickListener(view -> {
            if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                UiUtil.showShortToast(RegisterActivity.this, "请勿重复点击");
                return;
            }
            lastClickTime = System.currentTimeMillis();
            // Setting ifUser to false selects the privacy branch in startAgreement. That branch
            // sets it back to true, so a later agreement tap shows the agreement page.
            State.ifUser = false;
            startAgreement();
        });
    }

    /**
     * Builds a new non-cancelable dialog around a WebView. It shows the privacy page when
     * State.ifUser is false and the agreement page otherwise, and marks State.ifAgreement while
     * the dialog is open.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void startAgreement() {
        State.ifAgreement = true;
        //用户协议
        View view = getLayoutInflater().inflate(UIManager.getLayout(this,
                "kf_activity_user_agreement"), null);
        mMyDialog = KFMyDialog.getInstance(RegisterActivity.this, view, UIManager.getStyle(this, "DialogTheme"));
        // Because the dialog is not cancelable, it does not close on outside taps. Closing it is
        // left to the back icon and to onKeyDown.
        mMyDialog.setCancelable(false);
        BaseWebView webView = view.findViewById(UIManager.getID(this, "kf_webpay"));//协议内容
        kf_iv_back = view.findViewById(UIManager.getID(this, "kf_iv_back"));//返回按钮
        TextView kf_tv_title = view.findViewById(UIManager.getID(this, "kf_tv_title"));//标题
        String urlStr;//网址字符串
        if (!State.ifUser) {
            kf_tv_title.setText("隐私协议");
            State.ifUser = true;
            urlStr = "https://cdn.sdk-vendor.example/lisenses/privacy.html";
        } else {
            urlStr = "https://cdn.sdk-vendor.example/lisenses/agreement.html";
        }
        // Closing through the icon also clears ifAgreement, matching the back-key path in
        // onKeyDown.
        kf_iv_back.setOnClickListener(v -> {
            mMyDialog.dismiss();
            mAgreementTv.setClickable(true);
            mPrivacyTv.setClickable(true);
            State.ifAgreement = false;
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("shouldOverrideUrlLoading = " + url);
                //拦截超链接，不加载新页面
                return true;
            }
        });
        webView.loadUrl(urlStr);
        mMyDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back-key press clears ifAgreement and dismisses the dialog if one was ever built. The
        // event still goes to super for the default back handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            State.ifAgreement = false;
            if (mMyDialog != null) {
                mMyDialog.dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Trims both fields before validating them. Either validator returning false stops here before
     * any network call.
     */
    private void register() {
        hideSoftInput(mBtnReg);
        final String account = mEtxRegAccount.getText().toString().trim();
        String password = mEtxRegPwd.getText().toString().trim();
        if (!ValidatorUtil.validateAccount(this, account)) {//校验账号
            return;
        }
        if (!ValidatorUtil.validatePassword(this, password)) {//校验密码
            return;
        }
        // The loading tip stays up through registration and login. It is dismissed on a
        // registration failure or in either login callback.
        showTip(this, "加载中...");
        HttpHelper.getInstance().register(account, password, new UnionCallBack<UnionUserInfo>() {
            @Override
            public void onSuccess(UnionUserInfo unionUserInfo) {
                if (KFChannelApplication.mActionSDK != null) {
                    // The registration event is reported only when mActionSDK has been set.
                    KFChannelApplication.mActionSDK.onRegister("Mobile", true);
                }
                // The task touches views and shows dialogs, so it is posted to the UI thread.
                runOnUiThread(new AccountLoginTask(account, unionUserInfo));
            }

            @Override
            public void onFailure(int code, String message) {
                dismissTip();
                UiUtil.showShortToastOnUiThread(RegisterActivity.this, message);
            }
        });
    }

    //获取一键注册信息
    private void getRandomName() {
        // Asks the server for a generated account and password and fills the form with them.
        // Nothing is registered until the user presses the register button.
        HttpHelper.getInstance().getRandomName(new UnionCallBack<UnionUserInfo>() {
            @Override
            public void onSuccess(UnionUserInfo unionUserInfo) {
                runOnUiThread(() -> {
                    mEtxRegAccount.setText(unionUserInfo.getUserAccount());
                    mEtxRegPwd.setText(unionUserInfo.getPassword());
                    // Moves each cursor to the end of its field, then gives focus to the account
                    // field.
                    mEtxRegPwd.setSelection(mEtxRegPwd.getText().length());
                    mEtxRegAccount.setSelection(mEtxRegAccount.getText().length());
                    mEtxRegAccount.requestFocus();
                });
            }

            @Override
            public void onFailure(int code, String message) {
                UiUtil.showShortToastOnUiThread(RegisterActivity.this, message);
            }
        });
    }

    //保存账号
    public boolean saveAccount(String acc) {
        // Captures the window's drawing cache and writes it as a PNG named after the account. For
        // example, "abc" becomes DCIM/Camera/abc.png under external storage. The folder is created
        // if missing, and a media-scan broadcast makes the file visible to gallery apps. The
        // method returns the compress result, or false on any exception.
        String sdPath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        File file = new File(sdPath, acc + ".png");
        File filePath = new File(sdPath);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // The quality argument has no effect for PNG, which is lossless.
            boolean isSaved = bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            sendBroadcast(intent);
            return isSaved;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the flag that the field touch listeners set to true.
        State.ifresume = false;
    }

    /**
     * Carries the registered account and user info from the registration callback to the UI thread
     * for saving and login.
     */
    private class AccountLoginTask implements Runnable{
        final String account;
        final UnionUserInfo unionUserInfo;
        AccountLoginTask(String account, UnionUserInfo unionUserInfo){
            this.account=account;
            this.unionUserInfo=unionUserInfo;
        }

        @Override
        public void run() {
            // The saved-account dialog appears only when the screenshot was written. Closing
            // LoginActivity and logging in happen either way.
            if (saveAccount(account)) {
                UiUtil.showSaveAccountDialog(KFChannelSDK.getInstance().getContext());
            }
            // 保存账号成功show dialog,消失LoginActivity
            LoginActivity.close();
            //登录
            LoginManager.getInstance().login(RegisterActivity.this, unionUserInfo, KFChannelCode.LoginType.BASE, new UnionCallBack<LoginResponse>() {
                @Override
                public void onSuccess(LoginResponse loginResponse) {
                    // Ends the loading tip started in register before handing the result to the
                    // SDK-wide login callback.
                    dismissTip();
                    if (KFChannelSDK.sLoginInnerCallback != null) {
                        KFChannelSDK.sLoginInnerCallback.onSuccess(loginResponse);
                    } else {
                        // With no callback registered, the login result is only logged.
                        LogUtil.e("register login response onSuccess is error,sLoginInnerCallback is null");
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    dismissTip();
                    if (KFChannelSDK.sLoginInnerCallback != null) {
                        KFChannelSDK.sLoginInnerCallback.onFailure(code, message);
                    } else {
                        LogUtil.e("register login response onFailure is error,,sLoginInnerCallback is null");
                    }
                }
            });
        }
    }
}
