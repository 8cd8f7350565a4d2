/*
 * Shows the gift list tab. initViews binds a GiftAdapter to the gifts list and, while that list is
 * empty, requests gifts from the configured gift URL. When no gift URL is set yet, it first asks
 * DynUrlManager for URLs, and GiftInitCallback with GiftLoadHandler calls loadGifts afterwards.
 * The signed request goes through RequestThread with type 102, and onRequestCallback hands the
 * reply to GiftListResultRunnable on the UI thread. Tapping a row opens a GiftGetFragment for that
 * gift's map.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.oblelio.fusionsdk.request.RequestThread;
import com.oblelio.fusionsdk.resource.skin.ResourceManager;
import com.oblelio.fusionsdk.sdks.kkuusdk.adapter.GiftAdapter;
import com.oblelio.fusionsdk.sdks.kkuusdk.config.KkuuSdkState;
import com.oblelio.fusionsdk.sdks.kkuusdk.model.GameInfo;
import com.oblelio.fusionsdk.sdks.kkuusdk.net.DynUrlManager;
import com.oblelio.fusionsdk.util.JsonUtil;
import com.oblelio.fusionsdk.util.SignUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GiftListFragment extends RequestFragment implements OnItemClickListener {

    /**
     * Created in onCreate; GiftListResultRunnable clears and refills it and then notifies
     * giftAdapter, and onItemClick indexes it by row position.
     */
    ArrayList gifts;
    GiftAdapter giftAdapter;
    private ListView listView;

    final void loadGifts() {
        Map queryParams = new HashMap();
        GameInfo gameInfo = KkuuSdkState.getInstance().getGameInfo();
        // Without game info nothing is requested and the list stays empty.
        if (gameInfo == null) {
            Log.e("jysdk", "游戏参数实体类为空");
            return;
        }
        int gameId = gameInfo.getGameId();
        queryParams.put("game_id", gameId); // 游戏唯一标识
        queryParams.put("server_id", gameInfo.getServerId()); // 区服对应编号

        // The time is in milliseconds here, while the register request uses seconds.
        String time = System.currentTimeMillis() + "";
        queryParams.put("time", time);
        queryParams.put("type", 0);
        queryParams.put("action", "show");

        // The sign input is the game id, the time and the key joined as text, e.g. game 12 and
        // time "5000" give "125000" followed by the key.
        String sign = gameId + time + "YOUR_GIFT_SIGN_KEY";
        sign = SignUtil.sign(sign);
        queryParams.put("sign", sign);

        StringBuffer params = JsonUtil.toQueryString(queryParams, "utf-8");

        // initViews calls this directly only once the URL config holds a non-empty gift URL; the
        // reply comes back to onRequestCallback with type 102.
        RequestThread.getInstance().enqueue(getActivity(), KkuuSdkState.getInstance().getUrlConfig().getGiftUrl(), params.toString(), this, 102);

    }

    @Override
    public final void onLayoutReady() {
        super.onLayoutReady();
        setDividerImage(listView, "lw_divider");
    }

    @Override
    public final void initViews(View view) {
        super.initViews(view);
        listView = (ListView) view.findViewWithTag("gift_list");
        giftAdapter = new GiftAdapter(getActivity(), gifts);
        listView.setAdapter(giftAdapter);
        listView.setOnItemClickListener(this);

        // No request is made when gifts already holds entries.
        if (gifts.isEmpty()) {
            if (KkuuSdkState.getInstance().getUrlConfig() == null || TextUtils.isEmpty(KkuuSdkState.getInstance().getUrlConfig().getGiftUrl())) { // 获取API动态URL
                // The handler uses the main looper, so loadGifts runs on the main thread whichever
                // thread the URL init calls back on.
                Handler handler = new GiftLoadHandler(this, getActivity().getMainLooper());
                DynUrlManager.getInstance().initDynUrl(getActivity(), new GiftInitCallback(this, handler));
            } else {
                loadGifts();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState, "jy_gift_fragment");
        // initViews passes gifts to the adapter and calls isEmpty on it, so the list must exist by
        // then.
        gifts = new ArrayList();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        HashMap map = (HashMap) gifts.get(position);

        GiftGetFragment giftFragment = new GiftGetFragment();
        giftFragment.setGiftParams(map);
        View layout = ResourceManager.getInstance(getActivity()).getLayout("lwsdk");
        final View container = layout.findViewWithTag("container");
        // The new fragment is added over this one into the lwsdk container, which is found by its
        // id; nothing is removed.
        getActivity().getSupportFragmentManager().beginTransaction().add(container.getId(), giftFragment).commit();

    }

    @Override
    public boolean onRequestCallback(int type, boolean isSuccess, String result) {
        // Returns false and skips all UI work when the base class rejects the reply or the
        // activity is finishing.
        if (!super.onRequestCallback(type, isSuccess, result) || getActivity().isFinishing()) {
            return false;
        }
        // Adapter changes have to happen on the UI thread, and this callback may arrive on another
        // thread.
        getActivity().runOnUiThread(new GiftListResultRunnable(this, result));
        return true;
    }

}
