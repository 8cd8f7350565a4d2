/*
 * Hosts the user center. A FragmentTabHost holds account, gift and help tabs, each shown with an
 * indicator built from the lw_tab_item_view layout. onTabChanged swaps the title to match the
 * selected tab. setCurrentTab chooses which tab is selected when the views are built, and the back
 * button finishes the activity.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.oblelio.fusionsdk.resource.base.BaseFragment;
import com.oblelio.fusionsdk.resource.skin.ResourceManager;
import com.oblelio.fusionsdk.resource.skin.StringTable;

public final class UserMainFragment extends BaseFragment implements OnClickListener, OnTabChangeListener {
    public final int pageType = 1;
    private RelativeLayout titleLayout;
    private FragmentTabHost tabHost;
    private TextView titleView;
    private Button backButton;
    /**
     * tabFragments, tabTitles and the tabImages array in initViews are parallel by index, so
     * changing one means changing all three; the titles also serve as the tab ids that
     * onTabChanged compares.
     */
    private Class[] tabFragments = {AccountFragment.class, GiftListFragment.class, HelpFragment.class};
    private String[] tabTitles = {"账户", "礼包", "帮助"};
    /**
     * Read only in initViews, so setCurrentTab has an effect only when it is called before the
     * views are built.
     */
    private int currentTab = 0;

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
        loadBackground(titleLayout, "lw_title_bg");
        loadBackground(tabHost, "lw_maintab_toolbar_bg");
        loadButton(backButton, StringTable.getString("lw_enter_game"), "lw_enter_game_bg");
    }

    public void setCurrentTab(int tab) {
        currentTab = tab;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        titleLayout = (RelativeLayout) view.findViewWithTag("user_title_layout");
        tabHost = (FragmentTabHost) view.findViewWithTag("tabhost");
        titleView = (TextView) view.findViewWithTag("lw_view_title_tv");
        View tabContent = view.findViewWithTag("realtabcontent");
        // setup must run before any addTab; the tab fragments are placed in the realtabcontent
        // view by its id.
        tabHost.setup(getActivity(), getActivity().getSupportFragmentManager(), tabContent.getId());
        // titleView is found before tabs are added, so a tab change fired during setup can still
        // set the title.
        tabHost.setOnTabChangedListener(this);
        int tabFragmentNum = tabFragments.length;
        for (int i = 0; i < tabFragmentNum; ++i) {
            TabSpec spec = tabHost.newTabSpec(tabTitles[i]);
            String[] tabImages = {"lw_account_bottom", "lw_gift_bottom", "lw_help_bottom"};
            View tabIndicatorView = ResourceManager.getInstance(getActivity()).getLayout("lw_tab_item_view");
            ImageView iconImage = (ImageView) tabIndicatorView.findViewWithTag("imageview");
            loadImage(iconImage, tabImages[i]);
            TextView iconText = (TextView) tabIndicatorView.findViewWithTag("textview");
            iconText.setText(tabTitles[i]);

            spec = spec.setIndicator(tabIndicatorView);
            // The null argument means the tab fragments get no arguments Bundle.
            tabHost.addTab(spec, tabFragments[i], null);
        }
        tabHost.setCurrentTab(currentTab);
        backButton = (Button) view.findViewWithTag("back_to_game_bt");
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (backButton == v) {
            // Ends the hosting activity rather than only removing this fragment.
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState, "lw_user_main_ui");
    }

    @Override
    public void onTabChanged(String tabId) {

        // tabId is the title string passed to newTabSpec, so the comparison uses the same array
        // entries.
        if (tabTitles[0].equals(tabId)) {
            titleView.setText(StringTable.getString("lw_platform"));
        } else if (tabTitles[1].equals(tabId)) {
            titleView.setText(StringTable.getString("lw_gift_center"));
        } else if (tabTitles[2].equals(tabId)) {
            titleView.setText(StringTable.getString("lw_help_center"));
        }
    }
}
