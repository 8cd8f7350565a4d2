/*
 * When init completes, opens the SDK activity from the activity given at construction.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.config;

import android.app.Activity;

import com.oblelio.fusionsdk.sdks.kkuusdk.listener.Callback;

final class LoginAfterInitCallback implements Callback {
    
    final Activity activity;

    LoginAfterInitCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        KkuuLoginHelper.openKkuuActivity(activity);
    }
}
