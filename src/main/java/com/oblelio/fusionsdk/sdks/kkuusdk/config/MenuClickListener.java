/*
 * Handles clicks on the four float-menu entries. It closes whichever menu is open, maps the
 * clicked view to a tab number and starts the SDK activity in a new task with that tab and
 * fragment_type 12.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.config;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblelio.fusionsdk.sdks.kkuusdk.ui.ObleLioSDKAcitivity;

final class MenuClickListener implements View.OnClickListener {
    
    final FloatWindowManager owner;
    final TextView accountView;
    final TextView giftView;
    final TextView helpView;
    final TextView recommendView;

    MenuClickListener(FloatWindowManager owner,TextView accountView,TextView giftView,TextView helpView,TextView recommendView) {
        this.owner = owner;
        this.accountView =  accountView;
        this.giftView = giftView;
        this.helpView = helpView;
        this.recommendView = recommendView;
    }

    @Override
    public final void onClick(View v) {
        int tabType = 0;
        if (owner.rightMenu != null && owner.rightMenu.isShowing()) {
            owner.rightMenu.dismiss();
        }
        if (owner.leftMenu != null && owner.leftMenu.isShowing()) {
            owner.leftMenu.dismiss();
        }
        // Views are matched by identity against the entries of the menu this listener was built
        // for. Any other view keeps tab 0, the same as the account entry.
        if (v == accountView) {
            tabType = 0;
        } else if (v == giftView) {
            tabType = 1;
        } else if (v == helpView) {
            tabType = 2;
        } else if (v == recommendView) {

            tabType = 3;
        }
        Intent intent = new Intent();
        intent.setClass(v.getContext(),
                ObleLioSDKAcitivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tabType", tabType);
        intent.putExtra("fragment_type", 12);
        v.getContext().startActivity(intent);
    }
}
