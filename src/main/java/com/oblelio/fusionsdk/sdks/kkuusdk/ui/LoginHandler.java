/*
 * Main-looper handler that starts the login once the dynamic URLs are ready. Message 1 is the only
 * one it acts on, and it uses the account and password the fragment stored on the last enter
 * click.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class LoginHandler extends Handler
{
    final LoginRegFragment fragment;

    LoginHandler(LoginRegFragment fragment , Looper looper)
    {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 1:
                fragment.startLogin(fragment.account, fragment.password);
                break;
        }
    }
}
