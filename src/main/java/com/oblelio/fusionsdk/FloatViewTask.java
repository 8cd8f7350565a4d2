/*
 * Runnable that FusionSDK.showFloatView posts to the UI thread, so the adapter shows or hides its
 * float view for the activity; the adapter is read only when the task runs.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;

final class FloatViewTask implements Runnable {
	final FusionSDK sdk;
	final Activity activity;
	final boolean visible;

	FloatViewTask(FusionSDK sdk, Activity activity, boolean visible) {
		this.sdk = sdk;
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public final void run() {
		sdk.adapter.showFloatView(this.activity, this.visible);
	}
}
