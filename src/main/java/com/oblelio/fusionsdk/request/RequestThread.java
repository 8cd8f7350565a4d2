/*
 * One lazily started HandlerThread that runs network posts one at a time in send order.
 * getInstance starts it and binds a RequestHandler to its looper. enqueue packs body, URL key,
 * callback and code into a Message for that handler.
 */
package com.oblelio.fusionsdk.request;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;

import com.oblelio.fusionsdk.inf.JyRequestCallback;
import com.oblelio.fusionsdk.util.LoadingProgressDialog;

public final class RequestThread extends HandlerThread {
	private static RequestThread instance;
	private RequestHandler handler;
	private final int defaultWhat = -1;

	private RequestThread(String name) {
		super(name);
	}

	public static RequestThread getInstance() {
		synchronized (RequestThread.class) {
			if (instance == null) {
				instance = new RequestThread("work");
				instance.start();
				// getLooper waits until the started thread has its looper, so the handler must be
				// created after start.
				instance.handler = new RequestHandler(instance.getLooper());
			}

			return instance;
		}
	}

	public final void enqueue(Context context, String urlKey, String params,
			JyRequestCallback callback, int what) {
		if (handler == null) {
			handler = new RequestHandler(getInstance().getLooper());
		}
		// A non-null context both shows the dialog here and sets arg2 to 1 below, so
		// RequestHandler closes it afterwards.
		if (context != null) { // 有context时显示加载进度条
			LoadingProgressDialog.getInstance().showProgressDialog(context);
		}
		Message message = Message.obtain();
		Bundle extraData = new Bundle();
		extraData.putString("parames", params);
		extraData.putString("url_key", urlKey);
		message.setData(extraData);
		// 仅仅作为消息序列的标识，并没有优先级
		message.what = what;
		message.obj = callback;
		if (context != null) {
			message.arg2 = 1; // 表示需隐藏进度条
		} else {
			message.arg2 = -1;
		}
		handler.sendMessage(message);
	}
}
