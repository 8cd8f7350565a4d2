/*
 * Displays the recharge-record layout; every lifecycle and request hook only passes through to
 * RequestFragment, so this screen adds no behavior of its own.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.os.Bundle;
import android.view.View;

/**
 * 充值记录 界面
 *
 */
public final class RechargeRecordFragment extends RequestFragment {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		setupLayout(savedInstanceState, "jy_recharge_record");
	}

	@Override
	public final void onLayoutReady() {
		super.onLayoutReady();
	}

	@Override
	public final void initViews(View rootView) {
		super.initViews(rootView);
	}

	@Override
	public final boolean onRequestCallback(int requestCode, boolean status, String result) {
		return super.onRequestCallback(requestCode, status, result);
	}
}
