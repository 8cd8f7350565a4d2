/*
 * Portrait WebView page that loads the pay URL from the starting intent through YeepayWebClient
 * and YeepayChromeClient, which hold a reference to this activity and can read its package-private
 * views and successUrl. onCreate follows the same steps as HeepayWXActivity: layout inflated by
 * name, views found by tag, WebView settings applied, then the URL loaded. It also listens to
 * layout changes of its root view and treats a drop or rise of the bottom edge by more than a
 * third of the screen height as the keyboard opening or closing, adjusting the content margins to
 * match. It stays registered with PayStateReset from onCreate until onDestroy.
 */
package com.oblelio.fusionsdk.payment.jyoupay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.oblelio.fusionsdk.resource.skin.ResourceManager;

public class YeepayActivity extends Activity implements View.OnLayoutChangeListener {
    View rootView;
    WebView contentWebView;
    LinearLayout loadingLayout;
    LinearLayout contentLayout;
    String successUrl;
    private String payUrl;
    private WebChromeClient chromeClient = new YeepayChromeClient(this);
    private WebViewClient webViewClient = new YeepayWebClient(this);
    private int displayHeight = 0;
    private int keyboardThreshold = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        PayStateReset.add(YeepayActivity.this);

        ResourceManager.getInstance(this);
        rootView = ResourceManager.inflateLayout(this,"jy_act_yeepay_layout");
        setContentView(rootView);

        rootView.addOnLayoutChangeListener(this);
        displayHeight = getWindowManager().getDefaultDisplay().getHeight();
        // A third of the display height in pixels, e.g. 640 on a 1920-pixel-high screen; smaller
        // layout changes are ignored.
        keyboardThreshold = displayHeight / 3;
        Intent intent = getIntent();
        // Keyed "myYeePaySuccessUrl" and "myYeePayUrl", the same extras MainPaymentActivity checks
        // before showing the bank and card buttons.
        successUrl = intent.getStringExtra("myYeePaySuccessUrl");
        payUrl = intent.getStringExtra("myYeePayUrl");

        contentWebView = (WebView) rootView.findViewWithTag("yeepay_content_wv");
        loadingLayout = (LinearLayout) rootView.findViewWithTag("yeepay_loading_ly");
        contentLayout = (LinearLayout) rootView.findViewWithTag("yeepay_content_ly");

        WebSettings webSettings = contentWebView.getSettings();
        contentWebView.setVerticalScrollBarEnabled(false);
        webSettings .setSupportZoom(false);
        webSettings .setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);



        webSettings.setAppCacheEnabled(true);
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Before KitKat images start disabled for the initial load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            contentWebView.getSettings().setLoadsImagesAutomatically(true);

        }
        else {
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
        PayStateReset.remove(YeepayActivity.this);
    }

    /**
     * Compares the root view's new and previous bottom edge; a zero on either side, as on the
     * first layout, is skipped.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int dpValue = 12;
        // 12 dp in pixels, e.g. 36 at density 3.0; the int cast truncates.
        int margin = (int) (dpValue * dm.density);

        // The view shrank by more than the threshold, e.g. bottom 1800 to 1000 with threshold 640:
        // margins go on all four sides.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold)) {
            if (rootView != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                layoutParams.setMargins(margin, margin, margin, margin);
                contentLayout.setLayoutParams(layoutParams);
            }
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboardThreshold)) {
            if (rootView != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                layoutParams.setMargins(margin, margin, margin, 0);
                contentLayout.setLayoutParams(layoutParams);
            }
        }

    }
}
