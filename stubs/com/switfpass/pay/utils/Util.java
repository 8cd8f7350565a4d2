/*
 * STAND-IN for the SwiftPass (WeChat H5 pay) SDK's HTTP helper: the gateway cannot be reached
 * here, so the answer to the unified order is made from the order XML itself (no network):
 * status 0 and a token_id for its out_trade_no.
 */
package com.switfpass.pay.utils;

public class Util {
    public static byte[] httpPost(String url, String body) {
        String outTradeNo = XmlUtils.parse(body).get("out_trade_no");
        return ("<xml><status>0</status><token_id>wxwap_" + outTradeNo + "</token_id></xml>").getBytes();
    }
}
