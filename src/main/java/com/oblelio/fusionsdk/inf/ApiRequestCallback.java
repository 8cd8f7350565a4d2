/*
 * Base for API request callbacks: it shows an optional loading dialog while a request runs and
 * turns the raw reply into a code, a message and a map. The constructor posts the show message
 * when the init params ask for it. onRequestCallback posts the hide message and runs
 * SuccessRunnable on the UI thread. That runnable calls the subclass's onApiRequestCallback or
 * shows the network error dialog.
 */
package com.oblelio.fusionsdk.inf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.util.JsonBuilder;

import java.util.Map;

import org.json.JSONException;


public abstract class ApiRequestCallback implements ApiNetworkErrCallback,
		JyRequestCallback {

	Activity activity = null;
	private Handler handler;

	public abstract JsonBuilder getDataJson(FsInitParams fsParams)
			throws JSONException;

	public abstract void onApiRequestCallback(int code, String msg, Map data);

	/**
	 * The activity must be non-null, because its main looper backs the handler. The tag becomes
	 * the dialog's message text.
	 */
	public ApiRequestCallback(Activity activity, String tag) {
		this.activity = activity;
		// message 0 shows the loading dialog, message 1 hides it
		handler = new Handler(activity.getMainLooper()) {
			private ProgressDialog loadingDialog;

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					loadingDialog = ProgressDialog.show(activity, null, tag);
					break;
				case 1:
					// A hide with no earlier show does nothing, because the dialog field is still
					// null.
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					break;
				}
			}
		};
		if (FsLocalSaveHelper.getInstance().isShowLoadingDialog())
			handler.sendEmptyMessage(0);
	}

	final AlertDialog.Builder buildErrorDialog(Activity activity,
			final ApiNetworkErrCallback callback) {
		return new AlertDialog.Builder(activity)
				.setTitle("网络连接失败")
				.setMessage("请检查网络后重试")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								callback.apiNetworkCallback();
							}
						}).setCancelable(false);
	}

	@Override
	public boolean onRequestCallback(int requestType, boolean success,
			String result) {
		handler.sendEmptyMessage(1);
		this.activity.runOnUiThread(new SuccessRunnable(this,success,result,requestType));
		return false;
	}

}
