/*
 * Resets a password by phone in two steps. requestVerifyCode asks the server for an SMS code and
 * stores the task id it returns. forgetModifyPwd later sends that task id with the code and the
 * new password. Both requests take the shared server parameters, add their own fields and call
 * putSign last. A 60-second countdown locks the code button between sends, and the close button
 * finishes and hands off through InvokeUi.invokeMain.
 */
package com.kf.ui.activity;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.kf.core.bean.ServiceInfo;
import com.kf.core.constants.KFChannelCode;
import com.kf.core.http.HttpHelper;
import com.kf.core.interf.UnionCallBack;
import com.kf.core.res.UIManager;
import com.kf.core.utils.UiUtil;
import com.kf.core.utils.ValidatorUtil;
import com.kf.ui.base.BaseActivity;
import com.kf.ui.invoke.InvokeUi;

import java.util.Map;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvClose;
    private EditText mEtxPhone;
    private EditText verificationCodeEtx;
    private EditText newPasswordEtx;
    private Button getVerificationCodeBtn;
    private Button mBtnForgetModifyPwd;

    /**
     * Set when a code request is sent and cleared if it fails; submission is refused while it is
     * false.
     */
    private boolean isVerifyCodeBtnClick = false;
    /**
     * Holds the task id from the last successful code request; it keeps its previous value until a
     * response arrives.
     */
    private String taskId = "";

    @Override
    protected void initView() {
        int layout = getResources().getIdentifier("kf_activity_forget_pwd","layout",getPackageName());
        setContentView(layout);
        mIvClose = findViewById(UIManager.getID(this,"kf_backbtn"));
        mEtxPhone = findViewById(UIManager.getID(this,"kf_etx_reg_account"));
        verificationCodeEtx = findViewById(UIManager.getID(this,"kf_etx_forget_verify_code"));
        newPasswordEtx = findViewById(UIManager.getID(this,"kf_etx_reg_pwd"));
        getVerificationCodeBtn = findViewById(UIManager.getID(this,"kf_btn_forget_password_get_verification_code"));

        mBtnForgetModifyPwd = findViewById(UIManager.getID(this, "kf_btn_forget_modify_pwd"));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initListener() {
        getVerificationCodeBtn.setOnClickListener(this);
        mBtnForgetModifyPwd.setOnClickListener(this);

        mIvClose.setOnClickListener(v -> {
            ForgetPwdActivity.this.finish();
            new InvokeUi().invokeMain(ForgetPwdActivity.this);
        });
        // Dims the close icon to alpha 50 while pressed and restores it on release. Returning
        // false keeps the click listener working.
        mIvClose.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mIvClose.getDrawable().setAlpha(50);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                mIvClose.getDrawable().setAlpha(255);
            }
            return false;
        });
    }

    @Override
    protected void initVariable() {
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId ==  getVerificationCodeBtn.getId()){
            requestVerifyCode();
        }else if(viewId == mBtnForgetModifyPwd.getId()){
            forgetModifyPwd();
        }
    }

    private void forgetModifyPwd() {
        String account = mEtxPhone.getText().toString();
        String newPassword = newPasswordEtx.getText().toString();
        String verifyCode = verificationCodeEtx.getText().toString();
        // Checks run in this order and each stops at the first failure: phone number, SMS code,
        // password, then whether a code was requested. Only the phone check shows its own toast
        // here.
        if (!ValidatorUtil.validatePhoneNum(account)) {
            UiUtil.showShortToast(this, "手机号码不正确～");
            return;
        }
        if (!ValidatorUtil.validateSmsCode(this, verifyCode)) {
            return;
        }
        if (!ValidatorUtil.validatePassword(this, newPassword)) {
            return;
        }
        if(!isVerifyCodeBtnClick){
            UiUtil.showShortToast(this, "请先获取验证码～");
            return;
        }

        // putSign is called after every field is added, so all of them are in the map passed to
        // it.
        Map<String, Object> commonParams = ServiceInfo.getServerPublicParams();
        commonParams.put("task_id", taskId);
        commonParams.put("password", newPassword);
        commonParams.put("verify_code", verifyCode);
        Map<String, Object> finalParams = ServiceInfo.putSign(commonParams);
        // Both outcomes use the on-UI-thread toast helper, so they work if the callback arrives on
        // a background thread.
        HttpHelper.getInstance().forgetPassword(finalParams, new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                UiUtil.showShortToastOnUiThread(ForgetPwdActivity.this, "修改密码成功,请重新登录");
                ForgetPwdActivity.this.finish();
            }

            @Override
            public void onFailure(int code, String message) {
                UiUtil.showShortToastOnUiThread(ForgetPwdActivity.this, message);
            }
        });
    }

    private void requestVerifyCode() {
        String account = mEtxPhone.getText().toString();
        if (!ValidatorUtil.validatePhoneNum(account)) {
            UiUtil.showShortToast(this, "手机号码不正确～");
            return;
        }

        // The button is locked, the countdown started and the flag set before the reply, so a
        // quick second tap cannot send another code. A failed reply undoes all three.
        getVerificationCodeBtn.setClickable(false);
        countDownTimer.start();
        isVerifyCodeBtnClick = true;
        Map<String, Object> commonParams = ServiceInfo.getServerPublicParams();
        commonParams.put("phone", account);
        commonParams.put("type", KFChannelCode.SmsType.FORGET_PWD);
        Map<String, Object> finalParams = ServiceInfo.putSign(commonParams);
        HttpHelper.getInstance().requestSMSCode(finalParams, new UnionCallBack<String>() {
            @Override
            public void onSuccess(String newTaskId) {
                taskId = newTaskId;
            }
            @Override
            public void onFailure(int errorCode, String failReason) {
                // UI changes are posted with runOnUiThread because this callback may run off the
                // main thread. The timer is cancelled so it stops ticking over the retry label.
                isVerifyCodeBtnClick = false;
                UiUtil.showShortToastOnUiThread(ForgetPwdActivity.this, failReason);
                ForgetPwdActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countDownTimer.cancel();
                        getVerificationCodeBtn.setClickable(true);
                        getVerificationCodeBtn.setText("重新发送");
                    }
                });
            }
        });

    }

    /**
     * Counts down 60 s in 1 s steps, and the label shows whole seconds left by integer division,
     * e.g. 42,700 ms shows 42. When it finishes, the button is re-enabled.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getVerificationCodeBtn.setText(millisUntilFinished / 1000 + "秒后重发");
        }
        @Override
        public void onFinish() {
            getVerificationCodeBtn.setClickable(true);
            getVerificationCodeBtn.setText("重新发送");
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops ticks from updating the button after the activity is gone.
        super.onDestroy();
        countDownTimer.cancel();
    }
}
