/*
 * Shows gift entries in a list, each row giving the gift name, a fixed icon and its validity
 * period. Each item is a HashMap with gift_name as a String and gift_stime and gift_etime as
 * Integer seconds. getView inflates lw_gift_list_item once per new row, caches its tagged views in
 * a GiftViewHolder and fills them again on every call.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblelio.fusionsdk.resource.skin.ResourceManager;
import com.oblelio.fusionsdk.resource.skin.ViewDrawableUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public final class GiftAdapter extends BaseAdapter {
    private Context context;

    /**
     * Raw list of HashMap entries; any other element type makes getView throw ClassCastException.
     */
    private ArrayList items;

    private ResourceManager resources;

    public GiftAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        this.resources = ResourceManager.getInstance(context);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        GiftViewHolder viewHolder;
        if (view == null) {
            viewHolder = new GiftViewHolder();

            view = ResourceManager.getInstance(context).getLayout("lw_gift_list_item");
            viewHolder.name = (TextView) view
                    .findViewWithTag("gift_name");
            viewHolder.endTime = (TextView) view
                    .findViewWithTag("end_time");
            viewHolder.accountIcon = (ImageView) view
                    .findViewWithTag("show_account_ig");
            viewHolder.itemLayout = (LinearLayout) view
                    .findViewWithTag("lw_gift_list_item_layout");
            view.setTag(viewHolder);
        } else {
            viewHolder = (GiftViewHolder) view.getTag();
        }
        Drawable img = resources.getDrawable("lw_ar_right", false);
        ViewDrawableUtil.setImageDrawable(viewHolder.accountIcon, img);
        Drawable selector = resources.getStateDrawable("list_item_bg_pressed", "abc_list_pressed_holo_light");
        ViewDrawableUtil.setBackground(viewHolder.itemLayout, selector);
        HashMap gift = (HashMap) items.get(position);
        viewHolder.name.setText((String) gift.get("gift_name"));
        // Unboxing throws NullPointerException when either time key is missing, so both keys must
        // be present even for a permanent gift.
        int startTime = (Integer) gift.get("gift_stime");
        int endTime = (Integer) gift.get("gift_etime");
        String timeString = "有效时间：";
        // Dates use the device's default time zone, so the same timestamp can show a different day
        // on different devices.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.CHINA);
        // Multiplying by 1000L makes the product a long: 1,700,000,000 seconds times 1000
        // overflows an int, but as a long it gives 1,700,000,000,000 milliseconds.
        timeString += sdf.format(startTime * 1000L) + " - " + sdf.format(endTime * 1000L);
        // A gift_etime of 0 replaces the whole label with the permanent text. Any other value
        // shows the start and end dates.
        if (endTime == 0) {
            timeString = "有效时间：永久有效";
        }
        viewHolder.endTime.setText(timeString);
        return view;
    }
}
