/*
 * Handler for GiftListFragment on the main looper: a message with what equal to 1, posted by
 * GiftInitCallback, triggers loadGifts, and other messages are ignored.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class GiftLoadHandler extends Handler {
    final GiftListFragment fragment;

    GiftLoadHandler(GiftListFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1)
            fragment.loadGifts();
    }
}
