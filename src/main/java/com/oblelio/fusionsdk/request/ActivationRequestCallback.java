/*
 * Turns a network reply into an activation callback: on success the reply text is parsed into a
 * map and passed to the activation callback, if one was given; on failure only an error is logged.
 */
package com.oblelio.fusionsdk.request;

import com.oblelio.fusionsdk.inf.ApiSendActivationCallback;
import com.oblelio.fusionsdk.inf.JyRequestCallback;
import com.oblelio.fusionsdk.util.JsonUtil;
import com.oblelio.fusionsdk.util.JyLog;

import java.util.HashMap;

final class ActivationRequestCallback implements JyRequestCallback {
	final FusionApi owner;
	final ApiSendActivationCallback callback;

	ActivationRequestCallback(FusionApi fusionApi,
			ApiSendActivationCallback sendActivationCallback) {
		this.owner = fusionApi;
		this.callback = sendActivationCallback;
	}

	@Override
	public final boolean onRequestCallback(int whatStep, boolean success,
			String info) {
		if (success) {
			HashMap result = JsonUtil.toMap(info);
			if (callback != null) {
				callback.onSendActivationCallback(result);
			}
		} else {
			JyLog.e("发送激活数据 网络异常");
		}
		// The return value is false in every case, and HttpUtil ignores it.
		return false;
	}
}
