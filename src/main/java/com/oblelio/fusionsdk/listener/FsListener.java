/*
 * Init, login, logout and pay each end in one of these calls. Failures carry a type, a code and a
 * message, and login failures also carry the platform.
 */
package com.oblelio.fusionsdk.listener;

import com.oblelio.fusionsdk.entity.LoginUserInfo;

/**
 * The game's listener for the SDK's results, kept by FsLocalSaveHelper from init on.
 */
public interface FsListener {
    void onInitSuccess();

    void onInitFailed(int type, int code, String msg);

    void onLoginSuccess(String account, LoginUserInfo userInfo);

    void onLoginFailed(String platform, int type, int code, String msg);

    void onLogoutSuccess();

    void onPaySuccess();

    void onPayFailed(int type, int code, String msg);
}
