/*
 * Bridges the dynamic-URL callback to a Handler: each completion sends one message with what = 1,
 * so the follow-up runs on the handler's looper thread.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.os.Handler;
import android.os.Message;

import com.oblelio.fusionsdk.inf.ApiInitDynUrlCallback;

/**
 * Turns the URL-ready callback into message 1, so requestGift runs on the handler's looper
 * whatever thread calls back.
 */
final class GiftGetInitCallback implements ApiInitDynUrlCallback {
    final GiftGetFragment owner;
    final Handler handler;

    GiftGetInitCallback(GiftGetFragment owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public final void onInitDynUrlCallback() {
        Message message = new Message();
        message.what = 1;
        // Queued rather than run inline, so the callback returns at once.
        this.handler.sendMessage(message);
    }

}
