/*
 * Starts payment screens from the extras of a result Intent. The static startYeepay checks the pay
 * URL and success URL, then opens YeepayActivity with only those two extras. The instance method
 * startAlipay reads eight order extras, shows the shared loading dialog and posts an
 * AlipayRunnable built from them on the UI thread. getInstance creates the single launcher lazily,
 * without locking.
 */
package com.oblelio.fusionsdk.payment.jyoupay.launch;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.oblelio.fusionsdk.payment.jyoupay.YeepayActivity;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.LoadingProgressDialog;

public final class YeepayLauncher {
    private static YeepayLauncher instance;

    public static YeepayLauncher getInstance() {
        if (null == instance)
            instance = new YeepayLauncher();
        return instance;
    }

    public static void startYeepay(Activity activity, View successView,
                                   Intent data) {
        String yeePayUrl = data.getStringExtra("myYeePayUrl");
        String successUrl = data.getStringExtra("myYeePaySuccessUrl");
        // The view is made unclickable before validation, so it stays unclickable even when the
        // method returns early.
        successView.setClickable(false);

        if (TextUtils.isEmpty(yeePayUrl) || TextUtils.isEmpty(successUrl)) {
            JyLog.e("易宝支付 参数不全，请检查参数");
            return;
        }

        // A fresh Intent carries only the two URL extras; no other extra from data is passed to
        // YeepayActivity.
        final Intent intent = new Intent();
        intent.putExtra("myYeePayUrl", yeePayUrl);
        intent.putExtra("myYeePaySuccessUrl", successUrl);

        intent.setClass(activity, YeepayActivity.class);
        activity.startActivity(intent);
    }

    public void startAlipay(Activity activity, View successView, Intent data) {
        String subject = data.getStringExtra("subject");
        String body = data.getStringExtra("body");
        String rmb = data.getStringExtra("rmb");
        String notifyUrl = data.getStringExtra("notifyUrl");
        String outTradeNo = data.getStringExtra("outTradeNo");
        String partner = data.getStringExtra("partner");
        String sellerId = data.getStringExtra("sellerID");
        String rsaPrivateKey = data.getStringExtra("myPrivateKey");

        successView.setClickable(false);
        // The dialog is shown first; if activity is null no runnable is posted.
        LoadingProgressDialog.getInstance().showProgressDialog(activity);
        if (activity != null) {
            // The runnable receives this launcher along with all eight extras, including any that
            // are null.
            activity.runOnUiThread(new AlipayRunnable(this, subject, body, rmb, notifyUrl, outTradeNo, partner, sellerId, rsaPrivateKey));
        }
    }
}
