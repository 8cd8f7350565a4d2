/*
 * When onInitDynUrlCallback is called, it posts a message with what set to 1 to the handler it
 * holds, a RegisterHandler on the main looper, so registration resumes on the UI thread.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.os.Handler;
import android.os.Message;

import com.oblelio.fusionsdk.inf.ApiInitDynUrlCallback;

final class RegisterInitCallback implements ApiInitDynUrlCallback {
    final RegisterFragment fragment;
    final Handler handler;

    RegisterInitCallback(RegisterFragment fragment, Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    public final void onInitDynUrlCallback() {
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }
}
