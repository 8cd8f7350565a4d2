/*
 * Builds the quoted key=value order text once, at construction. run signs that text, appends the
 * URL-encoded signature as sign, and calls AlipayClient.pay in an AsyncTask. The result comes back
 * on the UI thread, where the loading dialog closes. On success the game's listener hears
 * onPaySuccess and every payment screen finishes; otherwise a tip shows on the screen that was
 * current when run began.
 */
package com.oblelio.fusionsdk.payment.jyoupay.launch;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Base64;

import com.alipay.AlipayClient;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.payment.jyoupay.PayStateReset;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.LoadingProgressDialog;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Alipay: signs the order text with the merchant's RSA key, hands it to the Alipay client off the
 * UI thread and reports the result on the UI thread.
 */
final class AlipayRunnable implements Runnable {
    private final String orderText;
    private final String rsaPrivateKey;

    AlipayRunnable(YeepayLauncher launcher, String subject, String body, String rmb,
                      String notifyUrl, String outTradeNo, String partner, String sellerId,
                      String rsaPrivateKey) {
        // The fields are signed exactly as concatenated, in this order and with this quoting, so
        // changing either changes the signature.
        orderText = "partner=\"" + partner + "\"&seller_id=\"" + sellerId
                + "\"&out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject
                + "\"&body=\"" + body + "\"&total_fee=\"" + rmb
                + "\"&notify_url=\"" + notifyUrl + "\"";
        this.rsaPrivateKey = rsaPrivateKey;
    }

    @Override
    public void run() {
        // the Alipay button sits on the payment screen opened last
        final Activity activity = PayStateReset.current();
        // Signing and paying run in doInBackground; onPostExecute runs on the UI thread, so
        // dialogs and screens are touched only there.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    return AlipayClient.pay(orderText + "&sign=\""
                            + URLEncoder.encode(sign(orderText), "UTF-8") + "\"");
                } catch (Exception e) {
                    // Any exception, such as a bad key or an encoding error, is logged and counts
                    // as unpaid.
                    JyLog.e(e.getMessage(), e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean paid) {
                LoadingProgressDialog.getInstance().disProgressDialog();
                if (paid) {
                    FsListener listener = FsLocalSaveHelper.getInstance().getFsListener();
                    if (listener != null) {
                        listener.onPaySuccess();
                    }
                    // Runs only on success; an unpaid order leaves the payment screens open for
                    // another try.
                    PayStateReset.finishAll();
                } else {
                    JyUtil.showTip(activity, "订单未支付");
                }
            }
        }.execute();
    }

    /**
     * SHA1withRSA with the PKCS#8 key (Base64), the signature in Base64.
     */
    private String sign(String text) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.decode(rsaPrivateKey, Base64.DEFAULT))));
        signature.update(text.getBytes("UTF-8"));
        // NO_WRAP keeps the Base64 text on one line before it is URL-encoded as the sign value.
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
