package com.kf.ui.activity;

import static org.junit.Assert.assertTrue;

import com.dralelia.android.demo.MainActivity;
import com.kf.SdkTestBase;
import com.kf.core.bean.ServiceInfo;
import com.kf.core.bean.UnionUserInfo;
import com.kf.core.constants.KFChannelCode;
import com.kf.core.constants.KFUrl;
import com.kf.core.http.HttpHelper;
import com.kf.core.interf.UnionCallBack;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class ForgetPwdTest extends SdkTestBase {

    private ForgetPwdActivity openForgetPwd(MainActivity game) {
        click(game, "btn_login");
        LoginActivity login = openStarted(game, LoginActivity.class);
        click(login, "kf_tv_forget_pwd");
        return openStarted(login, ForgetPwdActivity.class);
    }

    @Test
    public void badPhoneOrMissingCodeIsRefused() {
        ForgetPwdActivity forget = openForgetPwd(startGame());
        type(forget, "kf_etx_reg_account", "12345");
        click(forget, "kf_btn_forget_password_get_verification_code");
        waitForToast("手机号码不正确～");

        type(forget, "kf_etx_reg_account", "13800000001");
        type(forget, "kf_etx_reg_pwd", "newpass1");
        click(forget, "kf_btn_forget_modify_pwd");
        waitForToast("请输入正确的验证码");

        // A code request the server refuses leaves the user to ask again.
        click(forget, "kf_btn_forget_password_get_verification_code");
        waitForToast("该手机号未绑定账号");
        type(forget, "kf_etx_forget_verify_code", "123456");
        click(forget, "kf_btn_forget_modify_pwd");
        waitForToast("请先获取验证码～");
    }

    @Test
    public void smsCodeSetsANewPassword() {
        MainActivity game = startGame();
        UnionUserInfo user = register("player_one", "secret1");
        bindPhone(user, "13800000001");

        ForgetPwdActivity forget = openForgetPwd(game);
        type(forget, "kf_etx_reg_account", "13800000001");
        click(forget, "kf_btn_forget_password_get_verification_code");
        waitFor("sms task", () -> !"".equals(ReflectionHelpers.getField(forget, "taskId")));
        type(forget, "kf_etx_forget_verify_code", server.smsCode("13800000001"));
        type(forget, "kf_etx_reg_pwd", "newpass1");
        click(forget, "kf_btn_forget_modify_pwd");
        waitForToast("修改密码成功,请重新登录");
        assertTrue(forget.isFinishing());

        login(game, "player_one", "newpass1");
    }

    /** Binds the phone through the SDK's own signed requests, as the user centre does. */
    private void bindPhone(UnionUserInfo user, String phone) {
        AtomicReference<String> taskId = new AtomicReference<>();
        HttpHelper.getInstance().requestSMSCode(params(user, "phone", phone, "type", KFChannelCode.SmsType.BIND_PHONE), new Result<String>(taskId));
        waitFor("sms task", () -> taskId.get() != null);
        AtomicReference<String> done = new AtomicReference<>();
        HttpHelper.getInstance().bindPhone(KFUrl.BIND_PHONE_URL, params(user, "phone", phone,
                "verify_code", server.smsCode(phone), "task_id", taskId.get()), new Result<Object>(done));
        waitFor("bind phone", () -> done.get() != null);
    }

    private static Map<String, Object> params(UnionUserInfo user, Object... pairs) {
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("uid", user.getUid());
        params.put("token", user.getToken());
        params.put("open_uid", user.getOpenUid());
        for (int i = 0; i < pairs.length; i += 2) {
            params.put((String) pairs[i], pairs[i + 1]);
        }
        return ServiceInfo.putSign(params);
    }

    private static class Result<T> implements UnionCallBack<T> {
        private final AtomicReference<String> mResult;

        Result(AtomicReference<String> result) {
            mResult = result;
        }

        @Override
        public void onSuccess(T t) {
            mResult.set(String.valueOf(t));
        }

        @Override
        public void onFailure(int code, String msg) {
            throw new AssertionError(msg);
        }
    }
}
