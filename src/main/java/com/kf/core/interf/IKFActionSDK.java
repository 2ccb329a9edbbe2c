package com.kf.core.interf;

import android.content.Context;

import com.kf.gdt.interf.IGdtAction;

public interface IKFActionSDK extends IGdtAction {

    void init(Context context);

    void onRegister(String username, boolean isClickRegister);
    void onLogin(String username, boolean isClickLogin);
    void onPurchase(
            String merchantId,
            String appId,
            String username,
            int eventPara,
            String currency,
            String purchaseId,
            boolean isSuccess,
            int sum);

    void setUserUniqueId(String uid);

}
