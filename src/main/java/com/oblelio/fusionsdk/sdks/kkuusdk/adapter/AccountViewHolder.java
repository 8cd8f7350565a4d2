/*
 * Caches a list row's name label and layout so that recycled rows skip the tag lookups.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class AccountViewHolder {

    TextView accountName;
    RelativeLayout itemLayout;

}
