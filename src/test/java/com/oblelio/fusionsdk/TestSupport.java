package com.oblelio.fusionsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oblelio.fusionsdk.entity.LoginUserInfo;
import com.oblelio.fusionsdk.listener.FsListener;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** Waiting for the SDK's threads and a game listener that records what it hears. */
public final class TestSupport {
    /** Idles the main looper until the condition holds (10 s at most). */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Records each callback as one line, e.g. "loginFailed kkuu 2 1001 msg". */
    public static final class Listener implements FsListener {
        public final List<String> events = new CopyOnWriteArrayList<String>();
        public LoginUserInfo user;

        public void onInitSuccess() { events.add("initSuccess"); }

        public void onInitFailed(int type, int code, String msg) { events.add("initFailed " + type + " " + code + " " + msg); }

        public void onLoginSuccess(String account, LoginUserInfo userInfo) {
            user = userInfo;
            events.add("loginSuccess " + account);
        }

        public void onLoginFailed(String platform, int type, int code, String msg) {
            events.add("loginFailed " + platform + " " + type + " " + code + " " + msg);
        }

        public void onLogoutSuccess() { events.add("logout"); }

        public void onPaySuccess() { events.add("paySuccess"); }

        public void onPayFailed(int type, int code, String msg) { events.add("payFailed " + type + " " + code + " " + msg); }

        public boolean heard(String prefix) {
            for (String event : events) {
                if (event.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
    }
}
