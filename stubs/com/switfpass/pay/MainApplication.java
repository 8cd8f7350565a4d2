/*
 * STAND-IN for the SwiftPass (WeChat H5 pay) SDK: its trade type constant.
 */
package com.switfpass.pay;

public class MainApplication {
    public static final String PAY_WX_WAP = "pay.weixin.wap";
}
