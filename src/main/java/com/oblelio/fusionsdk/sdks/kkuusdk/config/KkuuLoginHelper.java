/*
 * Builds login accounts and opens the SDK activity. The activity is opened directly once the
 * platform is marked initialised. If init parameters were saved but the platform is not yet
 * marked, it is marked first and then the activity is opened through a callback.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.config;

import android.app.Activity;
import android.content.Intent;

import com.oblelio.fusionsdk.define.FusionPlatform;
import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.sdks.kkuusdk.listener.Callback;
import com.oblelio.fusionsdk.sdks.kkuusdk.ui.ObleLioSDKAcitivity;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;

import java.util.HashMap;
import java.util.Map;

public final class KkuuLoginHelper {

    /**
     * The token goes into the extra-info map under the key "token".
     */
    public static ApiLoginAccount createLoginAccount(String uid, String token) {
        Map<String, String> extinfo = new HashMap<String, String>();
        extinfo.put("token", token);
        return new ApiLoginAccount(uid, extinfo);
    }

    public static void launchSdk(final Activity activity) {

        if (activity.isFinishing()) {
            JyLog.e("activitygame activity finish");
            return;
        }
        // There are three cases. Already initialised opens at once. Saved init params mark init
        // done and then open. Neither shows a tip to the user.
        if (FsLocalSaveHelper.getInstance().isSdkInitFinished(FusionPlatform.SDK_KKUU)) {
            openKkuuActivity(activity);
        } else {
            if (FsLocalSaveHelper.getInstance().getFsInitParams() != null) {
                onSdkInitSuccess(new LoginAfterInitCallback(activity));
            } else {
                JyUtil.showTip(activity, "对不起，你还没有对KKUUSDK进行初始化！");
            }
        }
    }

    public static void onSdkInitSuccess(Callback callback) {
        // The flag is set before the callback, so anything the callback reaches already sees init
        // as finished.
        FsLocalSaveHelper.getInstance().setSdkInitFinished(FusionPlatform.SDK_KKUU);
        callback.onComplete();
    }

    static void openKkuuActivity(Activity activity) {
        KkuuSdkState.getInstance().setContext(activity.getApplicationContext());
        Intent intent = new Intent();
        intent.setClass(activity,
                ObleLioSDKAcitivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This path sends fragment_type 11, while the float menu path sends 12.
        intent.putExtra("fragment_type", 11);
        activity.startActivity(intent);
    }
}
