/*
 * Runs on the UI thread with the parsed gift reply: status 1 reads the code key and shows the gift
 * dialog, and any other status shows the server's message as a tip.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import com.oblelio.fusionsdk.util.JyUtil;

import java.util.HashMap;

final class GiftStatusRunnable implements Runnable {
    final GiftGetFragment owner;
    final int status;
    final HashMap params;
    final String message;

    GiftStatusRunnable(GiftGetFragment owner, int status, HashMap params, String message) {
        this.owner = owner;
        this.status = status;

        this.params = params;

        this.message = message;
    }

    @Override
    public final void run() {
        switch (this.status) {
            case 1:
                String code = (String) this.params.get("code");
                this.owner.showGiftDialog(code, "礼包领取");
                return;
        }
        JyUtil.showTip(this.owner.getActivity(), this.message);
    }

}
