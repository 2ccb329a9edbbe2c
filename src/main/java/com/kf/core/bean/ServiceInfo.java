/*
 * Builds the common request parameters from SdkInfo and DeviceInfo and signs parameter maps.
 * Signing adds a secret entry to the caller's map and joins all entries, sorted by key, as
 * key=value pairs separated by &. That text goes to EncryptUtil.md5, and then putSign or
 * putUpdateSign stores the result under sign and removes the secret entry again. Both parameter
 * builders need SdkInfo and DeviceInfo to have been initialized with a Context first.
 */
package com.kf.core.bean;

import com.kf.core.utils.EncryptUtil;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 接口信息
 */

public class ServiceInfo {

    /* ********************************************公共参数************************************************** */

    /**
     * 正常情况下登陆信息所需要的参数
     */
    public static Map<String, Object> getServerPublicParams() {
        // TreeMap keeps the keys in natural order; null values are allowed and later sign as the
        // text "null", so a missing ad_id contributes "ad_id=null".
        Map<String, Object> publicParams = new TreeMap<>();
        // 必须有mAppId
        publicParams.put("app_id", SdkInfo.getInstance().getAppId());
        // 必须有存入广告id
        publicParams.put("ad_id", SdkInfo.getInstance().getAdId());
        // 必须有存入同步id
        publicParams.put("m_id", SdkInfo.getInstance().getMId());
        // 必须有包名
        publicParams.put("bundle_id", SdkInfo.getInstance().getPackageName());
        // 客户端操作系统
        publicParams.put("os", "2");
        // 设备IMEI
        publicParams.put("imei", DeviceInfo.getInstance().getIMEI());
        //包的版本
        publicParams.put("package_version", DeviceInfo.getInstance().getVersionName());
        //sdk版本号
        publicParams.put("sdk_version", SdkInfo.getInstance().getSdkVersion());
        // oaid
        publicParams.put("oaid", DeviceInfo.getInstance().getOAID());
        // androidid
        publicParams.put("android_id", DeviceInfo.getInstance().getAndroidId());
        // android获取sim卡中存储的用户信息,IMSI
        publicParams.put("imsi", DeviceInfo.getInstance().getIMSI());
        return publicParams;
    }

    /**
     * 正常情况下登陆信息所需要的参数与用户信息
     */
    public static Map<String, Object> getServerPublicParamsAndUser() {
        // Has the same base fields as getServerPublicParams but no device ids, plus uid and token
        // fixed at "1".
        Map<String, Object> publicParams = new TreeMap<>();
        // 必须有mAppId
        publicParams.put("app_id", SdkInfo.getInstance().getAppId());
        // 必须有存入广告id
        publicParams.put("ad_id", SdkInfo.getInstance().getAdId());
        // 必须有存入同步id
        publicParams.put("m_id", SdkInfo.getInstance().getMId());
        // 必须有包名
        publicParams.put("bundle_id", SdkInfo.getInstance().getPackageName());
        // 客户端操作系统
        publicParams.put("os", "2");
        //用户id
        publicParams.put("uid", "1");
        // token
        publicParams.put("token", "1");
        return publicParams;
    }

    /**
     * 生成签名
     */
    public static String getSign(Map<String, Object> params) {
        // Changes the caller's map, and app_secret stays in it unless the call comes through
        // putSign. Example: {os=2, app_id=10} with secret s is signed as
        // "app_id=10&app_secret=s&os=2".
        params.put("app_secret", SdkInfo.getInstance().getAppSecret());
        Map<String, Object> sortedMap = sortMapByKey(params);
        StringBuilder stringBuilder = new StringBuilder("");
        for (Map.Entry<String, Object> mapEntry : sortedMap.entrySet()) {
            stringBuilder.append(mapEntry.getKey() + "=" + mapEntry.getValue() + "&");
        }
        // The map can't be empty here because app_secret was just added, so sortMapByKey never
        // returns null and this step only drops the trailing &.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return EncryptUtil.md5(stringBuilder.toString());
    }

    /**
     * 生成签名
     */
    public static String getUpdateSign(Map<String, Object> params) {
        // Uses the same scheme as getSign, with a fixed app_key entry in place of app_secret.
        params.put("app_key", "YOUR_APP_KEY");
        Map<String, Object> sortedMap = sortMapByKey(params);
        StringBuilder stringBuilder = new StringBuilder("");
        for (Map.Entry<String, Object> mapEntry : sortedMap.entrySet()) {
            stringBuilder.append(mapEntry.getKey() + "=" + mapEntry.getValue() + "&");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return EncryptUtil.md5(stringBuilder.toString());
    }

    /**
     * 给需要签名的参数添加签名
     */
    public static Map<String, Object> putSign(Map<String, Object> params) {
        // The signature is computed before sign is put, so the new sign entry is not part of its
        // own input; a sign key already in params would be.
        String sign = getSign(params);
        params.put("sign", sign);
        //去除参数中的 app_secret
        params.remove("app_secret");
        return params;
    }

    /**
     * 给需要签名的参数添加签名
     */
    public static Map<String, Object> putUpdateSign(Map<String, Object> params) {
        String sign = getUpdateSign(params);
        params.put("sign", sign);
        //去除参数中的 app_key
        params.remove("app_key");
        return params;
    }

    /**
     * 给参数按键排序
     */
    public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
        // Returns null for null or empty input; otherwise returns a sorted copy and leaves the
        // input map unchanged.
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, Object> sortMap = new TreeMap<>(new MapKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }

    /**
     * Plain String.compareTo, the same order a TreeMap uses with no comparator; it is
     * case-sensitive, so "Zeta" sorts before "app_id".
     */
    private static class MapKeyComparator implements Comparator<String> {
        @Override
        public int compare(String str1, String str2) {
            return str1.compareTo(str2);
        }
    }

}
