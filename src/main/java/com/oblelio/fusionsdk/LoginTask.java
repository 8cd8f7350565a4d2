package com.oblelio.fusionsdk;

import android.app.Activity;
import android.app.Dialog;

import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;

final class LoginTask implements Runnable {
    final FusionSDK sdk;
    final Activity activity;
    final String loginPlatform;

    LoginTask(FusionSDK sdk, Activity activity, String loginPlatform) {
        this.sdk = sdk;
        this.activity = activity;
        this.loginPlatform = loginPlatform;
    }

    @Override
    public final void run() {
        // The dialog appears only when the adapter uses a login dialog and the game has enabled it.
        // Login continues after it is shown either way.
        if (sdk.adapter.isAdapterLoginDialog() && LoginDialogHelper.getInstance().isEnabled()) {
            Dialog loginDialog = LoginDialogHelper.getInstance().createDialog(this.activity,
                    new LoginDialogClickListener(this.sdk, this.activity, this.loginPlatform));
            loginDialog.show();
        }
        // After a logout, switchLogin is used in place of a first login.
        if (FsLocalSaveHelper.getInstance().isLogoutState()) {
            sdk.adapter.switchLogin(this.activity, this.loginPlatform);
        } else {
            sdk.adapter.login(this.activity, this.loginPlatform);
        }
    }
}
