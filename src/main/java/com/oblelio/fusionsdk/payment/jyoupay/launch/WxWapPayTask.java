/*
 * Posts the order XML to the payment gateway on a background thread. onPreExecute shows a progress
 * dialog, doInBackground sends the request and parses the XML reply into a map, and onPostExecute
 * dismisses the dialog. On status "0" it builds a WeChat WAP RequestMsg and hands it to
 * PayPlugin.unifiedH5Pay; otherwise it shows a tip to the user.
 */
package com.oblelio.fusionsdk.payment.jyoupay.launch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.switfpass.pay.utils.Util;
import com.switfpass.pay.utils.XmlUtils;

import java.util.Map;

/**
 * 威富通微信支付：联网提交订单，成功后交给WXWAP支付处理
 */
final class WxWapPayTask extends AsyncTask {
    private ProgressDialog progressDialog;
    private Activity activity;

    public WxWapPayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns null when the XML is empty, when the reply is null or empty, or when parsing the
     * reply throws. onPostExecute reports each of these as a network error.
     */
    private static Map postPayRequest(String... params) {
        Map resultUnifiedOrder = null;
        String reqUrl = "https://paya.swiftpass.cn/pay/gateway";
        if (TextUtils.isEmpty(params[0])) {
            JyLog.d("参数不全，请检查威富通微信支付参数");
        } else {
            byte[] reply = Util.httpPost(reqUrl, params[0]);
            if (reply != null && reply.length != 0) {
                String replyText = new String(reply);
                try {
                    resultUnifiedOrder = XmlUtils.parse(replyText);
                } catch (Exception e) {
                    JyLog.e(e.getMessage(), e);
                }
            }
        }
        return resultUnifiedOrder;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // WxWapPay.pay passes a String[] as the whole varargs array, so the runtime array is a
        // String[] and this cast succeeds.
        return postPayRequest((String[]) params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        Map map = (Map) result;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (null == map) {
            JyUtil.showTip(activity, "网络异常！");
        } else {
            String retCode = (String) map.get("status");
            if (retCode.equalsIgnoreCase("0")) {
                RequestMsg msg = new RequestMsg();
                // Money is in cents, taken from whatever the latest WxWapPay.pay stored. For
                // example, total_fee "0.01" gives 1.0.
                msg.setMoney(Double.parseDouble(WxWapPay.totalFee) * 100);
                msg.setTokenId((String) map.get("token_id"));
                msg.setOutTradeNo(WxWapPay.outTradeNo);
                msg.setTradeType(MainApplication.PAY_WX_WAP);
                PayPlugin.unifiedH5Pay(activity, msg);
            } else {
                JyUtil.showTip(activity, "支付失败！");
            }
        }
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground. The dialog it creates is the one dismissed
        // in onPostExecute.
        progressDialog = ProgressDialog.show(activity, null, "正玩命加载中~~~");
    }
}
