/*
 * Reads the SDK's settings from the host app's manifest meta-data and serves them through one
 * shared instance. As with DeviceInfo, callers must call getInstance and then init with a Context
 * before any instance getter, since every lookup goes through the stored context. Each getter
 * reads its key once and caches the result in a field, reading again only while the cached value
 * is null. Static helpers read meta-data for any given Context without needing the shared
 * instance.
 */
package com.kf.core.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.kf.core.utils.LogUtil;

/**
 * The shared instance keeps the Context from init for as long as it lives; init stores the
 * application context rather than the caller's.
 */
@SuppressLint("StaticFieldLeak")
public class SdkInfo {
    /**
     * Reported by getSdkVersion; unlike the other values it is compiled in, not read from the
     * manifest.
     */
    private static final String SDK_VERSION = "2.0.8"; //SDK 版本
    // 以下为manifest配置的参数
    private static final String KF_APP_ID = "KF_APP_ID";
    private static final String KF_VERSION = "KF_VERSION";
    private static final String TOU_APP_ID = "TOU_APP_ID";

    private static final String KF_GDT_ACTION_ID = "KF_GDT_ACTION_ID";

    private static final String KF_GDT_SECRET_KEY = "KF_GDT_SECRET_KEY";

    private static final String KF_THIRD_ADAPTER = "KF_THIRD_ADAPTER";
    private static final String KF_APP_SECRET = "KF_APP_SECRET";
    private static final String KF_AD_ID = "KF_AD_ID";
    private static final String KF_M_ID = "KF_M_ID";
    private static final String KF_DEBUG = "KF_DEBUG";


    private Context mContext;
    private static SdkInfo sInstance;
    private String mAppId;
    private String mTouAppId;
    private String mAdId;
    private String mMId;
    private String mVersion;
    private String mAppSecret;
    private String mActionId;
    private String mPackageName;
    private String mKFThirdAdapter;
    private String mSecretKey;
    /**
     * Boxed so that null can mean not yet read; once read it stays true or false.
     */
    private Boolean mDebugEnable;

    public SdkInfo init(Context context) {
        if (sInstance != null) {
            mContext = context.getApplicationContext();
            return sInstance;
        } else {
            return null;
        }

    }

    public static SdkInfo getInstance() {
        if (sInstance == null) {
            sInstance = new SdkInfo();
        }
        return sInstance;
    }

    /**
     * A key missing from the manifest leaves mAppId null, so every call repeats the package lookup
     * until a value appears; the other lazy getters behave the same way.
     */
    public String getAppId() {
        if (mAppId == null) {
            mAppId = getMetaData(KF_APP_ID);
        }
        return mAppId;
    }

    public String getVersion() {
        if (mVersion == null) {
            mVersion = getMetaData(KF_VERSION);
        }
        return mVersion;
    }

    public String getTouAppId() {
        if (mTouAppId == null) {
            mTouAppId = getMetaData(TOU_APP_ID);
        }
        return mTouAppId;
    }

    public String getActionId() {
        if (mActionId == null) {
            mActionId = getMetaData(KF_GDT_ACTION_ID);
        }
        return mActionId;
    }

    public String getSecretKey() {
        if (mSecretKey == null) {
            mSecretKey = getMetaData(KF_GDT_SECRET_KEY);
        }
        return mSecretKey;
    }

    public String getKfThirdAdapter() {
        if (mKFThirdAdapter == null) {
            mKFThirdAdapter = getMetaData(KF_THIRD_ADAPTER);
        }
        return mKFThirdAdapter;
    }


    public String getAppSecret() {
        if (mAppSecret == null) {
            mAppSecret = getMetaData(KF_APP_SECRET);
        }
        return mAppSecret;
    }

    public String getAdId() {
        if (mAdId == null) {
            mAdId = getMetaData(KF_AD_ID);
        }
        return mAdId;
    }

    public String getMId() {
        if (mMId == null) {
            mMId = getMetaData(KF_M_ID);
        }
        return mMId;
    }

    /**
     * Comes from the context rather than from meta-data.
     */
    public String getPackageName() {
        if (mPackageName == null) {
            mPackageName = mContext.getPackageName();
        }
        return mPackageName;
    }

    /**
     * A missing key or a failed lookup caches false, so the flag is read at most once.
     */
    public boolean isDebugEnable() {
        if (mDebugEnable == null) {
            mDebugEnable = getBooleanMetaData(KF_DEBUG);
        }
        return mDebugEnable;
    }

    /**
     * Bundle.getString gives null for a missing key or a value stored as another type; "" is
     * returned only when the package or its meta-data can't be read.
     */
    private String getStringMetaData(String key) {

        ApplicationInfo info = null;
        try {
            info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return "";
        }
        if (info.metaData != null) {
            return info.metaData.getString(key);
        }
        LogUtil.w("sdkinfo metaData is null");
        return "";
    }


    /**
     * Returns -1 when the package or meta-data can't be read, but 0 when only the key is missing,
     * because Bundle.getInt defaults to 0.
     */
    private Integer getIntegerMetaData(String key) {

        ApplicationInfo info = null;
        try {
            info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return -1;
        }
        if (info.metaData != null) {
            return info.metaData.getInt(key);
        }
        LogUtil.w("sdkinfo metaData is null");
        return -1;
    }

    /**
     * False covers a missing key, an unreadable package and an absent meta-data bundle alike.
     */
    private Boolean getBooleanMetaData(String key) {

        ApplicationInfo info = null;
        try {
            info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return false;
        }
        if (info.metaData != null) {
            return info.metaData.getBoolean(key);
        }
        LogUtil.w("sdkinfo metaData is null");
        return false;
    }

    /**
     * Reads the raw value of any type and converts it with String.valueOf, so a numeric manifest
     * value such as 12345, which Android stores as an Integer, comes back as "12345".
     */
    private String getMetaData(String key) {

        ApplicationInfo info = null;
        try {
            info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());

            e.printStackTrace();
            return null;
        }
        if (info.metaData != null) {
            Object metaData = info.metaData.get(key);
            String str = String.valueOf(metaData);
            // A missing key gives the text "null", which is turned back into null here; a value
            // that is literally "null" is treated the same way.
            if (str.equals("null")) {
                return null;
            } else {
                return str;

            }
        }
        LogUtil.w("sdkinfo metaData is null");
        return null;
    }

    /**
     * Returns the label of the given context's application, or "" if reading or casting it throws.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = context.getApplicationInfo();
            return (String) pm.getApplicationLabel(ai);
        } catch (Exception e) {
            LogUtil.w("sdkinfo getAppName Exception" + e.toString());
            return "";
        }
    }

    /**
     * Same as the instance version but takes any Context, so it works before init.
     */
    public static Boolean getBooleanMetaData(Context context, String key) {

        ApplicationInfo info = null;
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return false;
        }
        if (info.metaData != null) {
            return info.metaData.getBoolean(key);
        }
        LogUtil.w("sdkinfo metaData is null");
        return false;
    }

    /**
     * Unlike the instance version, a missing key here returns the text "null"; only an unreadable
     * package or an absent meta-data bundle gives null.
     */
    public static String getMetaData(Context context, String key) {

        ApplicationInfo info;
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return null;
        }
        if (info.metaData != null) {
            Object metaData = info.metaData.get(key);
            return String.valueOf(metaData);

        }
        LogUtil.w("sdkinfo metaData is null");
        return null;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

}
