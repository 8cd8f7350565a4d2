/*
 * Receives the result of the init request and posts an InitResponseTask to the activity's UI
 * thread with the success flag and body. That task stores the URL config and fires the
 * ApiInitDynUrlCallback. The three fields are package-visible so that the task can reach them.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.net;

import android.app.Activity;

import com.oblelio.fusionsdk.inf.ApiInitDynUrlCallback;
import com.oblelio.fusionsdk.inf.JyRequestCallback;

final class InitRequestCallback implements JyRequestCallback {

    final DynUrlManager owner;

    final Activity activity;

    final ApiInitDynUrlCallback dynUrlCallback;

    InitRequestCallback(DynUrlManager owner, Activity activity,
                        ApiInitDynUrlCallback dynUrlCallback) {
        this.owner = owner;
        this.activity = activity;
        this.dynUrlCallback = dynUrlCallback;
    }

    /**
     * Hands the response over to the UI thread.
     */
    @Override
    public final boolean onRequestCallback(int responseCode,
                                           boolean isSuccess, String responseMessage) {
        activity.runOnUiThread(new InitResponseTask(this, isSuccess, responseMessage));
        return false;
    }
}
