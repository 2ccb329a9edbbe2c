/*
 * Declares the account and payment operations an implementation provides; five of the seven report
 * results through a UnionCallBack, with login typed to LoginResponse, while exit and pay take no
 * callback.
 */
package com.kf.core.interf;

import android.content.Context;

import com.kf.core.bean.LoginResponse;
import com.kf.core.bean.PayInfo;
import com.kf.core.bean.PersonInfo;
import com.kf.core.bean.UnionUserInfo;

/**
 * 联运逻辑接口
 */

public interface ILogicAction {

    void exit(Context context);

    void login(Context context,UnionCallBack<LoginResponse> callBack);

    void checkBindTel(UnionUserInfo userInfo,UnionCallBack callBack);

    void logout(Context context,UnionCallBack callBack);

    void init(Context context, UnionCallBack callBack);

    void pay(Context context,PayInfo payInfo);

    void uploadUserData(PersonInfo personInfo,UnionCallBack unionCallBack);
}
