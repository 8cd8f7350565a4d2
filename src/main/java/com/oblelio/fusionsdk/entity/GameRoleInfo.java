/*
 * Mutable record of a game role as reported by the game: identity, levels, family, coins, server
 * and timestamps. A dataType tags which event the report belongs to. Every field has a default, so
 * a fresh instance already describes a level 1 role on server 1 named "S1", and its String fields
 * read non-null until null is set.
 */
package com.oblelio.fusionsdk.entity;

public class GameRoleInfo {

    /**
     * The COMMIT_ constants are the dataType values 0 to 5. dataType defaults to 0, which is
     * COMMIT_SELECT_SERVER, so a report that is never tagged reads as server selection.
     */
    public static final int COMMIT_SELECT_SERVER = 0;
    public static final int COMMIT_CREATE_ROLE = 1;
    public static final int COMMIT_LEVEL_UP = 2;
    public static final int COMMIT_LOGIN = 3;
    public static final int COMMIT_LOGOUT = 4;
    public static final int COMMIT_REGISTER = 5;

    private String roleID = "";
    private String roleName = "";
    private int roleLevel = 1;
    private int vipLevel = 0;
    private String familyName = "";
    /**
     * coinNum is held as a string defaulting to "0", so the class neither parses nor bounds it.
     */
    private String coinNum = "0";

    private int dataType = 0;
    private String extras = "";
    private String roleCategory = "";

    private String gameName = "";
    /**
     * Both timestamps default to 0 and are stored as given; the class sets no unit for them.
     */
    private long createRoleTime = 0;
    private long levelupTime = 0;

    /**
     * serverID 1 and serverName "S1" are separate defaults; setting one does not change the other.
     */
    private int serverID = 1;
    private String serverName = "S1";

    public GameRoleInfo() {
    }

    public String getCoinNum() {
        return this.coinNum;
    }

    public long getCreateRoleTime() {
        return this.createRoleTime;
    }

    public int getDataType() {
        return this.dataType;
    }

    public String getExtras() {
        return this.extras;
    }

    public String getFamilyName() {
        return this.familyName;
    }

    public String getGameName() {
        return this.gameName;
    }

    public long getLevelupTime() {
        return this.levelupTime;
    }

    public String getRoleCategory() {
        return this.roleCategory;
    }

    public String getRoleID() {
        return this.roleID;
    }

    public int getRoleLevel() {
        return this.roleLevel;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public int getServerID() {
        return this.serverID;
    }

    public String getServerName() {
        return this.serverName;
    }

    public int getVipLevel() {
        return this.vipLevel;
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public void setCreateRoleTime(long createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    /**
     * 该角色信息提交的数据类型
     *
     * @param dataType {@link #COMMIT_CREATE_ROLE}、{@link #COMMIT_SELECT_SERVER}、{@link #COMMIT_LEVEL_UP} etc...
     */
    public void setDataType(int dataType) {
        // Any int is stored, so values outside the COMMIT_ constants pass unchecked.
        this.dataType = dataType;
    }

    /**
     * 附加角色信息，由 #getExtras 方法返回
     */
    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setLevelupTime(long levelupTime) {
        this.levelupTime = levelupTime;
    }

    public void setRoleCategory(String roleCategory) {
        this.roleCategory = roleCategory;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
