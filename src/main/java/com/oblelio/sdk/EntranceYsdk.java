package com.oblelio.sdk;

import com.oblelio.fusionsdk.FusionSDK;

/**
 * Login on a named platform, reached by reflection from SDKInterface.doLogin(String).
 */
public class EntranceYsdk {
    public static void doLoginYsdk(String platform) {
        FusionSDK.getInstance().login(Entrance.activity, platform);
    }
}
