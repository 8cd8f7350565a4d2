/*
 * Drives the Yeepay payment page's WebView. It reads and writes the owning YeepayActivity's
 * fields: rootView, loadingLayout, contentLayout, successUrl and contentWebView. Each page start
 * shows the loading layout and hides the content, and each page finish does the reverse. When a
 * finished URL begins with successUrl, it reports success to the saved FsListener and calls
 * PayStateReset.finishAll. SSL errors cancel the load, and every navigation is loaded back into
 * contentWebView.
 */
package com.oblelio.fusionsdk.payment.jyoupay;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.listener.FsListener;

final class YeepayWebClient extends WebViewClient {
    private final YeepayActivity activity;

    YeepayWebClient(YeepayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The layouts are looked up by tag only while either field is still null, so rootView must
        // already hold both tagged layouts before the first page event.
        if (activity.loadingLayout == null
                || activity.contentLayout == null) {
            activity.loadingLayout = (LinearLayout) activity.rootView.findViewWithTag("yeepay_loading_ly");
            activity.contentLayout = (LinearLayout) activity.rootView.findViewWithTag("yeepay_content_ly");
        }
        activity.loadingLayout.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.VISIBLE);
        if (url.length() > activity.successUrl.length()
                && activity.successUrl.equals(url.substring(0, activity.successUrl.length()))) {
            FsListener listener = FsLocalSaveHelper.getInstance().getFsListener();
            if (listener != null) {
                listener.onPaySuccess();
            }
            // Runs after the listener call, whether or not a listener was saved.
            PayStateReset.finishAll();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (activity.loadingLayout == null
                || activity.contentLayout == null) {
            activity.loadingLayout = (LinearLayout) activity.rootView.findViewWithTag("yeepay_loading_ly");
            activity.contentLayout = (LinearLayout) activity.rootView.findViewWithTag("yeepay_content_ly");
        }
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书校验失败时中止加载
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The URL is loaded into the activity's contentWebView, not the view argument. Returning
        // true tells the WebView the navigation has been handled here.
        activity.contentWebView.loadUrl(url);
        return true;
    }

}
