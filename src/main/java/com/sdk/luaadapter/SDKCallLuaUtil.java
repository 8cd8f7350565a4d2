/*
 * Delivers an SDK event to Lua by queueing a call on the Cocos2d-x GL thread to the global Lua
 * function callSdkGlobalFun. The function name, code and message are packed into one string. A
 * failed onInit delivery is retried after delayTime milliseconds through a main-thread Handler.
 */
package com.sdk.luaadapter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class SDKCallLuaUtil {
    /**
     * uid字段对应的键名称
     */
    public static final String UID_KEYNAME = "uid";
    /**
     * token字段对应的键名称
     */
    public static final String TOKEN_KEYNAME = "token";
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Retry delay in milliseconds, used only for onInit.
     */
    private static int delayTime = 500;

    /**
     * java 调用lua函数
     *
     * @param func   lua函数名称
     * @param code   状态原生类型
     * @param msg    游戏封装的字符串
     */
    public static void call(final String func, final String code, final String msg) {
        // For func "onLogin", code "0" and msg "uid:1#token:Y", Lua receives
        // "onLogin#0#(uid:1#token:Y)". msg is wrapped in parentheses, and its own '#' characters
        // are not escaped.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                 // 在GL线程中调用lua全局函数
                 int result = Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("callSdkGlobalFun", func + "#" + code + "#(" + msg + ")");
                 
                 // onInit调用失败时延迟重试
                 if ("onInit".equals(func) && result != 0) {
                     // The retry calls call again, so it repeats every 500 ms for as long as the
                     // Lua call keeps returning nonzero. A failure of any other event is only
                     // logged.
                     mHandler.postDelayed(new Runnable() {
                         @Override
                         public void run() {
                         call(func, code, msg);
                         }
                     }, delayTime);
                 }
                 // 方法没有成功调用,打印日志提示
                 if (result != 0)
                     Log.e("ttttt", "sdk callLua error, luafun: " + func);
            }
        });
    }

    public static String toToken(String v) {
        return TOKEN_KEYNAME + ":" + v;
    }

    public static String toUid(String v) {
        return UID_KEYNAME + ":" + v;
    }
}
