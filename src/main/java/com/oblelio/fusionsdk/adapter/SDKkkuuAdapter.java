/*
 * Connects the kkuu channel to IAdapter. initSDK stores the application context, this adapter and
 * a GameInfo built from config params in the shared KkuuSdkState, then lets KkuuLoginHelper report
 * init through KkuuInitListener. Login and switch login both launch the kkuu login flow, and
 * logout and switch login first set login state 1004. The float window is attached once on first
 * show and only toggled afterwards. exit releases the window and SdkLifecycle before finishing the
 * activity.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.sdks.kkuusdk.config.FloatWindowManager;
import com.oblelio.fusionsdk.sdks.kkuusdk.config.IpAddressUtil;
import com.oblelio.fusionsdk.sdks.kkuusdk.config.KkuuLoginHelper;
import com.oblelio.fusionsdk.sdks.kkuusdk.config.KkuuSdkState;
import com.oblelio.fusionsdk.sdks.kkuusdk.model.GameInfo;
import com.oblelio.fusionsdk.util.SdkLifecycle;

/**
 * The kkuu channel: its own login screens, float window and account server. AdapterManager builds
 * it by name from sdk_name "kkuu".
 */
public class SDKkkuuAdapter extends BaseAdapter {
    /**
     * False until showFloatView first attaches the window, and again after exit releases it, so
     * the next show attaches it again.
     */
    private boolean floatViewAttached = false;

    @Override
    public void initSDK(Activity activity) {
        KkuuSdkState state = KkuuSdkState.getInstance();
        // Stores the application context, not the activity, so the shared state does not keep the
        // activity.
        state.setContext(activity.getApplicationContext());
        state.setAdapter(this);
        // 游戏参数: 游戏ID, 区服, 渠道, 工厂编号, 工厂类型, 设备IP
        GameInfo gameInfo = new GameInfo();
        // game_id must be a decimal integer; a missing or non-numeric value throws
        // NumberFormatException and init stops here.
        gameInfo.setGameId(Integer.parseInt(getSdkParam("game_id")));
        gameInfo.setServerId(getSdkParam("server_id"));
        gameInfo.setChannel(getSdkParam("channel"));
        gameInfo.setFacNo(getSdkParam("fac_no"));
        gameInfo.setFacType(getSdkParam("fac_type"));
        // The device IP is read once, at init.
        gameInfo.setIp(IpAddressUtil.getLocalIpAddress());
        state.setGameInfo(gameInfo);
        KkuuLoginHelper.onSdkInitSuccess(new KkuuInitListener(this, activity));
    }

    @Override
    public void login(Activity activity, String platform) {
        KkuuLoginHelper.launchSdk(activity);
    }

    @Override
    public void switchLogin(Activity activity, String platform) {
        // a switch login waits for the player, also after a cancel or a refusal overwrote 1004
        KkuuSdkState.getInstance().setLoginState(1004);
        KkuuLoginHelper.launchSdk(activity);
    }

    @Override
    public boolean isAdapterLoginDialog() {
        return true;
    }

    @Override
    public void logout(Activity activity) {
        // 1004 stops the login screen's auto-login; the next login is a switch login.
        KkuuSdkState.getInstance().setLoginState(1004);
        // Recorded before the game is told, so onLogoutSuccess already sees the logged-out state.
        FsLocalSaveHelper.getInstance().setLogoutState(true);
        FsListener listener = FsLocalSaveHelper.getInstance().getFsListener();
        if (listener != null) {
            listener.onLogoutSuccess();
        }
        // Only hidden: the window stays attached for reuse after the next login.
        FloatWindowManager.getInstance().setFloatViewVisible(false);
    }

    @Override
    public void exit(Activity activity) {
        FloatWindowManager.getInstance().release();
        floatViewAttached = false;
        SdkLifecycle.release();
        activity.finish();
    }

    @Override
    public void showFloatView(Activity activity, boolean isShow) {
        if (!floatViewAttached) {
            FloatWindowManager.getInstance().attach(activity);
            floatViewAttached = true;
        }
        FloatWindowManager.getInstance().setFloatViewVisible(isShow);
    }

    @Override
    public boolean isShowExitDialog() {
        return false;
    }

    @Override
    public void submitGameRoleInfo(Activity activity, GameRoleInfo roleInfo) {
        // Replaces the server_id that initSDK took from config with the role's server, stored as
        // text.
        KkuuSdkState.getInstance().getGameInfo().setServerId(String.valueOf(roleInfo.getServerID()));
    }
}
