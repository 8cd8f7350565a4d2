/*
 * STAND-IN for the game's activity (the host's part): hands the Lua entrance to SDKInterface and
 * forwards its lifecycle to FusionSDK.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.sdk.Entrance;
import com.sdk.luaadapter.SDKInterface;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKInterface.setEntrance(new Entrance(this));
        FusionSDK.getInstance().onCreate(this);
        // The game's Lua calls this on start.
        SDKInterface.doInit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        FusionSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FusionSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FusionSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FusionSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FusionSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FusionSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FusionSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FusionSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FusionSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        FusionSDK.getInstance().onBackPressed();
        super.onBackPressed();
    }
}
