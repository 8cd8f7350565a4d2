/*
 * Sends a one-time activation request and records success in private preferences. sendActivation
 * checks the init-params flag and the stored boolean, then asks FusionApi to send, with this
 * object as the callback. onSendActivationCallback stores true only for code 0.
 */
package com.oblelio.fusionsdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.oblelio.fusionsdk.inf.ApiSendActivationCallback;
import com.oblelio.fusionsdk.request.FusionApi;

import java.util.Map;


public final class ActivationHelper implements ApiSendActivationCallback {
	private static ActivationHelper instance = null;
	private static Activity activity = null;
	private String prefsName = "ACTIVATION_INFO";
	private String activationKey = "isActivation";

	private ActivationHelper(Activity activity) {
		ActivationHelper.activity = activity;
	}

	/**
	 * The activity is kept only from the first call; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static ActivationHelper getInstance(Activity activity) {
		if (instance == null) {
			instance = new ActivationHelper(activity);
		}
		return instance;
	}

	public final void sendActivation() {
		// Init params must already be set, because the flag is read from them directly.
		if (FsLocalSaveHelper.getInstance().getFsInitParams().isSendActivation) {
			SharedPreferences prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			boolean isActivation = prefs.getBoolean(activationKey, false);
			if (!isActivation) {
				FusionApi.getInstance().sendActivation(activity, this);
			}
		}
	}

	@Override
	public final void onSendActivationCallback(Map info) {
		// A reply without an integer code throws here. Any code other than 0 leaves the flag
		// false, so the next sendActivation sends again.
		int code = (Integer)info.get("code");
		if (code == 0) {
			SharedPreferences prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(activationKey, true);
			editor.commit();
		}

	}

}
