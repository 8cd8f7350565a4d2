/*
 * Handles the account-login result: it marks the login successful on FusionSDK, then passes the
 * account name and user info to the listener stored in FsLocalSaveHelper. The optional
 * IAdapterCallback runs only after that listener.
 */
package com.oblelio.fusionsdk.adapter;

import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.entity.LoginUserInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.inf.ApiLoginAccountCallback;
import com.oblelio.fusionsdk.listener.FsListener;

final class LoginAccountCallback implements ApiLoginAccountCallback {
    final BaseAdapter adapter;
    final String accountName;
    final IAdapterCallback callback;

    LoginAccountCallback(BaseAdapter adapter, String accountName, IAdapterCallback callback) {
        this.adapter = adapter;
        this.accountName = accountName;
        this.callback = callback;
    }

    @Override
    public final void onLoginAccountCallback(LoginUserInfo userInfo) {
        FusionSDK.getInstance().onLoginSuccess();
        FsListener listener = FsLocalSaveHelper.getInstance().getFsListener();
        // With no stored listener, neither the listener nor the callback runs, even though
        // FusionSDK was already told of the success.
        if (listener != null) {
            listener.onLoginSuccess(accountName, userInfo);
            if (callback != null) {
                callback.onCallback();
            }
        }
    }
}
