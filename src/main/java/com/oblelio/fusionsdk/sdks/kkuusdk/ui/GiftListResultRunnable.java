/*
 * Applies a gift-list reply on the UI thread. The JSON body becomes a Map. Status 1 replaces the
 * fragment's gifts with one Map per element of the data array. Any other status shows msg as a
 * tip.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import com.oblelio.fusionsdk.util.JsonUtil;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GiftListResultRunnable implements Runnable {
    final GiftListFragment fragment;
    final String response;

    GiftListResultRunnable(GiftListFragment fragment, String response) {
        this.fragment = fragment;
        this.response = response;
    }

    public final void run() {
        // 将礼包接口返回的string类型数据，通过JsonUtil工具类转换成Map类型数据
        Map responseMap = JsonUtil.toMap(response);
        int status = (Integer) responseMap.get("status");
        String msg = (String) responseMap.get("msg");
        switch (status) {
            case 1:

                // Clearing first means that a repeated load replaces the list rather than
                // appending to it.
                fragment.gifts.clear();
                JSONArray data = (JSONArray) responseMap.get("data");

                for (int i = 0; i < data.length(); i++) {
                    try {
                        JSONObject json = (JSONObject) data.get(i);
                        Map gift = JsonUtil.toMap(json.toString());
                        fragment.gifts.add(gift);

                        // The adapter is notified after each added gift. An element that fails to
                        // read is logged and skipped, and the remaining elements still load.
                        fragment.giftAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        JyLog.e(e.getMessage(), e);
                    }
                }

                break;

            default:
                JyUtil.showTip(fragment.getActivity(), msg);
                break;
        }
    }
}
