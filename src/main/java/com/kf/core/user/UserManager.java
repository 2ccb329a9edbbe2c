/*
 * Lazily created, process-wide holder of the logged-in user. LoginManager sets it after a
 * successful login, and BindPhoneFragment reads it and closes its screen when it is null.
 */
package com.kf.core.user;

import com.kf.core.bean.UnionUserInfo;

/**
 * 当前登录的用户，登录前为 null
 */
public class UserManager {
    private static UserManager sInstance;
    private UnionUserInfo mUserInfo;

    public static UserManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserManager();
        }
        return sInstance;
    }

    public UnionUserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UnionUserInfo userInfo) {
        mUserInfo = userInfo;
    }
}
