/*
 * Parses the postUserInfo reply on a background thread and acts on its status. Status 1 saves the
 * account info under InfoKey in the SdkAccountInfo preferences. Statuses 0, 2 and 3 only log the
 * message, and other values do nothing.
 */
package com.oblelio.fusionsdk.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.oblelio.fusionsdk.util.JsonUtil;
import com.oblelio.fusionsdk.util.JyLog;

import java.util.Map;

 final class SdkAccountRunnable implements
		Runnable {
	final SdkAccountCallback callback;
	final String response;

	SdkAccountRunnable(SdkAccountCallback callback, String response) {
		this.callback = callback;
		this.response = response;
	}

	@Override
	public final void run() {
		try {

			Map responseInfo = JsonUtil.toMap(response);
			// A null map or a missing or non-integer status throws here and lands in the catch
			// below, which only logs.
			int status = (Integer) responseInfo.get("status");
			String msg = (String) responseInfo.get("msg");
			switch (status) {
			case 0:
				JyLog.e("sendSdkAccount:" + msg);
				break;
			case 1:

				SharedPreferences sharedPreferences = callback.context.getSharedPreferences(
						"SdkAccountInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("InfoKey", callback.accountInfo);
				// commit writes synchronously, which is acceptable here because this runs off the
				// main thread.
				editor.commit();
				JyLog.e("sendSdkAccount" + msg);
				break;
			case 2:
				JyLog.e("sendSdkAccount" + msg);
				break;
			case 3:
				JyLog.e("sendSdkAccount" + msg);
				break;
			}
		} catch (Exception e) {

			Log.e("sendSdkAccountBeforeLogin Exception", e.getMessage(), e);

		}
	}

}
