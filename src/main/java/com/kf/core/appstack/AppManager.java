/*
 * Keeps every Activity passed to addActivity in a static stack. AppExit finishes the ones still
 * running, clears the stack and kills the current process.
 */
package com.kf.core.appstack;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.util.Stack;

/**
 * 游戏转发过来的Activity栈（KFChannelSDK.onCreate），强制更新时用来结束应用。
 */
public class AppManager {
    private static final Stack<Activity> sActivityStack = new Stack<>();

    public static void addActivity(Activity activity) {
        sActivityStack.add(activity);
    }

    /**
     * 结束所有Activity并结束应用进程（不调用System.exit）
     */
    public static void AppExit(Context context) {
        for (Activity activity : sActivityStack) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        sActivityStack.clear();
        // Runs right after the finish() calls, which only request closing, so the process ends
        // without waiting for their onDestroy.
        Process.killProcess(Process.myPid());
    }
}
