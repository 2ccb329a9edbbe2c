/*
 * Writes Android logs under one fixed tag. The debug switch starts off, so nothing at debug or
 * info level appears until enableLog runs.
 */
package com.kf.core.utils;

import android.util.Log;

/**
 * SDK日志：统一TAG，d/i 受调试开关控制（LogicAction.setDebugMode），w/e 总是输出。
 */
public class LogUtil {
    private static final String TAG = "KFChannelSDK";
    private static boolean sDebug = false;

    public static void enableLog() {
        sDebug = true;
    }

    public static void disableLog() {
        sDebug = false;
    }

    public static void d(String msg) {
        if (sDebug) {
            // String.valueOf turns a null message into "null", because Log refuses a null message.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (sDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
