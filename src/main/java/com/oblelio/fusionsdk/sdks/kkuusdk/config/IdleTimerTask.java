package com.oblelio.fusionsdk.sdks.kkuusdk.config;

import android.util.Log;

import com.oblelio.fusionsdk.util.JyLog;

/**
 * Counts from 1 by one every 1.5 s. Passing 10 takes 10 ticks, about 15 s, then the icon snaps and
 * counting pauses at -2.
 */
final class IdleTimerTask implements Runnable {
    final FloatWindowManager owner;

    IdleTimerTask(FloatWindowManager owner){
        this.owner = owner;
    }

    @Override
    public final void run() {
        Log.e("floatViewIdelTime", owner.idleCount+"");
        while (true) {
            try {
                Thread.sleep(1500);
                // This is the only exit. It runs up to 1.5 s after release(), also when a later
                // attach and show have started another idle thread.
                if (owner.destroyed || owner.idleThread != Thread.currentThread()){
                    break;
                }
                if (owner.idleCount>0&&owner.isFloatViewShown()) {
                    owner.idleCount++;
                    if (owner.idleCount > 10) {
                        owner.edgeHandler.sendEmptyMessage(10);
                        owner.idleCount = -2;
                    }
                }
            } catch (InterruptedException e) {
                JyLog.e(e.getMessage(), e);
            }
        }
    }
}
