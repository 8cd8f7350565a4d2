/*
 * Caches a gift row's name, time label, icon and layout so that recycled rows skip the tag
 * lookups.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class GiftViewHolder {

    TextView name;
    TextView endTime;
    ImageView accountIcon;
    LinearLayout itemLayout;

}
