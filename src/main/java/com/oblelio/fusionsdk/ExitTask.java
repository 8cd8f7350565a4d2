/*
 * Runnable that FusionSDK.exit posts to the UI thread; when run, it reads sdk.adapter and calls
 * its exit with the stored activity.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;

final class ExitTask implements Runnable {
	final FusionSDK sdk;
	final Activity activity;

	ExitTask(FusionSDK sdk, Activity activity) {
		this.sdk = sdk;
		this.activity = activity;
	}

	@Override
	public final void run() {
		sdk.adapter.exit(this.activity);
	}
}
