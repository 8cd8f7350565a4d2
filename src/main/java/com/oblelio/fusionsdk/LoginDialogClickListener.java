/*
 * Click handler for the login dialog's button. It logs the click and calls FusionSDK.login again
 * with the same activity and platform, which posts a new LoginTask and so may show the dialog
 * again.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;
import android.view.View;

import com.oblelio.fusionsdk.util.JyLog;

final class LoginDialogClickListener implements View.OnClickListener {
	final FusionSDK sdk;
	final Activity activity;
	final String loginPlatform;

	LoginDialogClickListener(FusionSDK sdk, Activity activity, String loginPlatform) {
		this.sdk = sdk;
		this.activity = activity;
		this.loginPlatform = loginPlatform;
	}

	@Override
	public final void onClick(View v) {
		JyLog.e("getGameLoginDialog button click");
		this.sdk.login(this.activity, this.loginPlatform);
	}
}
