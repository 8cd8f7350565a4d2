/*
 * Requests the kkuu server URLs. initDynUrl reads the GameInfo that SDKkkuuAdapter.initSDK stored
 * in KkuuSdkState, so it needs init to have run first. It signs the query and queues it on the
 * shared RequestThread, and InitRequestCallback carries the caller's callback to the answer.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.net;

import android.app.Activity;

import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.ApiInitDynUrlCallback;
import com.oblelio.fusionsdk.request.RequestThread;
import com.oblelio.fusionsdk.sdks.kkuusdk.config.KkuuSdkState;
import com.oblelio.fusionsdk.sdks.kkuusdk.model.GameInfo;
import com.oblelio.fusionsdk.util.JsonUtil;
import com.oblelio.fusionsdk.util.SignUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the kkuu server's URLs (login, gift, help) from the config's kkuu_init_url; the answer
 * is stored by InitResponseTask before the callback runs.
 */
public final class DynUrlManager {
    private static DynUrlManager instance;

    private DynUrlManager() {
    }

    public static DynUrlManager getInstance() {
        if (instance == null) {
            instance = new DynUrlManager();
        }
        return instance;
    }

    public final void initDynUrl(Activity activity, ApiInitDynUrlCallback callback) {
        Map queryParams = new HashMap();
        GameInfo gameInfo = KkuuSdkState.getInstance().getGameInfo();
        // Needs the GameInfo stored by initSDK; the game id goes into the query as an int.
        int gameId = gameInfo.getGameId();
        queryParams.put("game_id", gameId); // 游戏唯一标识
        queryParams.put("channel", gameInfo.getChannel()); // 渠道编号
        queryParams.put("fac_no", gameInfo.getFacNo()); // 工厂编号
        queryParams.put("fac_type", gameInfo.getFacType()); // 工厂类型

        // Seconds, signed after the game id: game id + time + key.
        String time = System.currentTimeMillis() / 1000 + "";
        queryParams.put("time", time);
        // For example, game id 12 and time "1500" give the sign input "121500" followed by the
        // key.
        queryParams.put("sign", SignUtil.sign(gameId + time + "YOUR_SIGN_KEY"));

        StringBuffer params = JsonUtil.toQueryString(queryParams, "utf-8");
        // Type 100; the activity shows the loading view and receives the answer on its UI thread.
        RequestThread.getInstance().enqueue(activity, FusionConfigHelper.getInstance().getSdkParam("kkuu_init_url"),
                params.toString(), new InitRequestCallback(this, activity, callback), 100);
    }
}
