/*
 * Receives the user confirmed by the fusion server: account, token and platform uid.
 */
package com.oblelio.fusionsdk.inf;

import com.oblelio.fusionsdk.entity.LoginUserInfo;

public interface ApiLoginAccountCallback {
	void onLoginAccountCallback(LoginUserInfo userInfo);
}
