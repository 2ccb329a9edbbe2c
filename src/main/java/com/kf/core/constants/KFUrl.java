/*
 * Builds endpoint URLs by appending API paths to one base host, so changing BASE_URL moves every
 * endpoint derived from it.
 */
package com.kf.core.constants;

public class KFUrl {
    /**
     * BASE_URL ends with a slash and the paths below start without one, so each concatenation
     * yields exactly one separator.
     */
    public final static String BASE_URL = "https://p.sdkhost.example/";
    public final static String REGISTER_URL = BASE_URL + "api/user/register";
    public final static String LOGIN_URL = BASE_URL + "api/user/login";
    public final static String UPLOAD_USERDATA = BASE_URL + "api/user/roleInfo";
    public final static String RANDOM_NAME_URL = BASE_URL + "api/user/randomName";
    public final static String CUSTOMER_SERVICE_URL= BASE_URL +"api/user/customerService";
    public final static String RESET_PASSWORD_URL = BASE_URL +"api/user/password";
    public final static String USER_INFO_UPDATE_URL = BASE_URL + "api/user/update";
    public final static String OPENGAME_URL = BASE_URL +"api/app/open";
    public final static String ACTIVATE_URL = BASE_URL +"api/activate";
    public final static String PAY_ORDER_PREPARE = BASE_URL + "api/v1/order/prepare";
    public final static String REQUEST_SMS_CODE_URL = BASE_URL + "api/sms"; // 请求短信验证码接口
    public final static String BIND_PHONE_URL = BASE_URL + "api/user/bindPhone"; // 绑定手机url
    public final static String UNBIND_PHONE_URL = BASE_URL + "api/user/unbindPhone"; // 解绑手机url
    public final static String FORGET_PWD_URL = BASE_URL + "api/resetPassword"; // 忘记密码

    /**
     * These two URLs are written out in full instead of being built from BASE_URL, so they do not
     * follow changes to it; CHECKFORUPDATE also points at a different host.
     */
    public static final String CHECKNOTICE = "https://p.sdkhost.example/api/notice";  //获取公告
    public static final String CHECKFORUPDATE = "https://tf.sdkhost.example/api/getVersion";  //获取更新

}
