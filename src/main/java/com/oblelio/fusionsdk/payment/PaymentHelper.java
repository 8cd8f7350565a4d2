/*
 * Payment runs through three calls. prepare shows the shared loading dialog, and startPay asks
 * FusionApi to create the order. When the server accepts, FusionApi calls showPayment, which opens
 * MainPaymentActivity with the amount, bill number, notify URL and the named pay extras copied
 * from the server's answer. FusionApi's order callback closes the loading dialog on any answer, so
 * prepare pairs with startPay.
 */
package com.oblelio.fusionsdk.payment;

import android.app.Activity;
import android.content.Intent;

import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.payment.jyoupay.MainPaymentActivity;
import com.oblelio.fusionsdk.request.FusionApi;
import com.oblelio.fusionsdk.util.LoadingProgressDialog;

import java.util.Map;

/**
 * The pay flow: the fusion server creates the order, then MainPaymentActivity offers the pay
 * channels the order carries.
 */
public final class PaymentHelper {
    public static final String WEIXIN_PACKAGE = "com.tencent.mm";

    /**
     * The order answer's pay extras, passed to MainPaymentActivity under the same names.
     */
    private static final String[] PAY_EXTRAS = {"subject", "body", "partner", "sellerID",
            "myPrivateKey", "myYeePayUrl", "myYeePaySuccessUrl", "heePayUrl", "heePaySuccessUrl",
            "swiftPassWXPayParams", "weixinPayType"};

    /**
     * The wait dialog until the order is answered.
     */
    public static void prepare(Activity activity) {
        LoadingProgressDialog.getInstance().showProgressDialog(activity);
    }

    public static void startPay(Activity activity, String platform, FsPayParams payParams,
                                GameRoleInfo roleInfo) {
        FusionApi.getInstance().createOrder(activity, platform, payParams, roleInfo);
    }

    /**
     * Opens the payment screen for an order the fusion server has created.
     */
    public static void showPayment(Activity activity, FsOrderInfo order, Map data) {
        Intent intent = new Intent(activity, MainPaymentActivity.class);
        intent.putExtra("rmb", order.getPayMoneyString());
        intent.putExtra("outTradeNo", order.getFsBillNo());
        intent.putExtra("notifyUrl", order.getFsNotifyUrl());
        for (String name : PAY_EXTRAS) {
            // Each extra is cast to String: a missing key puts a null extra, and a non-String
            // value throws ClassCastException.
            intent.putExtra(name, (String) data.get(name));
        }
        activity.startActivity(intent);
    }
}
