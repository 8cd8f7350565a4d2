/*
 * Makes the fusion server calls; every URL is fs_server_url plus a path. Activation posts a plain
 * form through sendPost. Login check, order creation and pay notify use sendApiRequest with a
 * request type (1, 2, 3) and an ApiRequestCallback subclass. That subclass builds the JSON body in
 * getDataJson and handles the server's code, message and data in onApiRequestCallback. On the
 * network error dialog, OK repeats the whole call and cancel reports failure. The game hears
 * failures only through FsLocalSaveHelper's FsListener, and with none set they are dropped.
 */
package com.oblelio.fusionsdk.request;

import android.app.Activity;
import android.provider.Settings;

import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.define.JySDKStateCode;
import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.LoginUserInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.ApiLoginAccountCallback;
import com.oblelio.fusionsdk.inf.ApiRequestCallback;
import com.oblelio.fusionsdk.inf.ApiSendActivationCallback;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.payment.PaymentHelper;
import com.oblelio.fusionsdk.util.JsonBuilder;
import com.oblelio.fusionsdk.util.JsonUtil;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.LoadingProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls to the fusion server (fs_server_url of the config): activation, login check, order
 * creation and pay notify.
 */
public final class FusionApi {
	/**
	 * Created lazily; there is no per-call state, since each call builds its own callback.
	 */
	private static FusionApi instance;
	/**
	 * Public and mutable; when the network error dialog is cancelled, this text is reported as the
	 * failure message.
	 */
	public static String networkErrorMessage = "网络连接失败，请检查网络后重试";

	public static FusionApi getInstance() {
		if (instance == null) {
			instance = new FusionApi();
		}
		return instance;
	}

	private static String url(String path) {
		// If fs_server_url is unset, string concatenation yields "null/login" and similar.
		return FusionConfigHelper.getInstance().getSdkParam("fs_server_url") + path;
	}

	/**
	 * A plain form, not signed; no loading view.
	 */
	public void sendActivation(Activity activity, ApiSendActivationCallback callback) {
		HashMap params = new HashMap();
		params.put("fs_app_id", FusionConfigHelper.getInstance().getSdkParam("fs_app_id"));
		params.put("channel_tag", FsLocalSaveHelper.getInstance().getInitChannelTag());
		// ANDROID_ID identifies the device to the server.
		params.put("device_id", Settings.Secure.getString(activity.getContentResolver(),
				Settings.Secure.ANDROID_ID));
		ApiRequestHelper.sendPost(null, url("/activation"),
				JsonUtil.toQueryString(params, "utf-8").toString(),
				new ActivationRequestCallback(this, callback));
	}

	public void showPayErrorToast(Activity activity, String msg) {
		JyUtil.showTip(activity, msg);
	}

	public void notifyPayOrder(Activity activity, String sdkName, FsOrderInfo orderInfo,
			String payTokens) {
		// Request type 3; the callback carries the order, channel name, login platform, pay tokens
		// and the game's listener to report the outcome.
		ApiRequestHelper.sendApiRequest(url("/notify"), new PayOrderCallback(this, activity,
				"正在通知充值结果...", orderInfo, sdkName,
				FsLocalSaveHelper.getInstance().getLoginPlatform(), payTokens, activity,
				FsLocalSaveHelper.getInstance().getFsListener()), 3);
	}

	/**
	 * Has the fusion server check the channel's account and token; a refusal reaches the game as a
	 * login failure.
	 */
	public void checkLogin(final Activity activity, final ApiLoginAccount account,
			final String platform, final ApiLoginAccountCallback callback) {
		ApiRequestHelper.sendApiRequest(url("/login"), new ApiRequestCallback(activity, "正在验证登录...") {
			@Override
			public JsonBuilder getDataJson(FsInitParams fsParams) throws JSONException {
				JsonBuilder json = new JsonBuilder();
				json.put("fs_app_id", FusionConfigHelper.getInstance().getFsAppID());
				json.put("sdk_name", FusionConfigHelper.getInstance().getSdkName());
				json.put("platform", platform);
				json.put("login_account", account.accountName);
				// accountDetail must be JSON text: a missing token gives "" through optString,
				// while non-JSON text throws JSONException from getDataJson.
				json.put("token", new JSONObject(account.accountDetail).optString("token"));
				json.put("req_time", JyUtil.now());
				return json;
			}

			@Override
			public void onApiRequestCallback(int code, String msg, Map data) {
				// Code 0 is the only success; login_account, token and platform_uid are taken from
				// the answer's data as Strings.
				if (code == 0) {
					callback.onLoginAccountCallback(new LoginUserInfo((String) data.get("login_account"),
							(String) data.get("token"), (String) data.get("platform_uid")));
				} else {
					loginFailed(platform, msg);
				}
			}

			@Override
			public void onNetworkErrOkCallback() {
				// Repeats with the same arguments, so a new request and callback are built each
				// time the dialog's OK is pressed.
				checkLogin(activity, account, platform, callback);
			}

			@Override
			public void onNetworkErrCancelCallback() {
				loginFailed(platform, networkErrorMessage);
			}
		}, 1);
	}

