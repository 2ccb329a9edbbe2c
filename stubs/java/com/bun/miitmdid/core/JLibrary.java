/*
 * Stand-in for the MSA device-id SDK (not served by any registry): the real one loads its native
 * library here; this one only notes the call.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {
    public static void InitEntry(Context context) {
        Log.d("MdidSdk", "InitEntry " + context.getPackageName());
    }
}
