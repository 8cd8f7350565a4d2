/*
 * Gives channel adapters their shared plumbing: the activity and orientation set by the caller,
 * config lookups that all go through FusionConfigHelper's sdk params, and defaults that a channel
 * overrides as needed (no optional methods, null function results, empty lifecycle hooks). After
 * its own init, a channel calls afterInitSDK, which reports success to the game's listener from a
 * new thread through DelayedCallbackTask. After its own login, it calls afterLoginSDK, which
 * records the account locally and then has the fusion server confirm it.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.request.FusionApi;

/**
 * What every channel adapter shares: the game's activity, the config params, the steps after the
 * channel's init and login, and the lifecycle forwards a channel has nothing for.
 */
public abstract class BaseAdapter implements IAdapter {
    /**
     * The game's activity; DelayedCallbackTask posts the init result to its UI thread.
     */
    protected Activity appActivity;
    protected boolean isLandScape;

    @Override
    public void setAppActivity(Activity activity) {
        this.appActivity = activity;
    }

    @Override
    public void setIsLandScape(boolean isLandScape) {
        this.isLandScape = isLandScape;
    }

    @Override
    public String getSdkParam(String key) {
        return FusionConfigHelper.getInstance().getSdkParam(key);
    }

    @Override
    public String getSdkName() {
        return getSdkParam("sdk_name");
    }

    @Override
    public String getExtrasConfig(String key) {
        // Extras share the sdk params, so getExtrasConfig(k) and getSdkParam(k) always agree here.
        return getSdkParam(key);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // By default every name gets false until a channel overrides this.
        return false;
    }

    @Override
    public String callFunction(Activity activity, int functionId, String jsonData) {
        return null;
    }

    /**
     * Tells the game the init succeeded, 500 ms later on the UI thread.
     */
    public void afterInitSDK() {
        // Passes success true, code 0 and a null message. The listener is read at this call, so
        // one set later is not seen by this callback.
        new Thread(new DelayedCallbackTask(this, true,
                FsLocalSaveHelper.getInstance().getFsListener(), 0, null)).start();
    }

    /**
     * Keeps the channel's account, then has the fusion server check it; LoginAccountCallback tells
     * the game.
     */
    public void afterLoginSDK(Activity activity, ApiLoginAccount account, String platform, IAdapterCallback callback) {
        // The account, login name and cleared logout flag are saved before the server check, so
        // they stay in place even if the check later fails.
        FsLocalSaveHelper.getInstance().setSdkUserLoginRet(account);
        FsLocalSaveHelper.getInstance().setLoginAccount(account.accountName);
        FsLocalSaveHelper.getInstance().setLogoutState(false);
        // The wrapper carries the account name and the channel's own callback through to the
        // server's answer.
        FusionApi.getInstance().checkLogin(activity, account, platform,
                new LoginAccountCallback(this, account.accountName, callback));
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onBackPressed() {
    }
}
