/*
 * Waits 500 ms on its own thread, then posts a UiCallbackRunnable holding this task to the
 * adapter's activity UI thread. This delivers the success flag, code and message to the listener
 * later, on the main thread. Running it on the UI thread would block that thread for the wait.
 */
package com.oblelio.fusionsdk.adapter;

import com.oblelio.fusionsdk.listener.FsListener;

final class DelayedCallbackTask implements Runnable {
    final BaseAdapter adapter;
    final boolean success;
    final FsListener listener;
    final int code;
    final String message;

    DelayedCallbackTask(BaseAdapter adapter, boolean success, FsListener listener, int code, String message) {
        this.adapter = adapter;
        this.success = success;
        this.listener = listener;
        this.code = code;
        this.message = message;
    }
    @Override
    public final void run() {
        try {
            Thread.sleep(500L);
            adapter.appActivity.runOnUiThread(new UiCallbackRunnable(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
