/*
 * SDK calls made by the game: init, login with a LoginResponse callback, logout, pay, exit, role
 * upload, a standing logout listener, new-intent forwarding and the float button. Most callbacks
 * use the raw UnionCallBack type. logout takes its callbacks as varargs, so the demo calls it with
 * none.
 */
package com.kf.core.interf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.kf.core.bean.LoginResponse;
import com.kf.core.bean.PayInfo;
import com.kf.core.bean.PersonInfo;

/**
 * 游戏调用的渠道SDK接口
 */
public interface IChannelSdk {

    void init(Context activity, UnionCallBack unionCallBack);

    void login(Context context, UnionCallBack<LoginResponse> unionCallBack);

    void logout(Context activity, UnionCallBack... unionCallBack);

    void pay(Context context, PayInfo payInfo, UnionCallBack unionCallBack);

    void exit(Context activity, ExitCallBack exitCallBack);

    void setLogoutCallBack(UnionCallBack logoutCallBack);

    void uploadUserData(PersonInfo personInfo, Context context, UnionCallBack unionCallBack);

    void onNewIntent(Intent intent);

    void openFloatButton(Activity activity);
}
