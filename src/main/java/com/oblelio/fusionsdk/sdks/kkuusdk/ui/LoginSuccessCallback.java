/*
 * Closes the login activity once the adapter's afterLoginSDK step calls back, reaching the
 * activity through the result runnable's fragment.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import com.oblelio.fusionsdk.adapter.IAdapterCallback;

final class LoginSuccessCallback implements IAdapterCallback
{
    final LoginResultRunnable runnable;

    LoginSuccessCallback(LoginResultRunnable runnable)
    {
        this.runnable = runnable;
    }

    @Override
    public final void onCallback()
    {
        runnable.fragment.getActivity().finish();
    }
}
