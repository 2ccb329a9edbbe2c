/*
 * Stand-in for the MSA device-id SDK (not served by any registry): the direct-call entry, same as
 * MdidSdkHelper.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdk {
    public int InitSdk(Context context, IIdentifierListener listener) {
        return MdidSdkHelper.InitSdk(context, true, listener);
    }
}
