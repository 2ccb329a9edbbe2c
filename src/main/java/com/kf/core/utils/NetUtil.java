/*
 * Reads the SIM operator name and the active network type. A missing service, a missing permission
 * or any other exception gives a fallback value and a warning log.
 */
package com.kf.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 运营商和网络类型，激活时上报；没有SIM卡或网络时返回空串或 "none"，不抛异常。
 */
public class NetUtil {

    public static String getOperatorName(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getSimOperatorName();
            // Returns "" when the telephony service or the operator name is absent.
            return name == null ? "" : name;
        } catch (Exception e) {
            LogUtil.w("getOperatorName " + e);
            return "";
        }
    }

    @SuppressLint("MissingPermission")
    public static String getNetworkState(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                // Wi-Fi is reported as "wifi"; other connections report their subtype name, such
                // as "LTE", or the type name, such as "MOBILE", when the subtype is empty.
                return "wifi";
            }
            String subtype = info.getSubtypeName();
            return subtype == null || subtype.isEmpty() ? info.getTypeName() : subtype;
        } catch (Exception e) {
            LogUtil.w("getNetworkState " + e);
            return "none";
        }
    }
}
