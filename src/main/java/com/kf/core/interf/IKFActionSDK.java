/*
 * Declares the tracking hooks an action SDK implements on top of IGdtAction: setup with a Context,
 * register, login and purchase events that each carry a success flag, and setting a user id.
 */
package com.kf.core.interf;

import android.content.Context;

import com.kf.gdt.interf.IGdtAction;

public interface IKFActionSDK extends IGdtAction {

    void init(Context context);

    void onRegister(String method, boolean isSuccess);
    void onLogin(String username, boolean isSuccess);
    void onPurchase(
            String type,
            String name,
            String id,
            int number,
            String channel,
            String currency,
            boolean isSuccess,
            int amount);

    void setUserUniqueId(String uid);

}
