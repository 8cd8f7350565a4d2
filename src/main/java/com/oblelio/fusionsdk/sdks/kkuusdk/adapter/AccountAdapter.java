/*
 * Shows a list of AccountItem entries, one row per item, each with the account name and a
 * pressed-state background. Rows come from the layout lw_popwin_list_item, and their views are
 * found by tag, not by id. AccountViewHolder caches those views in the row's tag, so a recycled
 * row skips the lookups.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblelio.fusionsdk.resource.skin.ResourceManager;
import com.oblelio.fusionsdk.resource.skin.ViewDrawableUtil;
import com.oblelio.fusionsdk.sdks.kkuusdk.model.AccountItem;

import java.util.ArrayList;

public final class AccountAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list whose elements must be AccountItem, or getView throws ClassCastException.
     */
    private ArrayList items;
    private ResourceManager resources;

    public AccountAdapter(Context context, ArrayList items) {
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
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        AccountViewHolder viewHolder;
        if (view == null) {
            viewHolder = new AccountViewHolder();
            view = ResourceManager.getInstance(context).getLayout("lw_popwin_list_item");
            viewHolder.accountName = (TextView) view
                    .findViewWithTag("popwin_account_tv");
            viewHolder.itemLayout = (RelativeLayout) view.findViewWithTag("lw_popwin_list_item_layout");
            view.setTag(viewHolder);
        } else {
            viewHolder = (AccountViewHolder) view.getTag();
        }
        // Set on every call, recycled rows included, so each row gets a fresh selector whatever it
        // showed before.
        Drawable selector = resources.getStateDrawable("list_item_bg_pressed", "abc_list_pressed_holo_light");
        ViewDrawableUtil.setBackground(viewHolder.itemLayout, selector);
        AccountItem accountItem = (AccountItem) items.get(position);
        viewHolder.accountName.setText(accountItem.getAccount());
        return view;
    }
}
