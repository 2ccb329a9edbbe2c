/*
 * Stand-in for the GDT user-action SDK (not served by any registry): each event is logged under
 * the tag "GDTAction" with its values. Nothing is sent.
 */
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {

    public static void onRegister(String method, boolean success) {
        Log.i(GDTAction.TAG, "onRegister method=" + method + " success=" + success);
    }

    public static void onLogin(String method, boolean success) {
        Log.i(GDTAction.TAG, "onLogin method=" + method + " success=" + success);
    }

    public static void onPurchase(String type, String name, String id, int number, String channel,
                                  String currency, int value, boolean success) {
        Log.i(GDTAction.TAG, "onPurchase type=" + type + " name=" + name + " id=" + id + " number=" + number
                + " channel=" + channel + " currency=" + currency + " value=" + value + " success=" + success);
    }
}
