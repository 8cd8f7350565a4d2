/*
 * Process-wide holder for the SDK's login session and configuration, plus the application context
 * used to reach plugin resources. One lazily created instance is shared by every caller until
 * release drops it.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.config;

import android.content.Context;
import android.content.res.Resources;

import com.oblelio.fusionsdk.adapter.BaseAdapter;
import com.oblelio.fusionsdk.sdks.kkuusdk.model.GameInfo;
import com.oblelio.fusionsdk.sdks.kkuusdk.model.SdkUrlConfig;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.PluginResources;

/**
 * sdk 状态
 */
public final class KkuuSdkState {
    /**
     * Starting login state, which setLoginState replaces.
     */
    private int loginState = 1000;
    private boolean passwordModified;
    private boolean pendingLogin;
    private BaseAdapter adapter;
    private SdkUrlConfig urlConfig;
    private GameInfo gameInfo;


    /**
     * Application数据
     */
    private Context context;
    /**
     * sdk资源获取对象
     */
    private Resources resources;
    /**
     * 登录账号
     */
    private String account;

    /**
     * release() drops this instance. The next getInstance starts fresh, with no context, account or
     * adapter and the login state back to 1000.
     */
    private static KkuuSdkState instance;

    private KkuuSdkState() {

    }

    public static KkuuSdkState getInstance() {
        if (instance == null) {
            instance = new KkuuSdkState();
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance = null;
        }
    }

    public final void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public final void setContext(Context context) {
        // The first non-null context wins. Null and any later context are ignored, including one
        // from an attach on another activity.
        if (this.context == null && context != null) {
            this.context = context;
        }
    }

    public final void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public final void setUrlConfig(SdkUrlConfig urlConfig) {
        this.urlConfig = urlConfig;
    }

    public final void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final void setPasswordModified(boolean passwordModified) {
        this.passwordModified = passwordModified;
    }

    public final BaseAdapter getAdapter() {
        return adapter;
    }

    public final boolean isPasswordModified() {
        return passwordModified;
    }

    public final boolean isPendingLogin() {
        return pendingLogin;
    }

    public final void clearPendingLogin() {
        this.pendingLogin = false;
    }

    public final int getLoginState() {
        return loginState;
    }

    public final String getAccount() {
        return account;
    }

    /**
     * 获取sdk资源
     */
    public final PluginResources getPluginResources() {
        // Resources are read once from the stored context and cached. The result pairs them with
        // that context's package name.
        if (resources == null) {
            if (context == null) {
                JyLog.e("context,create otherApkRes error basecase of context is null");
            } else {
                resources = context.getResources();
            }
        }
        return PluginResources.getInstance(resources, context.getPackageName());
    }

    public final SdkUrlConfig getUrlConfig() {
        return urlConfig;
    }

    public final GameInfo getGameInfo() {
        return gameInfo;
    }
}
