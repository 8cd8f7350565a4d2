package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.os.Handler;
import android.os.Message;

import com.oblelio.fusionsdk.inf.ApiInitDynUrlCallback;

/**
 * Posts message 1, the only what value RegisterHandler acts on, so registration resumes on that
 * handler's looper.
 */
final class RegisterInitCallback implements ApiInitDynUrlCallback {
    final RegisterFragment fragment;
    final Handler handler;

    RegisterInitCallback(RegisterFragment registerfragment, Handler handler1) {
        this.fragment = registerfragment;
        this.handler = handler1;
    }

    public final void onInitDynUrlCallback() {
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }
}
