/*
 * Holds one process-wide login dialog. init stores whether the dialog is enabled and which
 * background image to use. createDialog builds a full-screen, non-cancelable dialog with a centred
 * button wired to the caller's listener, and callers show the returned dialog themselves. The
 * single dialog field is shared state: createDialog first closes any earlier dialog, so only one
 * is ever referenced and dismissDialog always reaches it.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The game's full-screen login dialog (FusionSDK.setLoginDialog): shown behind the login screen,
 * closed when the login succeeds or fails; its button logs in again.
 */
public final class LoginDialogHelper {
    /**
     * Created lazily on the first getInstance call.
     */
    private static LoginDialogHelper instance;
    private boolean isEnable = false;
    /**
     * The game's image resource behind the login button.
     */
    private int adId;
    /**
     * The dialog last built by createDialog; null before the first build and after dismissDialog.
     */
    private Dialog dialog;

    private LoginDialogHelper() {
    }

    public static LoginDialogHelper getInstance() {
        if (instance == null) {
            instance = new LoginDialogHelper();
        }
        return instance;
    }

    public void init(Activity activity, boolean isEnable, int adId) {
        this.isEnable = isEnable;
        this.adId = adId;
    }

    /**
     * True while the game has the login dialog enabled.
     */
    public boolean isEnabled() {
        return isEnable;
    }

    /**
     * Replaces a dialog still shown, so dismissDialog closes the one on screen.
     */
    public Dialog createDialog(Activity activity, View.OnClickListener listener) {
        dismissDialog();
        FrameLayout layout = new FrameLayout(activity);
        // While adId is still 0 because init never ran, Android treats the resource as none and
        // the layout has no background.
        layout.setBackgroundResource(adId);
        Button loginButton = new Button(activity);
        loginButton.setText("登录");
        loginButton.setOnClickListener(listener);
        layout.addView(loginButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(layout);
        // A back press does not close it, so it stays until dismissDialog runs.
        dialog.setCancelable(false);
        return dialog;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so a second dismissDialog call does nothing.
            dialog = null;
        }
    }
}
