package com.oblelio.fusionsdk.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The wait dialog shown while a request runs. Shown on the UI thread; closed from any thread.
 */
public final class LoadingProgressDialog {
    private static final LoadingProgressDialog instance = new LoadingProgressDialog();
    private ProgressDialog dialog;

    public static LoadingProgressDialog getInstance() {
        return instance;
    }

    public void showProgressDialog(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = ProgressDialog.show(context, null, "请稍候...");
    }

    public void disProgressDialog() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }
        });
    }
}
