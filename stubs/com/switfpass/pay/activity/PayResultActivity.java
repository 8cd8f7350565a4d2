/*
 * STAND-IN for the SwiftPass (WeChat H5 pay) plug-in's pay screen: sets the result the caller's
 * onActivityResult reads ("resultCode": "success" when PayPlugin is set paid, else "fail") and
 * closes.
 */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayResultActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("resultCode", PayPlugin.paid ? "success" : "fail"));
        finish();
    }
}
