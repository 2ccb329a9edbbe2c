/*
 * Checks login and phone-binding input against fixed regular expressions. String.matches must
 * match the whole string, so the patterns need no anchors.
 */
package com.kf.core.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 输入校验。规则：
 * 账号 6-20 位，字母开头，只含字母、数字和下划线；
 * 密码 6-20 位，只含字母、数字和下划线；
 * 短信验证码 4-6 位数字；手机号 11 位数字，以 1 开头。
 * 前三个不合格时自己提示并返回 false，validatePhoneNum 只返回结果。
 */
public class ValidatorUtil {

    public static boolean validateAccount(Context context, String account) {
        if (TextUtils.isEmpty(account)) {
            UiUtil.showShortToast(context, "请输入账号");
            return false;
        }
        // One letter plus 5 to 19 more characters gives 6 to 20 in total; "a12345" passes, while
        // "1abcde" fails on its first character.
        if (!account.matches("[a-zA-Z][a-zA-Z0-9_]{5,19}")) {
            UiUtil.showShortToast(context, "账号为6-20位字母、数字或下划线，以字母开头");
            return false;
        }
        return true;
    }

    public static boolean validatePassword(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            UiUtil.showShortToast(context, "请输入密码");
            return false;
        }
        if (!password.matches("[a-zA-Z0-9_]{6,20}")) {
            UiUtil.showShortToast(context, "密码为6-20位字母、数字或下划线");
            return false;
        }
        return true;
    }

    public static boolean validateSmsCode(Context context, String code) {
        // A null code fails before matches is called, and empty and malformed codes get the same
        // toast.
        if (code == null || !code.matches("[0-9]{4,6}")) {
            UiUtil.showShortToast(context, "请输入正确的验证码");
            return false;
        }
        return true;
    }

    public static boolean validatePhoneNum(String phone) {
        // A 1 followed by ten digits, for example "13800000000"; it shows no toast, so callers
        // show their own.
        return phone != null && phone.matches("1[0-9]{10}");
    }
}
