/*
 * Click handler for the copy button in the gift dialog: each click passes the stored gift code and
 * the owning fragment's activity to JyUtil.copy.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.view.View;

import com.oblelio.fusionsdk.util.JyUtil;

final class CopyClickListener implements View.OnClickListener {
    final GiftGetFragment owner;
    final String text;

    CopyClickListener(GiftGetFragment owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        JyUtil.copy(this.text, this.owner.getActivity());
    }

}
