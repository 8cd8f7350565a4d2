package com.oblelio.fusionsdk.sdks.kkuusdk.model;

/**
 * The kkuu game settings of the config asset and the device IP, sent with the account requests.
 * All fields start at 0 or an empty string. A getter returns null only if its setter was passed
 * null.
 */
public final class GameInfo {
    private int gameId = 0;
    private String serverId = "";
    private String channel = "";
    private String facNo = "";
    private String facType = "";
    private String ip = "";

    public final int getGameId() {
        return gameId;
    }

    public final void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public final void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public final String getServerId() {
        return serverId;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final String getChannel() {
        return channel;
    }

    public final void setFacNo(String facNo) {
        this.facNo = facNo;
    }

    public final String getFacNo() {
        return facNo;
    }

    public final void setFacType(String facType) {
        this.facType = facType;
    }

    public final String getFacType() {
        return facType;
    }

    public final void setIp(String ip) {
        this.ip = ip;
    }

    public final String getIp() {
        return ip;
    }
}
