/*
 * Global mutable flags and strings shared as public static fields with no synchronization; all
 * start false or empty except ifUser, which starts true.
 */
package com.kf.core.bean;

/**
 * 状态管理      一些全局的boolean布尔值管理。
 */

public class State {


    public static String phoneBrand = "";
    public static boolean ifIndepend = false;
    public static boolean ifXiaoMi = false;
    public static boolean ifInstall = false;
    public static String  newVersion = "";
    public static boolean ifresume = false;
    public static boolean ifUser = true;
    public static boolean ifAgreement = false;
    public static boolean ifUpdate = false;

}
