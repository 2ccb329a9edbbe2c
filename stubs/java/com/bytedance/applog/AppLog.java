/*
 * Stand-in for the AppLog SDK (not served by any registry): each call is logged under the tag
 * "AppLog" with its values, so a run can see what was reported. Nothing is sent.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    static final String TAG = "AppLog";
    private static boolean sEnableLog;

    public static void setEnableLog(boolean enableLog) {
        sEnableLog = enableLog;
    }

    public static void init(Context context, InitConfig config) {
        Log.i(TAG, "init appId=" + config.appId + " channel=" + config.channel + " uriConfig=" + config.uriConfig
                + " enablePlay=" + config.enablePlay + " enableLog=" + sEnableLog);
    }

    public static void setUserUniqueID(String id) {
        Log.i(TAG, "setUserUniqueID " + id);
    }
}
