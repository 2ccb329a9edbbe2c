/*
 * Runs the steps that follow a successful login on the UI thread of the given activity and returns
 * openUid and token to the game last. LoginInnerCallback wraps a game callback and reposts its
 * success and failure calls to the main looper.
 */
package com.kf.core.user.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kf.core.KFChannelApplication;
import com.kf.core.bean.LoginResponse;
import com.kf.core.bean.UnionUserInfo;
import com.kf.core.constants.KFChannelCode;
import com.kf.core.db.UserDao;
import com.kf.core.interf.UnionCallBack;
import com.kf.core.user.UserManager;
import com.kf.core.utils.LogUtil;
import com.kf.core.utils.PreferenceUtil;

/**
 * 登录成功后的处理：保存账号、设置当前用户和登录状态、关闭登录界面、上报并回调。
 */
public class LoginManager {
    private static LoginManager sInstance;

    public static LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /**
     * @param loginType KFChannelCode.LoginType
     */
    public void login(Activity activity, UnionUserInfo userInfo, int loginType, UnionCallBack<LoginResponse> unionCallBack) {
        // Logs "base" for the BASE type and the numeric code for any other type.
        LogUtil.d("LoginManager login, type " + (loginType == KFChannelCode.LoginType.BASE ? "base" : loginType));
        // All steps run inside one posted block, so the game's onSuccess always comes after the
        // local saves and the activity finish.
        activity.runOnUiThread(() -> {
            UserDao userDao = UserDao.getInstance(activity);
            userDao.save(userInfo.getUserAccount(), userInfo.getPassword());
            userDao.saveCurrent(userInfo.getUserAccount());
            UserManager.getInstance().setUserInfo(userInfo);
            PreferenceUtil.putBoolean(activity.getApplicationContext(), KFChannelCode.SPCode.IS_LOGIN, true);
            // Finishes the activity that was passed in before the game is called back.
            activity.finish();
            if (KFChannelApplication.mActionSDK != null) {
                KFChannelApplication.mActionSDK.onLogin(userInfo.getUserAccount(), true);
                KFChannelApplication.mActionSDK.setUserUniqueId(userInfo.getOpenUid());
            }
            unionCallBack.onSuccess(new LoginResponse(userInfo.getOpenUid(), userInfo.getToken()));
        });
    }

    /**
     * 专用于登录回调的代理实现类，在主线程回调游戏
     */
    public class LoginInnerCallback implements UnionCallBack<LoginResponse> {
        /**
         * As a non-static inner class it must be created through an outer instance, for example
         * LoginManager.getInstance().new LoginInnerCallback(cb).
         */
        private final UnionCallBack<LoginResponse> unionCallBack;
        /**
         * Bound to the main looper, so the game receives both callbacks on the UI thread whatever
         * thread completes the wrapped call.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        public LoginInnerCallback(UnionCallBack<LoginResponse> unionCallBack) {
            this.unionCallBack = unionCallBack;
        }

        @Override
        public void onSuccess(LoginResponse loginResponse) {
            LogUtil.d("LoginInnerCallback onSuccess");
            mHandler.post(() -> unionCallBack.onSuccess(loginResponse));
        }

        @Override
        public void onFailure(int code, String msg) {
            LogUtil.d("LoginInnerCallback onFailure : " + msg);
            mHandler.post(() -> unionCallBack.onFailure(code, msg));
        }
    }
}
