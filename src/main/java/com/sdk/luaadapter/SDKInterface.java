/*
 * Bridges Lua and the SDK entry in both directions. The do* methods post work to the Android main
 * thread and forward it to the EntranceInterface set with setEntrance. The on* methods carry
 * results back to Lua through SDKCallLuaUtil. Each forwarding runnable reads _entrance only when
 * it runs, so setEntrance must have been called by then. Results change threads twice: they are
 * posted to the main looper, then queued onto the GL thread.
 */
package com.sdk.luaadapter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sdk.base.EntranceInterface;
import com.sdk.base.SDKFunctionUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * lua扩展接口，提供给Lua调用
 *
 */

public class SDKInterface {
    /**
     * 是否已经初始化标识
     */
    public static boolean _isInit = false;
    private static EntranceInterface _entrance;
    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread in post order,
     * whatever thread made the call.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 在主线程中回调lua
     */
    public static void callBackInMainThread(final String func, final String code, final String msg) {
        // Posting first, and then queueing on the GL thread inside SDKCallLuaUtil.call, makes
        // delivery asynchronous: this method returns before Lua sees anything.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SDKCallLuaUtil.call(func, code, msg);
            }
        });
    }

    /**
     * When _isInit is true, a repeat init never reaches the entrance. It is answered through
     * onInit with code 0 and an empty message, so Lua later receives "onInit#0#()".
     */
    public static void doInit() {
        if (_isInit) {
            SDKInterface.onInit(SDKFunctionUtil.INITSUCCODE, "");
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    _entrance.doInit();
                }
            });
        }
    }

    public static void doLogin() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                _entrance.doLogin();
            }
        });
    }

    /**
     * This overload bypasses _entrance and looks up a static one-String login method by class name
     * at run time. If the class or method is absent, the exception is only printed and no onLogin
     * result follows.
     */
    public static void doLogin(final String platformName) {
        Log.e("ysdk", "ysdk-java-doLogin");

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 通过反射调用登录方法
                try {
                    Class<?> entranceClass = Class.forName("com.oblelio.sdk.EntranceYsdk");
                    Method loginMethod = entranceClass.getMethod("doLoginYsdk", String.class);
                    // A null target works only for a static method. An error thrown inside the
                    // method arrives wrapped in InvocationTargetException.
                    loginMethod.invoke(null, platformName);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void doLoginout() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                _entrance.doLoginout();
            }
        });
    }

    public static void doShowExitView() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                _entrance.doShowExitView();
            }
        });
    }

    /*
     * 将角色信息传给SDK入口
     */
    public static void notifyAttrRoleInfo(final String status, final String serverId,
                                          final String serverName, final String roleName,
                                          final String roleId, final String roleLevel, final String vipLevel, final String balance,
                                          final String familyName, final String extendParam) {
        // All ten values are passed through as strings, without parsing or checking.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                _entrance.notifyAttrRoleInfo(status, serverId,
                        serverName, roleName,
                        roleId, roleLevel, vipLevel, balance,
                        familyName, extendParam);
            }
        });
    }

    public static void doPayment(final String serverId, final String serverName, final String roleName,
                                 final String roleId, final String roleLevel,
                                 final String vipLevel, final String balance, final String familyName,
                                 final String orderId, final String goodsName, final String quantifier,
                                 final String goodsDesc, final String gold, final String goodsId,
                                 final String callbackUrl, final String extendParam) {
        // This only schedules the call. It returns before the entrance sees the order, so the
        // outcome cannot come from the return value.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                _entrance.doPayment(serverId, serverName, roleName,
                        roleId, roleLevel,
                        vipLevel, balance, familyName,
                        orderId, goodsName, quantifier,
                        goodsDesc, gold, goodsId,
                        callbackUrl, extendParam);
            }

        });
    }

    /**
     * SDK初始化成功之后回调通知
     */
    public static void onInit(final int code, final String msg) {
        // Integer codes become strings, so INITSUCCODE reaches Lua as "0" and INITFAILCODE as "1".
        callBackInMainThread("onInit", String.valueOf(code), msg);
    }

    /**
     * SDK用户自行登录成功之后通知
     */
    public static void onLogin(final int code, final String msg) {
        callBackInMainThread("onLogin", String.valueOf(code), msg);
    }

    /**
     * SDK用户自行登出成功之后通知
     */
    public static void onLoginout(final int code, final String msg) {
        callBackInMainThread("onLoginout", String.valueOf(code), msg);
    }

    /**
     * 通知游戏支付接口调用结果
     */
    public static void onPayment(final int code, final String msg) {
        callBackInMainThread("onPayment", String.valueOf(code), msg);
    }

    /**
     * 通知游戏Splash界面展示完毕
     */
    public static void onSplash(final String msg) {
        // Splash carries no status, so its code is fixed at "0".
        callBackInMainThread("onSplash", String.valueOf(0), msg);
    }

    /**
     * 调用游戏的退出界面
     */
    public static void showExitView() {
        // Unlike the on* notifications, this does not call Lua. Through reflection it calls a
        // static four-String method on the Cocos2d-x activity class with a title, a message and
        // two button labels, and any lookup failure is only printed.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 通过反射调用退出对话框
                try {
                    Class<?> activityClass = Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
                    Method exitMethod = activityClass.getMethod("arpgexit", String.class, String.class, String.class, String.class);
                    exitMethod.invoke(null, "提示", "你确定要退出游戏吗？", "确定", "取消");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置SDK入口实现
     */
    public static void setEntrance(EntranceInterface entrance) {
        // Replaces any previous entrance. Runnables already posted but not yet run will use the
        // new one, because they read the field when they run.
        _entrance = entrance;
    }
}
