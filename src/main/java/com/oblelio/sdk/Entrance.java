package com.oblelio.sdk;

import android.app.Activity;

import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.LoginUserInfo;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.sdk.base.CallToGame;
import com.sdk.base.EntranceInterface;
import com.sdk.base.SDKFunctionUtil;
import com.sdk.base.SDKUtil;
import com.sdk.luaadapter.SDKInterface;

/**
 * The game's entrance for SDKInterface: Lua's calls go to FusionSDK, its results back through
 * CallToGame.
 */
public class Entrance implements EntranceInterface {
    /**
     * The game activity, also used by EntranceYsdk.
     */
    static Activity activity;

    private final FsListener listener = new FsListener() {
        @Override
        public void onInitSuccess() {
            SDKInterface._isInit = true;
            CallToGame.onInit(SDKFunctionUtil.INITSUCCODE, "");
        }

        @Override
        public void onInitFailed(int type, int code, String msg) {
            CallToGame.onInit(SDKFunctionUtil.INITFAILCODE, msg);
        }

        @Override
        public void onLoginSuccess(String account, LoginUserInfo userInfo) {
            // The platform uid is what the game server checks the token against.
            CallToGame.onLogin(SDKFunctionUtil.LOGINSUCCODE,
                    SDKUtil.toUid(userInfo.getPlatformUid()) + "#" + SDKUtil.toToken(userInfo.getToken()));
        }

        @Override
        public void onLoginFailed(String platform, int type, int code, String msg) {
            CallToGame.onLogin(SDKFunctionUtil.LOGINFAILCODE, msg);
        }

        @Override
        public void onLogoutSuccess() {
            CallToGame.onLoginout(0, "");
        }

        @Override
        public void onPaySuccess() {
            CallToGame.onPayment(0, "");
        }

        @Override
        public void onPayFailed(int type, int code, String msg) {
            CallToGame.onPayment(code, msg);
        }
    };

    public Entrance(Activity a) {
        activity = a;
    }

    @Override
    public void doInit() {
        FsInitParams params = new FsInitParams();
        params.isSendActivation = true;
        params.showErrTip = true;
        params.showLoadingDialog = true;
        params.networkErrorReconnectType = 1;
        FusionSDK.getInstance().init(activity, params, listener);
    }

    @Override
    public void doLogin() {
        FusionSDK.getInstance().login(activity, FusionConfigHelper.getInstance().getSdkName());
    }

    @Override
    public void doLoginout() {
        FusionSDK.getInstance().logout(activity);
    }

    @Override
    public void doShowExitView() {
        if (FusionSDK.getInstance().isShowExitDialog()) {
            FusionSDK.getInstance().exit(activity);
        } else {
            CallToGame.showExitView();
        }
    }

    /**
     * status is one of the GameRoleInfo.COMMIT_ values.
     */
    @Override
    public void notifyAttrRoleInfo(String status, String serverId, String serverName, String roleName,
                                   String roleId, String roleLevel, String vipLevel, String balance,
                                   String familyName, String extendParam) {
        GameRoleInfo info = roleInfo(serverId, serverName, roleName, roleId, roleLevel, vipLevel,
                balance, familyName, extendParam);
        info.setDataType(Integer.parseInt(status));
        FusionSDK.getInstance().submitGameRoleInfo(activity, info);
    }

    /**
     * gold is the price in yuan; goodsName names the game coin (the pay screen shows
     * 1元 = exchange rate × goodsName).
     */
    @Override
    public void doPayment(String serverId, String serverName, String roleName, String roleId,
                          String roleLevel, String vipLevel, String balance, String familyName,
                          String orderId, String goodsName, String quantifier, String goodsDesc,
                          String gold, String goodsId, String callbackUrl, String extendParam) {
        FsPayParams pay = new FsPayParams();
        pay.setPayMoney(Double.parseDouble(gold));
        pay.setGoodsName(goodsName);
        pay.setGoodsDesc(goodsDesc);
        pay.setGoodsId(goodsId);
        pay.setCpOrderId(orderId);
        pay.setCpNotifyUrl(callbackUrl);
        pay.setCpExt(extendParam);
        FusionSDK.getInstance().pay(activity, pay, roleInfo(serverId, serverName, roleName, roleId,
                roleLevel, vipLevel, balance, familyName, extendParam));
    }

    private static GameRoleInfo roleInfo(String serverId, String serverName, String roleName,
                                         String roleId, String roleLevel, String vipLevel,
                                         String balance, String familyName, String extendParam) {
        GameRoleInfo info = new GameRoleInfo();
        info.setServerID(Integer.parseInt(serverId));
        info.setServerName(serverName);
        info.setRoleName(roleName);
        info.setRoleID(roleId);
        info.setRoleLevel(Integer.parseInt(roleLevel));
        info.setVipLevel(Integer.parseInt(vipLevel));
        info.setCoinNum(balance);
        info.setFamilyName(familyName);
        info.setExtras(extendParam);
        return info;
    }
}
