package com.oblelio.fusionsdk.sdks.kkuusdk.model;

/**
 * All fields start at 0 or an empty string. A getter returns null only if its setter was passed
 * null. The meaning of status values is decided by callers.
 */
public final class GameInfo {
    private int status = 0;
    private String title = "";
    private String content = "";
    private String icon = "";
    private String link = "";
    private String remark = "";

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getContent() {
        return content;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final String getIcon() {
        return icon;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final String getLink() {
        return link;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final String getRemark() {
        return remark;
    }
}
