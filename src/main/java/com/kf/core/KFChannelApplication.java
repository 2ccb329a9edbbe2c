/*
 * Sets up the channel SDK when the app process starts. attachBaseContext initializes JLibrary
 * before onCreate runs. onCreate then keeps the application context in a static field, records the
 * device brand in State, and loads SdkInfo into LogicAction. If SdkInfo names an adapter class, it
 * creates that class by reflection as an IKFActionSDK and initializes it. isSupportOaid defaults
 * to true and other code may change it.
 */
package com.kf.core;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.core.JLibrary;
import com.kf.core.action.LogicAction;
import com.kf.core.bean.SdkInfo;
import com.kf.core.bean.State;
import com.kf.core.interf.IKFActionSDK;
import com.kf.core.utils.LogUtil;
import com.tencent.smtt.sdk.QbSdk;

public class KFChannelApplication extends Application {
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    public static IKFActionSDK mActionSDK;

    private static boolean isSupportOaid=true;
    public static Context getContext() {
        return sContext;
    }

    public static boolean isSupportOaid(){
        return isSupportOaid;
    }

    public static void setIsSupportOaid(boolean supportOaid){
        isSupportOaid=supportOaid;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so JLibrary is ready before anything below asks
        // for device identifiers.
        JLibrary.InitEntry(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        State.phoneBrand = Build.BRAND;
        LogUtil.d(State.phoneBrand);
        LogicAction.mSdkInfo=SdkInfo.getInstance().init(sContext);

        String adapterClassName = SdkInfo.getInstance().getKfThirdAdapter();
        // An empty adapter name means no third-party adapter is loaded and mActionSDK stays null.
        if(!adapterClassName.equals("")){
            try {
                Class<?> classType = Class.forName(adapterClassName);
                mActionSDK = (IKFActionSDK) classType.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mActionSDK != null) {
                mActionSDK.init(sContext);
            }
        }
        QbSdk.initX5Environment(sContext, new QbPreInitCallback(this));

    }


}
