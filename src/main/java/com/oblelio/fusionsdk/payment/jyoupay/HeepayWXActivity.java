/*
 * Portrait WebView page that loads the pay URL from the starting intent and leaves result
 * detection to HeepayWebViewClient. onCreate reads the extras, inflates the layout by name through
 * ResourceManager, finds views by tag and configures the WebView before loading. The
 * package-private fields are the state HeepayWebViewClient reads and updates: the loading and
 * content layouts it toggles, successUrl it matches against, listener it notifies and
 * resultReported it sets. The activity stays registered with PayStateReset from onCreate until
 * onDestroy.
 */
package com.oblelio.fusionsdk.payment.jyoupay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.resource.skin.ResourceManager;

public class HeepayWXActivity extends Activity {
    private View rootView;
    WebView contentWebView;
    LinearLayout loadingLayout;
    LinearLayout contentLayout;
    /**
     * Set once a success or failure has been reported, so repeated page finishes on the result URL
     * report only once.
     */
    boolean resultReported = false;
    String successUrl;
    private String payUrl;
    FsListener listener;
    /**
     * Both clients only store this reference at construction and read the activity's fields later,
     * after onCreate has set them.
     */
    private WebChromeClient chromeClient = new HeepayChromeClient(this);
    private WebViewClient webViewClient = new HeepayWebViewClient(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        PayStateReset.add(HeepayWXActivity.this);

        ResourceManager.getInstance(this);
        rootView = ResourceManager.inflateLayout(this,"jy_act_heepay_layout");
        setContentView(rootView);

        Intent intent = getIntent();
        successUrl = intent.getStringExtra("heePaySuccessUrl");
        // Key is "heepayUrl", the name MainPaymentActivity uses when it starts this activity.
        payUrl = intent.getStringExtra("heepayUrl");
        listener = FsLocalSaveHelper.getInstance().getFsListener();
        contentWebView = (WebView) rootView.findViewWithTag("heepay_content_wv");
        loadingLayout = (LinearLayout) rootView.findViewWithTag("heepay_loading_ly");
        contentLayout = (LinearLayout) rootView.findViewWithTag("heepay_content_ly");

        WebSettings webSettings = contentWebView.getSettings();
        contentWebView.setVerticalScrollBarEnabled(false);

        webSettings.setSupportZoom(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);


        webSettings.setAppCacheEnabled(true);
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Before KitKat images stay off for the first load; HeepayWebViewClient.onPageFinished
        // switches them back on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            contentWebView.getSettings().setLoadsImagesAutomatically(true);

        } else {
            contentWebView.getSettings().setLoadsImagesAutomatically(false);
        }

        contentWebView.setWebChromeClient(chromeClient);
        contentWebView.setWebViewClient(webViewClient);

        if (contentWebView != null) {
            contentWebView.loadUrl(payUrl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayStateReset.remove(HeepayWXActivity.this);
    }
}
