/*
 * Runs on the UI thread with the init result. On failure it shows a connection-failed tip. On
 * success it parses the JSON body into an SdkUrlConfig, stores it in KkuuSdkState and then calls
 * onInitDynUrlCallback.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.net;

import android.util.Log;

import com.oblelio.fusionsdk.sdks.kkuusdk.config.KkuuSdkState;
import com.oblelio.fusionsdk.sdks.kkuusdk.model.SdkUrlConfig;
import com.oblelio.fusionsdk.util.JsonUtil;
import com.oblelio.fusionsdk.util.JyUtil;

import java.util.Map;

final class InitResponseTask implements Runnable {
    final InitRequestCallback owner;
    final boolean success;
    final String response;

    InitResponseTask(InitRequestCallback owner, boolean success, String response) {
        this.owner = owner;
        this.success = success;
        this.response = response;
    }

    @Override
    public final void run() {
        try {
            if (!success) {
                JyUtil.showTip(owner.activity, "连接失败");
            } else {
                Map jsonMap = JsonUtil.toMap(response);
                SdkUrlConfig urlConfig = new SdkUrlConfig();
                urlConfig.setLogin((String) jsonMap.get("login"));
                urlConfig.setGift((String) jsonMap.get("gift"));
                urlConfig.setHelp((String) jsonMap.get("help"));
                urlConfig.setRecommendGame((String) jsonMap.get("recommend_game"));
                // Stored before the callback, so code the callback triggers can read the new
                // config from KkuuSdkState.
                KkuuSdkState.getInstance().setUrlConfig(urlConfig);
                owner.dynUrlCallback.onInitDynUrlCallback();
            }
        } catch (Exception exception) {
            Log.e("sendSdkAccountBeforeLogin Exception", exception.getMessage(), exception);
        }
    }
}
