/*
 * Handler for RegisterFragment on the main looper: a message with what equal to 1, sent by
 * RegisterInitCallback, calls requestRegister with the account and password saved by the last
 * onClick; other messages are ignored.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class RegisterHandler extends Handler {
    final RegisterFragment fragment;

    RegisterHandler(RegisterFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 处理消息，开始注册
        if (msg.what == 1)
            fragment.requestRegister(fragment.account, fragment.password);
    }

}
