/*
 * Runnable posted by FusionSDK.submitGameRoleInfo: on the UI thread it fills an empty game name
 * with the app label, then passes the role info to the adapter.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.GameRoleInfo;

final class SubmitRoleInfoTask implements Runnable {
	final FusionSDK sdk;
	final Activity activity;
	final GameRoleInfo roleInfo;

	SubmitRoleInfoTask(FusionSDK sdk, Activity activity, GameRoleInfo roleInfo) {
		this.sdk = sdk;
		this.activity = activity;
		this.roleInfo = roleInfo;
	}

	@Override
	public final void run() {
		FusionSDK.fillGameName(activity, roleInfo);
		sdk.adapter.submitGameRoleInfo(this.activity, this.roleInfo);
	}
}
