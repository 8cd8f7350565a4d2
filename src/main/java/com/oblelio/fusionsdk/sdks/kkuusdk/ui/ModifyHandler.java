/*
 * Runs on the looper it is given, which ModifyPasswordFragment sets to the main one, and sends the
 * change-password request when message 1 arrives.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 修改密码 处理业务
 *
 */
final class ModifyHandler extends Handler {
	final ModifyPasswordFragment owner;

	
	ModifyHandler(ModifyPasswordFragment owner, Looper mainLooper) {
		super(mainLooper);
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// 获取到 url地址
			owner.sendModifyRequest(owner.currentPassword, owner.newPassword);
			break;

		default:
			break;
		}
	}
}
