/*
 * Mirrors page load progress on a progress bar: at 100 the bar is hidden, and any lower value
 * makes a hidden bar visible again and sets its progress, so a new load after a finished one shows
 * the bar again.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

final class WebProgressClient extends WebChromeClient {
    final HelpFragment owner;
    final ProgressBar progressBar;

    WebProgressClient(HelpFragment owner, ProgressBar progressBar) {
        this.owner = owner;

        this.progressBar = progressBar;
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        if (newProgress == 100) {

            this.progressBar.setVisibility(View.INVISIBLE);
        } else {
            if (View.INVISIBLE == this.progressBar.getVisibility()) {
                this.progressBar.setVisibility(View.VISIBLE);
            }
            this.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(webView, newProgress);
    }

}
