/*
 * Stand-in for the MSA device-id SDK (not served by any registry): calls the listener back at once
 * with a supplier whose OAID is the device's ANDROID_ID, and returns 0 (supported).
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.supplier.IdSupplier;

public class MdidSdkHelper {
    public static final int RESULT_OK = 0;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return isGetOAID ? androidId : "";
            }

            @Override
            public void shutDown() {
            }
        });
        return RESULT_OK;
    }
}
