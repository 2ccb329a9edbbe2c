/*
 * Collects device, SIM and package details from Android system services, Build fields and the file
 * system, for callers such as the request-parameter builders. Callers get the shared instance from
 * getInstance and then call init on it with a Context. Most readers go through that stored
 * context, so init must come first. Identifier readers catch failures and fall back to an empty
 * string or a random UUID instead of throwing. Root detection is static and lists the su binaries
 * through a shell command.
 */
package com.kf.core.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.kf.core.KFChannelSDK;
import com.kf.core.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.UUID;

/**
 * 读取设备信息
 */

public class DeviceInfo {

    private Context mContext;

    private static DeviceInfo sInstance;

    /**
     * Stores the application context, not the one passed in, and returns the shared instance; if
     * getInstance has not created it yet, nothing is stored and null is returned.
     */
    public DeviceInfo init(Context context) {
        if (sInstance != null) {
            mContext = context.getApplicationContext();
            return sInstance;
        } else {
            return null;
        }

    }

    /**
     * Lazily creates the shared instance without synchronization; it has no context until init is
     * called on it.
     */
    public static DeviceInfo getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceInfo();
        }
        return sInstance;
    }

    /**
     * Returns the consumer friendly device name
     * <p>
     * 返回消费者友好的设备型号
     */
    public String getDeviceName() {
        String vDeviceName = "";
        String vManufacturer = Build.MANUFACTURER;
        String vModel = Build.MODEL;
        // The prefix test is case-sensitive: manufacturer "Google" with model "Pixel 5" gives
        // "Google Pixel 5", while a model that already starts with the manufacturer text is only
        // capitalized.
        if (vModel.startsWith(vManufacturer)) {
            vDeviceName = capitalize(vModel);
        } else {
            vDeviceName = capitalize(vManufacturer) + " " + vModel;
        }
        return vDeviceName;
    }

    /**
     * Builds the high 64 bits from the ANDROID_ID hash and the low 64 bits from the IMEI hash
     * shifted left 32 and ORed with the SIM serial hash, so the same three values always give the
     * same UUID string.
     */
    @SuppressLint({ "MissingPermission", "HardwareIds" })
    public String getDeviceUUID() {
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = "";
            String serial = "";
            try {
                // Below Lollipop getDeviceId is called directly; from Lollipop on getImei is found
                // by reflection, and a null result becomes "".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    imei = "" + tm.getDeviceId();
                } else {
                    Object invoke = tm.getClass().getMethod("getImei").invoke(tm);
                    imei = invoke == null ? "" : (String) invoke;
                }
                serial = "" + tm.getSimSerialNumber();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Concatenation turns a null serial or ANDROID_ID into the text "null", so a missing
            // value still hashes instead of throwing.
            String deviceId = "" + Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID uuid = new UUID(deviceId.hashCode(), (((long) imei.hashCode() << 32) | serial.hashCode()));
            return uuid.toString();
        } catch (Exception e) {
            // 防止某些机型无法通过IMEI获取唯一标识码
            UUID uuid = UUID.randomUUID();
            // Any failure in the outer block yields a fresh random UUID that differs on every call;
            // a phone-state read that fails above leaves "" instead.
            return String.valueOf(uuid);
        }

    }

    /**
     * Uses the same lookup as getDeviceUUID, but any failure leaves the "" default.
     */
    @SuppressLint({ "MissingPermission", "HardwareIds" })
    public String getIMEI() {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                imei = tm.getDeviceId();
            } else {
                Object invoke = tm.getClass().getMethod("getImei").invoke(tm);
                if (invoke != null) {
                    imei = (String) invoke;
                }
                LogUtil.d("测试imei" + imei);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * Takes the OAID held by KFChannelSDK and maps null or empty to "".
     */
    public String getOAID() {
        String oaid = (KFChannelSDK.getOaid() == null || KFChannelSDK.getOaid().equals("")) ? "" : KFChannelSDK.getOaid();
        LogUtil.d("OA_ID:" + oaid);
        return oaid;
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        return Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns the subscriber id with null or empty mapped to ""; if reading it throws, a random
     * UUID string is returned instead, which changes on every call.
     */
    public String getIMSI() {
        try {
            @SuppressLint("MissingPermission")
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            @SuppressLint({ "MissingPermission", "HardwareIds" })
            String imsi = telephonyManager.getSubscriberId();
            if (imsi == null || imsi.isEmpty()) {
                imsi = "";
            }
            return imsi;
        } catch (Exception e) {
            return String.valueOf(UUID.randomUUID());
        }
    }

    //系统版本
    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    //获取屏幕宽高
    public Point getDisplay() {
        // Width and height are the default display's values as reported by Display.getWidth and
        // getHeight.
        Point point = new Point();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display dp = wm.getDefaultDisplay();
        point.x = dp.getWidth();
        point.y = dp.getHeight();
        return point;
    }

    //读取app name
    public String getAppName() {
        // Returns the label from the app's own package info, or null if the package can't be
        // found.
        String appName = null;
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            appName = packageInfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Uppercases only the first character: "xiaomi" becomes "Xiaomi", text already starting
     * uppercase is returned unchanged, and null or empty gives "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    //读取app版本号
    public int getVersionCode() {
        // Starting at 1 means a failed package lookup still returns a version code of 1.
        int versionCode = 1;
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtil.w("getApkVersion exception, return 0.0.0. error= " + e.getMessage());
        }
        return versionCode;
    }

    //读取app版本name
    public String getVersionName() {
        PackageInfo apkinfo = null;
        PackageManager pm = mContext.getPackageManager();
        try {
            apkinfo = pm.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return apkinfo.versionName;

    }

    /**
     * Reports root when su both exists and is executable under /system/bin, or failing that under
     * /system/xbin; both checks must pass for the same path.
     */
    public static boolean isRoot() {
        boolean root = false;

        if ((!new File("/system/bin/su").exists()) || (!isExecutable("/system/bin/su"))) {
            if (new File("/system/xbin/su").exists() && isExecutable("/system/xbin/su")) {
                root = true;
            }
        } else {
            root = true;
        }
        return root;
    }

    private static boolean isExecutable(String filePath) {

        Process p = null;

        try {

            // Runs ls in a separate process; an IOException from starting it or reading its output
            // gives false.
            p = Runtime.getRuntime().exec("ls -l " + filePath);

            // 获取返回内容

            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));

            String str = in.readLine();

            if (str != null && str.length() >= 4) {

                // In ls -l output, index 3 is the owner execute slot: "-rwsr-xr-x" has 's' there
                // and counts, "-rw-r--r--" has '-' and does not.
                char flag = str.charAt(3);

                if (flag == 's' || flag == 'x')

                    return true;

            }

        } catch (IOException e) {

            e.printStackTrace();

        } finally {

            // Destroys the process on every path, including the early true return.
            if (p != null) {

                p.destroy();

            }

        }

        return false;

    }

    /**
     * Returns a new empty map on each call, so callers can add entries without affecting one
     * another.
     */
    public HashMap<String, Object> getExtraData() {
        return new HashMap<>();
    }
}
