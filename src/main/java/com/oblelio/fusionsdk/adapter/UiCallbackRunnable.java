/*
 * Delivers a DelayedCallbackTask's init outcome: onInitSuccess, or onInitFailed with type 1 and
 * the task's code and message; with no listener nothing is called.
 */
package com.oblelio.fusionsdk.adapter;

/**
 * Runs on the UI thread and hands the delayed init result to the task's listener.
 */
final class UiCallbackRunnable implements Runnable {
    final DelayedCallbackTask task;

    UiCallbackRunnable(DelayedCallbackTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.listener != null) {
            if (task.success) {
                task.listener.onInitSuccess();
            } else {
                task.listener.onInitFailed(1, task.code, task.message);
            }
        }
    }
}
