/*
 * Runnable posted by FusionSDK.logout that calls the adapter's logout with the stored activity on
 * the UI thread.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;

final class LogoutTask implements Runnable {
	final FusionSDK sdk;
	final Activity activity;

	LogoutTask(FusionSDK sdk, Activity activity) {
		this.sdk = sdk;
		this.activity = activity;
	}

	@Override
	public final void run() {
		sdk.adapter.logout(this.activity);
	}
}
