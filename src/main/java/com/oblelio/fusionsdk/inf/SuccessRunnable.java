/*
 * Runs on the UI thread after an API request ends and turns the result into a call on
 * ApiRequestCallback. A successful reply is parsed as JSON, and its code and msg are passed along
 * with the whole map. An unparsable reply becomes code -1 with a null map. A failed request logs,
 * may show a tip, and then picks an error dialog from the init params.
 */
package com.oblelio.fusionsdk.inf;

import android.content.DialogInterface;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.util.JsonUtil;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;

import java.util.Map;

class SuccessRunnable implements Runnable {
	final ApiRequestCallback callback;
	final boolean success;
	final String response;
	final int requestType;

	SuccessRunnable(ApiRequestCallback callback, boolean success,
			String response, int requestType) {
		this.callback = callback;
		this.success = success;
		this.response = response;
		this.requestType = requestType;
	}

	@Override
	public void run() {
		try {
			if (success) {
				Map data = JsonUtil.toMap(response);
				if (data != null) {
					// A map without an integer code throws here. The outer catch logs it, and no
					// callback is made.
					int code = ((Integer) data.get("code")).intValue();
					String msg = (String) data.get("msg");

					callback.onApiRequestCallback(code, msg, data);

				} else {
					callback.onApiRequestCallback(-1, "API请求发生服务器错误！请联系GM解决",
							null);
				}
			} else {
				JyLog.e("发送API请求数据失败, 网络连接出错!" + "API请求错误 [  requestType="
						+ requestType + ", result=" + response + "]");
				if (FsLocalSaveHelper.getInstance().isShowErrTip()
						&& callback.activity != null) {
					JyUtil.showTip(callback.activity, "发送API请求数据失败, 网络连接出错!");
				}

				FsInitParams fsInitParams = FsLocalSaveHelper.getInstance()
						.getFsInitParams();
				// Type 1 shows the error dialog with OK and a cancel button that calls
				// onNetworkErrCancelCallback. Type 2 shows OK only, and any other value shows
				// nothing. Init params must be set, or this throws and the error is only logged.
				if (fsInitParams.networkErrorReconnectType == 1) {
					callback.buildErrorDialog(callback.activity, callback)
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											callback.onNetworkErrCancelCallback();
										}
									}).show();
				} else if (fsInitParams.networkErrorReconnectType == 2) {
					callback.buildErrorDialog(callback.activity, callback)
							.show();
				}
			}
		} catch (Exception e) {
			JyLog.e("onRequestCallback Exception:" + e.getMessage(), e);
		}
	}

}
