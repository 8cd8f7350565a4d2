/*
 * Login result holding the account, token and platform user id, each set once in the constructor
 * with no setters. toString prints all three in one bracketed line.
 */
package com.oblelio.fusionsdk.entity;

public class LoginUserInfo {
    /**
     * 登录账号
     */
    private String loginAccount;

    /**
     * 登录Token
     */
    private String token;

    /**
     * 平台用户ID
     */
    private String platformUid;

    public LoginUserInfo(String loginAccount, String token, String platformUid) {
        this.loginAccount = loginAccount;
        this.token = token;
        this.platformUid = platformUid;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getPlatformUid() {
        return platformUid;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "[LoginUserInfo, loginAccount=" + loginAccount + ",token=" + token + ",platformUid=" + platformUid
               + "]";
    }
}
