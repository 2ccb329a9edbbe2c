/*
 * Phone bind and unbind form for the logged-in user; the host activity's "type" extra picks the
 * mode, which sets the button text, the SMS type and the endpoint. requestVerifyCode checks the
 * number, locks the resend button behind a 60-second countdown and keeps the task id the server
 * returns. bindPhone checks again, requires that a code was requested, and sends the number, the
 * code and the task id. On success it updates the stored phone and closes the screen.
 */
package com.kf.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.kf.core.bean.ServiceInfo;
import com.kf.core.bean.UnionUserInfo;
import com.kf.core.constants.KFChannelCode;
import com.kf.core.constants.KFUrl;
import com.kf.core.http.HttpHelper;
import com.kf.core.interf.UnionCallBack;
import com.kf.core.res.UIManager;
import com.kf.core.user.UserManager;
import com.kf.core.utils.LogUtil;
import com.kf.core.utils.UiUtil;
import com.kf.core.utils.ValidatorUtil;

import java.util.Map;

public class BindPhoneFragment extends Fragment {

    private EditText mEtxPhone;
    private EditText mEtxCode;
    private Button getVerificationCodeBtn;

    private boolean isBind;
    private boolean isVerifyCodeBtnClick = false;
    private String taskId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        View view = inflater.inflate(UIManager.getLayout(activity, "kf_fragment_bind_phone"), container, false);
        mEtxPhone = view.findViewById(UIManager.getID(activity, "kf_float_btn_account_bind_phone_number"));
        mEtxCode = view.findViewById(UIManager.getID(activity, "kf_float_btn_account_bind_phone_code"));
        getVerificationCodeBtn = view.findViewById(UIManager.getID(activity, "kf_float_btn_account_bind_phone_get_code"));
        Button btnSubmit = view.findViewById(UIManager.getID(activity, "kf_bind_btn_submit"));

        String type = activity.getIntent().getStringExtra("type");
        // Any type other than the unbind constant, a missing extra included, selects bind mode.
        isBind = !KFChannelCode.TYPE_UNBIND_PHONE.equals(type);
        btnSubmit.setText(isBind ? KFChannelCode.TYPE_BIND_PHONE : KFChannelCode.TYPE_UNBIND_PHONE);
        UnionUserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Unbind pre-fills the current number; bind starts with an empty field.
        if (!isBind && userInfo != null) {
            mEtxPhone.setText(userInfo.getPhone());
        }
        getVerificationCodeBtn.setOnClickListener(v -> requestVerifyCode());
        btnSubmit.setOnClickListener(v -> bindPhone());
        return view;
    }

    private void requestVerifyCode() {
        final Activity activity = getActivity();
        String phone = mEtxPhone.getText().toString().trim();
        // validatePhoneNum shows no toast of its own, so the message is shown here.
        if (!ValidatorUtil.validatePhoneNum(phone)) {
            UiUtil.showShortToast(activity, "手机号码不正确～");
            return;
        }
        UnionUserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Without a logged-in user there is no uid or token to send, so the screen closes instead.
        if (userInfo == null) {
            LogUtil.e("用户信息已失效");
            activity.finish();
            return;
        }

        // The button is locked and the flag set before the request returns, so a second tap cannot
        // start another countdown.
        getVerificationCodeBtn.setClickable(false);
        countDownTimer.start();
        isVerifyCodeBtnClick = true;
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("uid", userInfo.getUid());
        params.put("token", userInfo.getToken());
        params.put("open_uid", userInfo.getOpenUid());
        params.put("phone", phone);
        params.put("type", isBind ? KFChannelCode.SmsType.BIND_PHONE : KFChannelCode.SmsType.UNBIND_PHONE);
        HttpHelper.getInstance().requestSMSCode(ServiceInfo.putSign(params), new UnionCallBack<String>() {
            @Override
            public void onSuccess(String newTaskId) {
                // Kept for bindPhone, which sends it as task_id.
                taskId = newTaskId;
            }

            @Override
            public void onFailure(int errorCode, String failReason) {
                UiUtil.showShortToastOnUiThread(activity, failReason);
                // Failure can arrive off the UI thread, so the view changes are posted. Clearing
                // the flag makes bindPhone refuse to submit until a new code is requested.
                activity.runOnUiThread(() -> {
                    isVerifyCodeBtnClick = false;
                    countDownTimer.cancel();
                    getVerificationCodeBtn.setClickable(true);
                    getVerificationCodeBtn.setText("重新发送");
                });
            }
        });
    }

    private void bindPhone() {
        final Activity activity = getActivity();
        final String phone = mEtxPhone.getText().toString().trim();
        String verifyCode = mEtxCode.getText().toString().trim();
        if (!ValidatorUtil.validatePhoneNum(phone)) {
            UiUtil.showShortToast(activity, "手机号码不正确～");
            return;
        }
        if (!ValidatorUtil.validateSmsCode(activity, verifyCode)) {
            return;
        }
        // The checks run in the order phone, code format, code requested, logged-in user, and the
        // first failure stops the submit.
        if (!isVerifyCodeBtnClick) {
            UiUtil.showShortToast(activity, "请先获取验证码～");
            return;
        }
        final UnionUserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            LogUtil.e("用户信息已失效");
            activity.finish();
            return;
        }

        final boolean bind = isBind;
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("uid", userInfo.getUid());
        params.put("token", userInfo.getToken());
        params.put("open_uid", userInfo.getOpenUid());
        params.put("phone", phone);
        params.put("verify_code", verifyCode);
        params.put("task_id", taskId);
        HttpHelper.getInstance().bindPhone(bind ? KFUrl.BIND_PHONE_URL : KFUrl.UNBIND_PHONE_URL,
                ServiceInfo.putSign(params), new UnionCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        activity.runOnUiThread(() -> {
                            // Updates the in-memory user, so later screens see the new number, or
                            // an empty one after an unbind.
                            userInfo.setPhone(bind ? phone : "");
                            UiUtil.showShortToast(activity, bind ? "绑定成功" : "解绑成功");
                            activity.finish();
                        });
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        UiUtil.showShortToastOnUiThread(activity, message);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Cancelled first, so no tick writes to the button once the view is gone.
        countDownTimer.cancel();
        super.onDestroyView();
    }

    /**
     * Created along with the fragment, so it exists before any click; it runs for 60 seconds and
     * ticks once a second.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59998 ms left shows as 59.
            getVerificationCodeBtn.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            // After the full minute the button takes taps again, and the requested flag stays set.
            getVerificationCodeBtn.setClickable(true);
            getVerificationCodeBtn.setText("重新发送");
        }
    };
}
