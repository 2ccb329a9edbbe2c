/*
 * Immutable pair of open_uid and token that LoginManager builds from the logged-in UnionUserInfo
 * and hands to the game's login success callback; toString prints both values.
 */
package com.kf.core.bean;

/**
 * 登录成功后回调给游戏的结果：游戏服务器用 openUid 和 token 校验登录。
 */
public class LoginResponse {
    private final String openUid;
    private final String token;

    public LoginResponse(String openUid, String token) {
        this.openUid = openUid;
        this.token = token;
    }

    public String getOpenUid() {
        return openUid;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "LoginResponse{openUid='" + openUid + "', token='" + token + "'}";
    }
}
