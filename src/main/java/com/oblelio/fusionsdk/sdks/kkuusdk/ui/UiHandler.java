/*
 * Main-looper handler that resumes the gift request: a message whose what is 1 calls requestGift
 * on the owner, and any other message does nothing further.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class UiHandler extends Handler {
    final GiftGetFragment owner;

    UiHandler(GiftGetFragment owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            this.owner.requestGift();
        }
    }

}
