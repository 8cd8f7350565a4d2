package com.oblelio.fusionsdk.sdks.kkuusdk.model;

/**
 * Fields start as null, or 0 for type, until their setters run.
 */
public final class AccountItem {
    private String account;
    private String nickname;
    private String remark;
    private int type;

    public final String getAccount() {
        return account;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final String getRemark() {
        return remark;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }
}
