/*
 * When onInitDynUrlCallback is called, it posts a message with what set to 1 to the handler it was
 * built with; GiftListFragment passes a GiftLoadHandler, which then runs loadGifts.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.os.Handler;
import android.os.Message;

import com.oblelio.fusionsdk.inf.ApiInitDynUrlCallback;

final class GiftInitCallback implements ApiInitDynUrlCallback {
    final GiftListFragment fragment;
    final Handler handler;

    GiftInitCallback(GiftListFragment fragment, Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    public final void onInitDynUrlCallback() {
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }
}
