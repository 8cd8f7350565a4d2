/*
 * Holds one saved account: its name, password, last login time and game id. AccountAdapter reads
 * only the account name. gameId has a setter but no getter, so it can be written but not read
 * back.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.model;

/**
 * Fields start as null, or 0 for gameId, until their setters run.
 */
public final class AccountItem {
    private String account;
    private String password;
    private String lastLoginTime;
    private int gameId;

    public final String getAccount() {
        return account;
    }

    public final void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final String getPassword() {
        return password;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final String getLastLoginTime() {
        return lastLoginTime;
    }

    public final void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
