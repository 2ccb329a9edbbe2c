/*
 * Mutable account record for the logged-in user. LoginManager stores it in UserManager and copies
 * its account and password to UserDao. BindPhoneFragment reads uid, token and openUid from it and
 * updates phone.
 */
package com.kf.core.bean;

/**
 * 登录的账号信息，由 HttpHelper 根据服务器返回填充。
 */
public class UnionUserInfo {
    /**
     * Used as the primary key when LoginManager saves the account to UserDao.
     */
    private String userAccount;
    private String password;
    /**
     * Numeric id sent as "uid" in the phone requests, together with token and openUid.
     */
    private int uid;
    private String token;
    /**
     * openUid and token are the two values LoginManager hands to the game in LoginResponse.
     */
    private String openUid;
    private String accessToken;
    private String headImg;
    /**
     * Set to the new number after a successful bind and to an empty string after an unbind; the
     * unbind screen pre-fills the field from it.
     */
    private String phone;
    private String realName;
    private String idNumber;
    /**
     * idMatch and flow are ints, so they read 0 until they are set.
     */
    private int idMatch;
    private int flow;

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenUid() {
        return openUid;
    }

    public void setOpenUid(String openUid) {
        this.openUid = openUid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public int getIdMatch() {
        return idMatch;
    }

    public void setIdMatch(int idMatch) {
        this.idMatch = idMatch;
    }

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }
}
