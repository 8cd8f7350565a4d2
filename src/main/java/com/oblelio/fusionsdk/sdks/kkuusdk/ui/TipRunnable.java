/*
 * Shows a failure tip on the UI thread, using the given message, or a fixed connection-failed text
 * when it is null; an empty message is shown as is.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import com.oblelio.fusionsdk.util.JyUtil;

final class TipRunnable implements Runnable {
    final RequestFragment fragment;
    final String message;

    TipRunnable(RequestFragment fragment, String message) {
        this.fragment = fragment;

        this.message = message;
    }

    @Override
    public final void run() {
        if (this.message == null) {
            JyUtil.showTip(this.fragment.getActivity(), "连接失败");
        } else {
            JyUtil.showTip(this.fragment.getActivity(), this.message);
        }
    }
}
