/*
 * Request callback that notifies the server of a finished payment and handles the reply.
 * getDataJson supplies the payload that ApiRequestHelper signs. onApiRequestCallback shows an
 * error toast through FusionApi for any nonzero step. The network-error hooks either report a pay
 * failure to the listener or resend the same notification.
 */
package com.oblelio.fusionsdk.request;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.ApiRequestCallback;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.util.JsonBuilder;
import com.oblelio.fusionsdk.util.JyUtil;

import java.util.Map;

import org.json.JSONException;

final class PayOrderCallback extends ApiRequestCallback {
	final FusionApi owner;
	final FsOrderInfo orderInfo;
	final String sdkName;
	final String platformName;
	final String payTokens;
	/**
	 * Kept apart from the base class's activity: it is used for the error toast and the resend.
	 */
	final Activity payActivity;
	final FsListener listener;

	PayOrderCallback(FusionApi fusionApi, Activity activity, String urlKey,
			FsOrderInfo orderInfo, String sdkName, String platformName,
			String payTokens, Activity payActivity, FsListener listener) {
		super(activity, urlKey);
		this.owner = fusionApi;
		this.orderInfo = orderInfo;
		this.sdkName = sdkName;
		this.platformName = platformName;
		this.payTokens = payTokens;
		this.payActivity = payActivity;
		this.listener = listener;
	}

	@Override
	public final JsonBuilder getDataJson(FsInitParams fsParams)
			throws JSONException {
		JsonBuilder json = new JsonBuilder();
		// These seven fields become the sorted key=value pairs that ApiRequestHelper signs.
		json.put("fs_bill_no", orderInfo.getFsBillNo());
		json.put("req_time", JyUtil.now());
		json.put("fs_app_id", FusionConfigHelper.getInstance().getFsAppID());
		json.put("sdk_name", sdkName);
		json.put("pay_money", orderInfo.getPayMoney());
		json.put("platform_name", platformName);
		json.put("pay_tokens", payTokens);
		return json;
	}

	@Override
	public final void onApiRequestCallback(int whatStep, String message, Map map) {
		// Step 0 is taken as success and does nothing; for example, step 5 shows "...code=5,msg="
		// followed by the server message.
		if (whatStep != 0) {
			owner.showPayErrorToast(payActivity,
					("充值成功后，通知游戏服务器发生错误，code=" + whatStep) + "," + "msg="
							+ message);
		}
	}

	@Override
	public final void onNetworkErrCancelCallback() {
		if (listener != null) {
			// Both failure codes are 3, with FusionApi's shared network error text.
			listener.onPayFailed(3, 3, FusionApi.networkErrorMessage);
		}

	}

	@Override
	public final void onNetworkErrOkCallback() {
		// Retrying calls notifyPayOrder with the same order, sdk name and tokens, so a fresh
		// request is built and signed.
		owner.notifyPayOrder(payActivity, sdkName, orderInfo, payTokens);
	}

}
