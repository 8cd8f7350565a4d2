/*
 * STAND-IN for the SwiftPass (WeChat H5 pay) plug-in: WeChat cannot be paid here. unifiedH5Pay
 * opens PayResultActivity for a result, as the plug-in does; it answers unpaid unless a test has
 * called setPaid(true).
 */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
    static volatile boolean paid;

    /** For tests only: whether the next payments are paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        activity.startActivityForResult(new Intent(activity, PayResultActivity.class), 1);
    }
}
