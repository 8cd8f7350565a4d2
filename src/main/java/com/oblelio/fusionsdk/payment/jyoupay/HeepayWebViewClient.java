/*
 * Drives HeepayWXActivity's WebView: it shows the loading layout while a page loads, reports the
 * payment outcome once a page at the activity's successUrl carries a result flag, and routes link
 * clicks either back into the same WebView or out to another app. All state lives in the activity;
 * this client only reads and writes its fields.
 */
package com.oblelio.fusionsdk.payment.jyoupay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oblelio.fusionsdk.define.JySDKStateCode;

final class HeepayWebViewClient extends WebViewClient {
    final HeepayWXActivity activity;

    HeepayWebViewClient(HeepayWXActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        WebSettings settings = view.getSettings();
        if (!settings.getLoadsImagesAutomatically())
            settings.setLoadsImagesAutomatically(true);

        activity.loadingLayout.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.VISIBLE);

        if (url.startsWith(activity.successUrl+"?result="+"1") && !activity.resultReported) {
            if (activity.listener != null) {
                activity.listener.onPaySuccess();
            }
            activity.resultReported = true;
            PayStateReset.finishAll();
        }

        if (url.startsWith(activity.successUrl+"?result="+"0") && !activity.resultReported) {
            if (activity.listener != null) {
                activity.listener.onPayFailed(2,
                        JySDKStateCode.JYSDK_PAY_FAIL, "支付失败");
            }

            activity.resultReported = true;
            // Failure closes only this page, so the activity that started it is shown again.
            activity.finish();
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.contentLayout.setVisibility(View.GONE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // URLs containing "weixin" are handed to whatever app handles ACTION_VIEW; all others
        // reload in this WebView. Returning true stops the WebView from loading the URL itself.
        if (!url.contains("weixin")) {
            activity.contentWebView.loadUrl(url);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        }
        return true;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        // Any certificate error aborts the load.
        handler.cancel();
    }

}
