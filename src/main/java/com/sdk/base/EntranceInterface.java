package com.sdk.base;

/**
 * The game's side of the SDK, called by SDKInterface for Lua.
 */
public interface EntranceInterface {
    void doInit();

    void doLogin();

    void doLoginout();

    void doShowExitView();

    void notifyAttrRoleInfo(String status, String serverId, String serverName, String roleName,
                            String roleId, String roleLevel, String vipLevel, String balance,
                            String familyName, String extendParam);

    void doPayment(String serverId, String serverName, String roleName, String roleId,
                   String roleLevel, String vipLevel, String balance, String familyName,
                   String orderId, String goodsName, String quantifier, String goodsDesc,
                   String gold, String goodsId, String callbackUrl, String extendParam);
}