	/**
	 * Tells the game with type 2 and LOGIN_FAIL, then notifies FusionSDK in every case, even with
	 * no listener set.
	 */
	private static void loginFailed(String platform, String msg) {
		FsListener listener = FsLocalSaveHelper.getInstance().getFsListener();
		if (listener != null) {
			listener.onLoginFailed(platform, 2, JySDKStateCode.JYFUSIONSDK_LOGIN_FAIL, msg);
		}
		FusionSDK.getInstance().onLoginFail();
	}

	/**
	 * Creates the order on the fusion server; its bill number, notify URL and pay extras open the
	 * payment screen, a refusal reaches the game as a pay failure.
	 */
	public void createOrder(final Activity activity, final String platform,
			final FsPayParams payParams, final GameRoleInfo roleInfo) {
		ApiRequestHelper.sendApiRequest(url("/order"), new ApiRequestCallback(activity, "正在创建订单...") {
			@Override
			public JsonBuilder getDataJson(FsInitParams fsParams) throws JSONException {
				JsonBuilder json = new JsonBuilder();
				json.put("fs_app_id", FusionConfigHelper.getInstance().getFsAppID());
				// Here sdk_name is the platform argument, not the config's sdk_name used in
				// checkLogin.
				json.put("sdk_name", platform);
				// The account that afterLoginSDK saved at login.
				json.put("login_account", FsLocalSaveHelper.getInstance().getLoginAccount());
				json.put("pay_money", payParams.getPayMoney());
				json.put("goods_id", payParams.getGoodsId());
				json.put("goods_name", payParams.getGoodsName());
				json.put("goods_desc", payParams.getGoodsDesc());
				json.put("cp_order_id", payParams.getCpOrderId());
				json.put("cp_ext", payParams.getCpExt());
				json.put("is_sandbox", payParams.getIsSandbox());
				json.put("pay_type", payParams.getPayType());
				json.put("role_id", roleInfo.getRoleID());
				json.put("server_id", roleInfo.getServerID());
				json.put("game_name", roleInfo.getGameName());
				json.put("req_time", JyUtil.now());
				return json;
			}

			@Override
			public boolean onRequestCallback(int requestType, boolean success, String result) {
				// The wait dialog of PaymentHelper.prepare closes on any answer.
				LoadingProgressDialog.getInstance().disProgressDialog();
				// The base handling and its return value pass through unchanged.
				return super.onRequestCallback(requestType, success, result);
			}

			@Override
			public void onApiRequestCallback(int code, String msg, Map data) {
				if (code == 0) {
					// Joins the game's pay params with the server's fs_bill_no and fs_notify_url;
					// the whole data map also supplies the pay extras.
					PaymentHelper.showPayment(activity, new FsOrderInfo(payParams.getPayMoney(),
							payParams.getGoodsName(), payParams.getGoodsDesc(), payParams.getGoodsId(),
							(String) data.get("fs_bill_no"), (String) data.get("fs_notify_url")), data);
				} else {
					// A refusal by the server: type 1 with the server's own code.
					payFailed(1, code, msg);
				}
			}

			@Override
			public void onNetworkErrOkCallback() {
				// The failed answer already closed the wait dialog, so it is reopened before the
				// request repeats.
				PaymentHelper.prepare(activity);
				createOrder(activity, platform, payParams, roleInfo);
			}

			@Override
			public void onNetworkErrCancelCallback() {
				// A cancel reports type 3 and code 3 with the shared network message.
				payFailed(3, 3, networkErrorMessage);
			}
		}, 2);
	}

	private static void payFailed(int type, int code, String msg) {
		FsListener listener = FsLocalSaveHelper.getInstance().getFsListener();
		if (listener != null) {
			listener.onPayFailed(type, code, msg);
		}
	}
}
