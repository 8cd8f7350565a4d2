/*
 * Posts message 1 to ModifyPasswordFragment's handler when the dynamic URLs arrive, moving the
 * follow-up onto that handler's looper thread, as GiftGetInitCallback does.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.os.Handler;
import android.os.Message;

import com.oblelio.fusionsdk.inf.ApiInitDynUrlCallback;

/**
 * 获取后台返回 URL
 *
 */
final class ModifyInitCallback implements ApiInitDynUrlCallback {
	final Handler handler;
	final ModifyPasswordFragment owner;

	ModifyInitCallback(ModifyPasswordFragment owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onInitDynUrlCallback() {
		// 获取到数据
		Message message = new Message();
		message.what = 1;
		handler.sendMessage(message);
	}
}
