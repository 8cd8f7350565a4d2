/*
 * Runnable that FusionSDK.pay posts to the UI thread after it fills the game name and prepares
 * PaymentHelper. It passes the captured platform name, pay parameters and role info to
 * PaymentHelper.startPay and does not call the adapter itself.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.payment.PaymentHelper;

final class PayTask implements Runnable {
	final FusionSDK sdk;
	final Activity activity;
	final String platform;
	final FsPayParams payParams;
	final GameRoleInfo gameInfo;

	PayTask(FusionSDK sdk, Activity activity, String platform, FsPayParams payParams, GameRoleInfo gameInfo) {
		this.sdk = sdk;
		this.activity = activity;
		this.platform = platform;
		this.payParams = payParams;
		this.gameInfo = gameInfo;
	}

	@Override
	public final void run() {
		PaymentHelper.startPay(this.activity, this.platform, this.payParams, this.gameInfo);
	}
}
