/*
 * Runnable posted by FusionSDK.init that calls the adapter's initSDK with the stored activity on
 * the UI thread.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;

final class InitSdkTask implements Runnable {
	final FusionSDK sdk;
	final Activity activity;

	InitSdkTask(FusionSDK sdk, Activity activity) {
		this.sdk = sdk;
		this.activity = activity;
	}

	@Override
	public final void run() {
		sdk.adapter.initSDK(this.activity);
	}
}
