/*
 * Collects a real name and an ID number and submits them for identity binding, in the same way as
 * the password form. The fields are bound by resource name in onCreateView, and verify runs on
 * each tap of the save button. Both trimmed fields must be non-empty and a current user must
 * exist; otherwise the attempt stops, and with no user the host activity is finished. The request
 * carries the public server parameters, the user's uid, token and open_uid and the two entered
 * values, and is signed by ServiceInfo.putSign. On success the cached user info is updated in
 * place.
 */
package com.kf.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.kf.core.bean.ServiceInfo;
import com.kf.core.bean.UnionUserInfo;
import com.kf.core.http.HttpHelper;
import com.kf.core.interf.UnionCallBack;
import com.kf.core.res.UIManager;
import com.kf.core.user.UserManager;
import com.kf.core.utils.LogUtil;
import com.kf.core.utils.UiUtil;

import java.util.Map;

public class RnVerificationFragment extends Fragment {

    private EditText mEtxName;
    private EditText mEtxIdNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        View view = inflater.inflate(UIManager.getLayout(activity, "kf_fragment_rn_verification"), container, false);
        mEtxName = view.findViewById(UIManager.getID(activity, "kf_float_btn_account_real_name_name"));
        mEtxIdNumber = view.findViewById(UIManager.getID(activity, "kf_float_btn_account_real_name_number"));
        Button btnSave = view.findViewById(UIManager.getID(activity, "kf_real_name_btn_save"));
        btnSave.setOnClickListener(v -> verify());
        return view;
    }

    private void verify() {
        final Activity activity = getActivity();
        final String name = mEtxName.getText().toString().trim();
        final String idNumber = mEtxIdNumber.getText().toString().trim();
        // Only emptiness is checked here. Any other rejection comes from the server, and its
        // message is shown through onFailure.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
            UiUtil.showShortToast(activity, "请填写姓名和身份证号");
            return;
        }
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
        params.put("real_name", name);
        params.put("id_number", idNumber);
        HttpHelper.getInstance().identityBind(ServiceInfo.putSign(params), new UnionCallBack() {
            @Override
            public void onSuccess(Object o) {
                // All updates run inside runOnUiThread, and they happen only after the server
                // accepted the binding.
                activity.runOnUiThread(() -> {
                    userInfo.setRealName(name);
                    userInfo.setIdNumber(idNumber);
                    // The match flag is set to 1 locally, without fetching the user again from the
                    // server.
                    userInfo.setIdMatch(1);
                    UiUtil.showShortToast(activity, "实名认证成功");
                    activity.finish();
                });
            }

            @Override
            public void onFailure(int code, String message) {
                UiUtil.showShortToastOnUiThread(activity, message);
            }
        });
    }
}
