/*
 * Lifecycle hooks that an SDK implementation receives, one for each host activity callback. They
 * also cover saved instance state, activity results, new intents and back presses.
 */
package com.oblelio.fusionsdk.inf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface IFusionActivitySDK {
    public void onCreate(Activity activity);

    public void onStart(Activity activity);

    public void onStop(Activity activity);

    public void onRestart(Activity activity);

    public void onResume(Activity activity);

    public void onPause(Activity activity);

    public void onDestroy(Activity activity);

    public void onSaveInstanceState(Bundle outState);

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void onNewIntent(Intent intent);

    public void onBackPressed();
}
