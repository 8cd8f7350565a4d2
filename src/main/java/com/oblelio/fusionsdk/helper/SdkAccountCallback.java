/*
 * Hands each reply to postUserInfo to a new thread running SdkAccountRunnable, which reads this
 * object's context and account info. Success and request type are ignored.
 */
package com.oblelio.fusionsdk.helper;

import android.content.Context;

import com.oblelio.fusionsdk.inf.JyRequestCallback;

 final class SdkAccountCallback implements
		JyRequestCallback {
	 final Context context;
	 final String accountInfo;

	SdkAccountCallback(Context context, String accountInfo) {
		this.context = context;
		this.accountInfo = accountInfo;
	}

	@Override
	public final boolean onRequestCallback(int requestType, boolean success,
			String result) {
		new Thread(new SdkAccountRunnable(this,result))
				.start();
		return false;
	}

}
