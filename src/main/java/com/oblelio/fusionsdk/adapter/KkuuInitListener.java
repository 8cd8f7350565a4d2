/*
 * Init completion callback for the kkuu SDK: shows a success tip on the given activity, then calls
 * the adapter's afterInitSDK to continue setup.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Activity;

import com.oblelio.fusionsdk.sdks.kkuusdk.listener.Callback;
import com.oblelio.fusionsdk.util.JyUtil;

final class KkuuInitListener implements Callback {
    final SDKkkuuAdapter adapter;
    final Activity activity;

    KkuuInitListener(SDKkkuuAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        JyUtil.showTip(this.activity, "初始化成功！");
        this.adapter.afterInitSDK();
    }
}
