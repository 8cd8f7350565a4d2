/*
 * Keeps link navigation inside the help WebView: each followed URL is loaded in place and stored
 * in the owner's helpUrl, and returning true stops the default handling.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlLoadClient extends WebViewClient {
    final HelpFragment owner;

    UrlLoadClient(HelpFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        this.owner.helpUrl = url;
        return true;
    }

}
