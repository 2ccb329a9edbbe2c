/*
 * Forwards the SDK's action-reporting calls to the AppLog library. init builds the config with the
 * app id from SdkInfo and starts AppLog. It must run before the user-id and event methods, which
 * hand their arguments straight to AppLog and GameReportHelper.
 */
package com.kf.headlines.adapter;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.kf.core.bean.SdkInfo;
import com.kf.core.interf.IKFActionSDK;

public class KFHlAdapter implements IKFActionSDK {

    @Override
    public void init(Context context) {
        String touAppId = SdkInfo.getInstance().getTouAppId();
        InitConfig config = new InitConfig(touAppId, "offical");
        config.setUriConfig(0);
        AppLog.setEnableLog(true);
        config.setEnablePlay(true);
        AppLog.init(context, config);
    }

    @Override
    public void setUserUniqueId(String uid) {
        AppLog.setUserUniqueID(uid);
    }

    @Override
    public void logAction(String actionParam) {
    }

    @Override
    public void onRegister(String method, boolean success) {
        GameReportHelper.onEventRegister(method,success);
    }

    @Override
    public void onLogin(String method, boolean success) {
        GameReportHelper.onEventLogin(method,success);
    }

    @Override
    public void onPurchase(String type, String name, String id, int number, String channel, String currency, boolean success, int amount) {
        GameReportHelper.onEventPurchase(type,name,id,number,channel,"¥",success,amount);
    }
}
