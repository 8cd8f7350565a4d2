/*
 * Sends each SDK event (init, login, logout, payment, splash, exit prompt) to one of two
 * receivers, chosen on every call by a static flag. When the flag is set, the event goes to the
 * instance registered with setInstance. Otherwise it goes to the static Lua bridge in
 * SDKInterface. Both fields are shared static state, so setInstance must run before the flag is
 * turned on, or the next routed call dereferences a null instance.
 */
package com.sdk.base;

import com.sdk.luaadapter.SDKInterface;

/**
 * 调用游戏逻辑代码
 */
public class CallToGame {
    /**
     * The flag is read on each call, so changing it takes effect at the next notification without
     * registering anything again.
     */
    public static boolean switch_debug = false;
    public static CallToGameInterface _instance = null;

    /**
     * SDK初始化成功之后回调通知
     */
    public static void onInit(int code, String msg) {
        if (switch_debug) {
            _instance.onInit(code, msg);
        } else {
            SDKInterface.onInit(code, msg);
        }
    }

    /**
     * SDK用户自行登录成功之后通知
     */
    public static void onLogin(int code, String msg) {
        if (switch_debug) {
            _instance.onLogin(code, msg);
        } else {
            SDKInterface.onLogin(code, msg);
        }
    }

    /**
     * SDK用户自行登出成功之后通知
     */
    public static void onLoginout(int code, String msg) {
        if (switch_debug) {
            _instance.onLoginout(code, msg);
        } else {
            SDKInterface.onLoginout(code, msg);
        }
    }

    /**
     * 通知游戏支付接口调用结果
     */
    public static void onPayment(int code, String msg) {
        if (switch_debug) {
            _instance.onPayment(code, msg);
        } else {
            SDKInterface.onPayment(code, msg);
        }
    }

    /**
     * 通知游戏Splash界面展示完毕
     */
    public static void onSplash(String msg) {
        if (switch_debug) {
            _instance.onSplash(msg);
        } else {
            SDKInterface.onSplash(msg);
        }
    }

    /**
     * 调用游戏的退出界面
     */
    public static void showExitView() {
        if (switch_debug) {
            _instance.showExitView();
        } else {
            SDKInterface.showExitView();
        }
    }

    /**
     * 游戏自己的回调接口
     */
    public static void setInstance(CallToGameInterface instance) {
        _instance = instance;
    }

    /**
     * 是否调用的游戏自己的调试接口
     */
    public static void setIsDebug(boolean isDebug) {
        switch_debug = isDebug;
    }
}
