/*
 * Runs queued POSTs on the worker looper: the bundle gives body and URL, postWithRetry blocks
 * until it finishes and calls the callback from msg.obj, and arg2 of 1 then closes the progress
 * dialog.
 */
package com.oblelio.fusionsdk.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.oblelio.fusionsdk.inf.JyRequestCallback;
import com.oblelio.fusionsdk.util.LoadingProgressDialog;

public final class RequestHandler extends Handler {
	public RequestHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		Bundle data = msg.getData();
		String params = data.getString("parames");
		String urlKey = data.getString("url_key");
		HttpUtil.postWithRetry(urlKey, (JyRequestCallback) msg.obj, msg.what,
				params);// 同步

		if (msg.arg2 == 1) {
			LoadingProgressDialog.getInstance().disProgressDialog();
		}
	}
}
