/*
 * Cancel button of the registration wait dialog: it sets login state 10003, drops the connection
 * and closes the dialog. RegisterResultRunnable ignores any reply while that state holds, and the
 * next requestRegister resets it.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.oblelio.fusionsdk.sdks.kkuusdk.config.KkuuSdkState;
import com.oblelio.fusionsdk.sdks.kkuusdk.net.ConnectionManager;

final class RegisterCancelListener implements OnClickListener {
    final RegisterFragment fragment;

    RegisterCancelListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        KkuuSdkState.getInstance().setLoginState(10003);
        // 取消联网
        ConnectionManager.disconnect();
        // 退出等待框
        fragment.waitDialog.dismiss();
    }
}
