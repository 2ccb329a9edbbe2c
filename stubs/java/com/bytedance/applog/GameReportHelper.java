/*
 * Stand-in for the AppLog SDK (not served by any registry): each game event is logged under the
 * tag "AppLog" with its values. Nothing is sent.
 */
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean success) {
        Log.i(AppLog.TAG, "onEventRegister method=" + method + " success=" + success);
    }

    public static void onEventLogin(String method, boolean success) {
        Log.i(AppLog.TAG, "onEventLogin method=" + method + " success=" + success);
    }

    public static void onEventPurchase(String type, String name, String id, int number, String channel,
                                       String currency, boolean success, int amount) {
        Log.i(AppLog.TAG, "onEventPurchase type=" + type + " name=" + name + " id=" + id + " number=" + number
                + " channel=" + channel + " currency=" + currency + " success=" + success + " amount=" + amount);
    }
}
