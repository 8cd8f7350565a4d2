/*
 * Sets out what each channel adapter provides: init and login through the channel, logout and
 * exit, the float view, role reporting, config lookups and optional function calls, plus the
 * activity lifecycle hooks inherited from IFusionActivitySDK.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.inf.IFusionActivitySDK;

/**
 * What FusionSDK asks of a channel SDK; AdapterManager builds the one the config names.
 */
public interface IAdapter extends IFusionActivitySDK {
    void initSDK(Activity activity);

    void login(Activity activity, String platform);

    void switchLogin(Activity activity, String platform);

    /**
     * Whether the channel presents its own login screens; the kkuu adapter answers true.
     */
    boolean isAdapterLoginDialog();

    void logout(Activity activity);

    void exit(Activity activity);

    void showFloatView(Activity activity, boolean isShow);

    boolean isSupportMethod(String methodName);

    boolean isShowExitDialog();

    String callFunction(Activity activity, int functionId, String jsonData);

    String getExtrasConfig(String key);

    String getSdkName();

    String getSdkParam(String key);

    void submitGameRoleInfo(Activity activity, GameRoleInfo roleInfo);

    void setAppActivity(Activity activity);

    void setIsLandScape(boolean isLandScape);
}
