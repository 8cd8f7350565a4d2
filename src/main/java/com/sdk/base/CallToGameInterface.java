package com.sdk.base;

/**
 * The game's own callbacks, used by CallToGame in place of Lua when debugging.
 */
public interface CallToGameInterface {
    void onInit(int code, String msg);

    void onLogin(int code, String msg);

    void onLoginout(int code, String msg);

    void onPayment(int code, String msg);

    void onSplash(String msg);

    void showExitView();
}
