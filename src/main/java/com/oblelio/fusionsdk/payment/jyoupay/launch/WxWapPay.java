/*
 * Parses the order XML and keeps its total_fee and out_trade_no in static fields, which
 * WxWapPayTask reads once the gateway replies. It starts that task only for a positive amount.
 */
package com.oblelio.fusionsdk.payment.jyoupay.launch;

import android.app.Activity;
import android.text.TextUtils;

import com.oblelio.fusionsdk.util.JyLog;
import com.switfpass.pay.utils.XmlUtils;

import java.util.Map;

/**
 * 威富通微信支付：校验订单参数后交给联网任务下单
 */
public final class WxWapPay {
    /**
     * Each pay call overwrites these fields; they are shared with WxWapPayTask.onPostExecute.
     */
    static String totalFee = "";
    static String outTradeNo = "";

    public static void pay(Activity activity, String orderXml) {
        Map<String, String> map = XmlUtils.parse(orderXml);
        totalFee = map.get("total_fee");
        outTradeNo = map.get("out_trade_no");
        // A value like "0.01" gives 1.0 > 0 and passes; "0" or an empty value is only logged. A
        // non-numeric value makes parseDouble throw NumberFormatException.
        if (TextUtils.isEmpty(totalFee) || !(Double.parseDouble(totalFee) * 100 > 0)) {
            JyLog.e("威富通微信支付参数有误，请检查威富通微信支付参数 rmb=" + totalFee);
        } else {
            new WxWapPayTask(activity).execute(new String[]{orderXml});
        }
    }
}
