/*
 * Full contract for an SDK implementation: the activity hooks plus init, login, pay, logout, exit,
 * role reporting, the float view and free-form calls. init receives the FsInitParams and the
 * FsListener. callFunction takes an id and JSON text and returns a string. isSupportMethod answers
 * by method name.
 */
package com.oblelio.fusionsdk.inf;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.listener.FsListener;

public interface IFusionSDK extends IFusionActivitySDK {

    void submitGameRoleInfo(Activity activity, GameRoleInfo roleInfo);

    void setIsLandScape(boolean isLandscape);

    void init(Activity activity, FsInitParams params, FsListener listener);

    void login(Activity activity, String loginPlatform);

    void pay(Activity activity, FsPayParams params, GameRoleInfo roleInfo);

    void exit(Activity activity);

    void logout(Activity activity);

    String callFunction(Activity activity, int functionId, String jsonData);

    boolean isSupportMethod(String methodName);

    void showFloatView(Activity activity, boolean isShow);

    boolean isShowExitDialog();
    
    String getExtrasConfig(String key);
    
    String getSdkName();
}
