/*
 * Shows the help page in a WebView. initViews attaches a progress client and a URL-loading client.
 * It then either loads the help URL with the game id appended, or, when no help URL is configured,
 * first asks DynUrlManager for URLs with a HelpInitCallback.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.oblelio.fusionsdk.resource.base.BaseFragment;
import com.oblelio.fusionsdk.sdks.kkuusdk.config.KkuuSdkState;
import com.oblelio.fusionsdk.sdks.kkuusdk.model.GameInfo;
import com.oblelio.fusionsdk.sdks.kkuusdk.net.DynUrlManager;

public class HelpFragment extends BaseFragment {
    /**
     * Set by loadHelpUrl from the URL config on each call; it stays null when the config has no
     * help URL.
     */
    protected String helpUrl;
    private WebView webView;

    final void loadHelpUrl() {
        helpUrl = KkuuSdkState.getInstance().getUrlConfig().getHelpUrl();
        // A null URL leaves the WebView blank, and no error is shown.
        if (helpUrl != null) {
            GameInfo gameInfo = KkuuSdkState.getInstance().getGameInfo();
            if (gameInfo == null) {
                Log.e("jysdk", "游戏参数实体类为空");
                return;
            }
            int gameId = gameInfo.getGameId();
            // The game id is appended as plain text, e.g. a help URL ending in an id= parameter
            // and game 7 loads that URL with 7 added.
            webView.loadUrl(helpUrl + gameId);
        }
    }

    @Override
    public final void initViews(View view) {
        super.initViews(view);
        webView = (WebView) view.findViewWithTag("jy_help_wv");
        ProgressBar progressBar = (ProgressBar) view.findViewWithTag("jy_web_progress_bar");

        // Both clients are set before any load, so progress and navigation handling already apply
        // to the first page.
        webView.setWebChromeClient(new WebProgressClient(this, progressBar));

        webView.setWebViewClient(new UrlLoadClient(this));

        if (KkuuSdkState.getInstance().getUrlConfig() == null || TextUtils.isEmpty(KkuuSdkState.getInstance().getUrlConfig().getHelpUrl())) { // 获取API动态URL
            // With no help URL, DynUrlManager is asked for it first, with HelpInitCallback as the
            // callback.
            DynUrlManager.getInstance().initDynUrl(getActivity(), new HelpInitCallback(this));
        } else {
            loadHelpUrl();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState, "jy_help_fragment");
    }
}
