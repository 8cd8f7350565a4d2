/*
 * Click handler for the gift dialog's close button; each click dismisses the dialog passed in at
 * construction, which matters because showGiftDialog makes that dialog non-cancelable.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final GiftGetFragment owner;
    final Dialog dialog;

    DismissClickListener(GiftGetFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }

}
