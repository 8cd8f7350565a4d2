/*
 * Handles the wait dialog's cancel button: it sets login state 10003, disconnects through
 * ConnectionManager and closes the dialog. LoginResultRunnable ignores any reply that arrives
 * while the state is 10003.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.view.View;

import com.oblelio.fusionsdk.sdks.kkuusdk.config.KkuuSdkState;
import com.oblelio.fusionsdk.sdks.kkuusdk.net.ConnectionManager;

final class LoginCancelListener implements View.OnClickListener
{
    final LoginRegFragment fragment;

    LoginCancelListener(LoginRegFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        KkuuSdkState.getInstance().setLoginState(10003);
        ConnectionManager.disconnect();
        fragment.waitDialog.dismiss();
    }
}
