/*
 * Passes the dynamic-URL init callback to the main thread: when initialisation finishes it posts
 * message 1 to the handler, and LoginHandler turns that message into startLogin.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.os.Handler;
import android.os.Message;

import com.oblelio.fusionsdk.inf.ApiInitDynUrlCallback;

final class InitCallbackForwarder implements ApiInitDynUrlCallback
{
    final LoginRegFragment fragment;
    final Handler handler;

    InitCallbackForwarder(LoginRegFragment fragment, Handler handler)
    {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public final void onInitDynUrlCallback()
    {
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }
}
