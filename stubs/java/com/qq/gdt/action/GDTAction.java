/*
 * Stand-in for the GDT user-action SDK (not served by any registry): each call is logged under the
 * tag "GDTAction" with its values, so a run can see what was reported. Nothing is sent.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {
    static final String TAG = "GDTAction";

    public static void init(Context context, String actionId, String secretKey) {
        Log.i(TAG, "init actionId=" + actionId + " secretKey=" + secretKey);
    }

    public static void logAction(String action) {
        Log.i(TAG, "logAction " + action);
    }
}
