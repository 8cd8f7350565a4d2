/*
 * Holds process-wide SDK session state that other helpers read and write: the init and pay
 * settings, the listener, login details, extension maps and per-tag init completion. The single
 * instance is created on the first getInstance call. Each value stays until a setter replaces it,
 * so readers see whatever was stored last. Getters derived from the init params fall back to fixed
 * defaults while no params have been set.
 */
package com.oblelio.fusionsdk.helper;

import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.listener.FsListener;

import java.util.HashMap;
import java.util.Map;

public class FsLocalSaveHelper {

	private static FsLocalSaveHelper instance;

	private FsInitParams fsInitParams = null;

	private FsPayParams fsPayParams = null;

	private FsListener fsListener;

	private String loginAccount;

	private boolean logoutState = false;

	private String loginPlatform;

	private String loginUUID;

	/**
	 * Maps an SDK tag to Boolean.TRUE once setSdkInitFinished is called for it. Tags are never
	 * removed or reset to false.
	 */
	private Map sdkInitStates = new HashMap();

	private Map fsPayExts = null;

	private Map fsLoginExts = null;

	/**
	 * Starts as an empty object, so getSdkUserLoginRet returns non-null until a setter stores
	 * something else.
	 */
	private ApiLoginAccount sdkUserLoginRet = new ApiLoginAccount();

	private FsLocalSaveHelper() {
	}

	public static FsLocalSaveHelper getInstance() {
		if (instance == null) {
			instance = new FsLocalSaveHelper();
		}
		return instance;
	}

	public FsInitParams getFsInitParams() {
		return fsInitParams;
	}

	public FsListener getFsListener() {
		return fsListener;
	}

	public Map getFsLoginExts() {
		return fsLoginExts;
	}

	public Map getFsPayExts() {
		return fsPayExts;
	}

	public FsPayParams getFsPayParams() {
		return fsPayParams;
	}

	public String getInitChannelTag() {
		return (fsInitParams != null ? fsInitParams.channel_tag : null);
	}

	/**
	 * Returns 1 until init params are stored.
	 */
	public int getLogLevel() {
		return (fsInitParams != null ? fsInitParams.logLevel : 1);
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public String getLoginPlatform() {
		return loginPlatform;
	}

	public String getLoginUUID() {
		return loginUUID;
	}

	/**
	 * Delegates to FusionConfigHelper, so this is null until setSdkConfig has succeeded.
	 */
	public String getSdkName() {
		return FusionConfigHelper.getInstance().getSdkName();
	}

	public ApiLoginAccount getSdkUserLoginRet() {
		return sdkUserLoginRet;
	}

	public boolean isLogoutState() {
		return logoutState;
	}

	/**
	 * A tag that was never marked gives false, because the map lookup returns null and null does
	 * not equal Boolean.TRUE.
	 */
	public boolean isSdkInitFinished(String tag) {
		return Boolean.TRUE.equals(sdkInitStates.get(tag));
	}

	/**
	 * Both this flag and the loading-dialog flag read false until init params are stored.
	 */
	public boolean isShowErrTip() {
		return (fsInitParams != null ? fsInitParams.showErrTip : false);
	}

	public boolean isShowLoadingDialog() {
		return (fsInitParams != null ? fsInitParams.showLoadingDialog : false);
	}

	public void setFsInitParams(FsInitParams fsInitParams) {
		this.fsInitParams = fsInitParams;
	}

	public void setFsListener(FsListener fsListener) {
		this.fsListener = fsListener;
	}

	public void setFsLoginExts(Map fsLoginExts) {
		this.fsLoginExts = fsLoginExts;
	}

	public void setFsPayExts(Map fsPayExts) {
		this.fsPayExts = fsPayExts;
	}

	public void setFsPayParams(FsPayParams fsPayParams) {
		this.fsPayParams = fsPayParams;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public void setLoginPlatform(String loginPlatform) {
		this.loginPlatform = loginPlatform;
	}

	public void setLoginUUID(String loginUUID) {
		this.loginUUID = loginUUID;
	}

	public void setLogoutState(boolean logoutState) {
		this.logoutState = logoutState;
	}

	public void setSdkInitFinished(String tag) {
		this.sdkInitStates.put(tag, Boolean.TRUE);
	}

	public void setSdkUserLoginRet(ApiLoginAccount sdkUserLoginRet) {
		this.sdkUserLoginRet = sdkUserLoginRet;
	}
}
