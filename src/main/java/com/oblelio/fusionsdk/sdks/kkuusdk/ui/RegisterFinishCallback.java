/*
 * Passed to afterLoginSDK after a successful registration; when it is called back, it finishes the
 * activity that hosts the register fragment.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import com.oblelio.fusionsdk.adapter.IAdapterCallback;

final class RegisterFinishCallback implements IAdapterCallback {
    final RegisterResultRunnable task;

    RegisterFinishCallback(RegisterResultRunnable task) {
        this.task = task;
    }

    public final void onCallback() {
        task.fragment.getActivity().finish();
    }
}
