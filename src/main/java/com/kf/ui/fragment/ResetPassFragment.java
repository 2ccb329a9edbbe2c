/*
 * Builds a password-change form and submits it. onCreateView inflates the layout by resource name
 * through UIManager, binds four text fields and fills in the account from the current UserManager
 * user when one exists. resetPassword runs on each tap of the submit button and checks the trimmed
 * inputs in a fixed order, stopping at the first failure. It then reads the current user again and
 * builds a map from the public server parameters, the user's uid, token and open_uid and the
 * entered passwords. The map is passed through ServiceInfo.putSign and sent with HttpHelper. On
 * success the new password goes to both the UserDao store and the in-memory user before the host
 * activity closes; on failure the server's message is shown as a toast.
 */
package com.kf.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.kf.core.bean.ServiceInfo;
import com.kf.core.bean.UnionUserInfo;
import com.kf.core.db.UserDao;
import com.kf.core.http.HttpHelper;
import com.kf.core.interf.UnionCallBack;
import com.kf.core.res.UIManager;
import com.kf.core.user.UserManager;
import com.kf.core.utils.LogUtil;
import com.kf.core.utils.UiUtil;
import com.kf.core.utils.ValidatorUtil;

import java.util.Map;

public class ResetPassFragment extends Fragment {

    private EditText mEtxAccount;
    private EditText mEtxOldPwd;
    private EditText mEtxNewPwd;
    private EditText mEtxNewPwdTwo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        // Layout and view ids come from UIManager by string name rather than from generated R
        // constants, so these names must match the packaged resources.
        View view = inflater.inflate(UIManager.getLayout(activity, "kf_fragment_reset_pass"), container, false);
        mEtxAccount = view.findViewById(UIManager.getID(activity, "kf_float_btn_account_reset_pass_user_name"));
        mEtxOldPwd = view.findViewById(UIManager.getID(activity, "kf_float_btn_account_reset_pass_old_pass"));
        mEtxNewPwd = view.findViewById(UIManager.getID(activity, "kf_float_btn_account_reset_pass_new_pass"));
        mEtxNewPwdTwo = view.findViewById(UIManager.getID(activity, "kf_float_btn_account_reset_pass_new_pass_two"));
        Button btnSubmit = view.findViewById(UIManager.getID(activity, "kf_reset_pwd_btn_submit"));

        UnionUserInfo userInfo = UserManager.getInstance().getUserInfo();
        // With no signed-in user the account field stays empty, but submitting still requires a
        // user, as checked in resetPassword.
        if (userInfo != null) {
            mEtxAccount.setText(userInfo.getUserAccount());
        }
        btnSubmit.setOnClickListener(v -> resetPassword());
        return view;
    }

    private void resetPassword() {
        final Activity activity = getActivity();
        final String account = mEtxAccount.getText().toString().trim();
        String oldPwd = mEtxOldPwd.getText().toString().trim();
        final String newPwd = mEtxNewPwd.getText().toString().trim();
        String newPwdTwo = mEtxNewPwdTwo.getText().toString().trim();
        // Validators run in the order account, old password, new password, and each gets the
        // activity. The first one that returns false ends the attempt with nothing sent.
        if (!ValidatorUtil.validateAccount(activity, account)) {
            return;
        }
        if (!ValidatorUtil.validatePassword(activity, oldPwd)) {
            return;
        }
        if (!ValidatorUtil.validatePassword(activity, newPwd)) {
            return;
        }
        // Both sides are trimmed before this comparison, so entries that differ only in
        // surrounding spaces count as equal. "secret2" against "secret3" stops here with a toast.
        if (!newPwd.equals(newPwdTwo)) {
            UiUtil.showShortToast(activity, "两次输入的密码不一致");
            return;
        }
        // The user is read again at submit time rather than kept from onCreateView. If the user is
        // gone, the screen closes and nothing is sent.
        final UnionUserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            LogUtil.e("用户信息已失效");
            activity.finish();
            return;
        }

        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("uid", userInfo.getUid());
        params.put("token", userInfo.getToken());
        params.put("open_uid", userInfo.getOpenUid());
        params.put("username", account);
        params.put("old_password", oldPwd);
        params.put("new_password", newPwd);
        // Every field is put into the map before putSign is called on it.
        HttpHelper.getInstance().resetPassword(ServiceInfo.putSign(params), new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The stored and in-memory passwords change only after the server accepts the
                // request. Storage, the cached user and the toast are all updated inside
                // runOnUiThread.
                activity.runOnUiThread(() -> {
                    UserDao.getInstance(activity).updatePassword(account, newPwd);
                    userInfo.setPassword(newPwd);
                    UiUtil.showShortToast(activity, "修改密码成功");
                    activity.finish();
                });
            }

            @Override
            public void onFailure(int code, String message) {
                // This helper posts the toast to the UI thread itself. The form stays open, so the
                // player can correct the input and submit again.
                UiUtil.showShortToastOnUiThread(activity, message);
            }
        });
    }
}
