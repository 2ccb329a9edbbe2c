/*
 * Groups constant strings and integers used across the SDK into nested holder classes: request
 * parameter names, stored-value keys, SMS type codes, login type values and action labels.
 * Everything is static and final, so callers read the values directly. No state is shared and no
 * call order is needed.
 */
package com.kf.core.constants;

public class KFChannelCode {

    public static final class ActivityType{
        public static final String TYPE = "activity_type";
        public static final String TYPE_URL = "type_url";
    }
    public static final class LoginType{
        public static final int BASE = 0;
        public static final int YSDK = 1;
    }
    /**
     * Six star characters held as a fixed string.
     */
    public static final String PASSWORD_REPLACE = "★★★★★★";
    /**
     * The following Chinese labels each name one account action or the service entry.
     */
    public static final String TYPE_BIND_PHONE = "绑定手机";
    public static final String TYPE_UNBIND_PHONE = "解绑手机";
    public static final String TYPE_RESET_PWD = "修改密码";
    public static final String TYPE_RN_VERIFICATION = "实名认证";
    public static final String TYPE_SERVICE = "客服";

    public static final class SmsType{
        /**
         * Only the numeric values matter, not declaration order: FORGET_PWD is 2 although it is
         * declared after 8 and 9.
         */
        public static final int BIND_PHONE = 8;
        public static final int UNBIND_PHONE = 9;
        public static final int FORGET_PWD = 2;
    }

    /**
     * File name and key strings; callers match entries by these exact strings, so editing one
     * changes which entry is looked up.
     */
    public static final class SPCode{
        public static final String OLD_USER_INFO_FILE = "kf_user_info";
        public static final String OLD_USER_NAME = "user_name";
        public static final String OLD_PASSWORD = "password";
        public static final String IS_REMEMBER_PASSWORD = "is_remember_password";
        public static final String IS_LOGIN = "is_login";
    }
    public static final class ServerParams{
        public static final String UID = "uid";
        public static final String OS = "os";
        /**
         * PLATFORM holds the same key "os" as OS, so putting both into one parameter map makes the
         * later value replace the earlier one.
         */
        public static final String PLATFORM = "os";
        public static final String TOKEN = "token";
        public static final String APP_VERSION = "app_version";
        public static final String OS_VERSION = "os_version";
        public static final String ISP = "isp";
        public static final String NETWORK_TYPE = "network_type";
        public static final String MAC = "mac";
        public static final String ANDROID_ID = "android_id";
        public final static String KF_AD_ID = "ad_id"; // 来源渠道ID
        public static final String KF_M_ID = "m_id";
        public static final String KF_APP_ID = "app_id";
        public static final String SIGN = "sign";
        public final static String NOTIFY_URL = "notify_url";
        public static final String PRODUCT_ID = "product_id";
        public static final String AMOUNT = "amount";
        public static final String CP_ORDER_ID = "cp_order_id";
        public static final String ROLE_ID = "role_id"; //角色id
        public static final String PRODUCT_NAME = "product_name";
        public static final String SERVER_ID = "server_id";
        public static final String ROLE_NAME = "role_name";
        public static final String SERVER_NAME = "server_name";
        public static final String EXT = "ext";
        public static final String PACKAGE_VERSION = "package_version";
        public static final String SDK_VERSION = "sdk_version";
        public static final String DEVICE_ID = "device_id";
        public static final String IMEI = "imei";
        public static final String OAID = "oaid";
        public static final String IMSI = "imsi";
        public static final String MODEL = "model";
        public static final String OPEN_UID = "open_uid"; //平台帐号id
        /**
         * The constant is named PACKAGE_NAME but the key it produces is "bundle_id".
         */
        public static final String PACKAGE_NAME = "bundle_id";
    }
}
