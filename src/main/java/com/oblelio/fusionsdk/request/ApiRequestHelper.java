/*
 * Builds signed form-encoded request bodies and queues them on the shared RequestThread.
 * sendApiRequest asks the ApiRequestCallback for its JSON payload, buildSignedQuery turns it into
 * ver, data and sign fields, and the body is queued with no Context, so no progress dialog shows.
 * sendApiRequest logs and sends nothing when the stored init params are missing. sendPost queues a
 * ready body with the caller's Context and message code 106.
 */
package com.oblelio.fusionsdk.request;

import android.content.Context;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.ApiRequestCallback;
import com.oblelio.fusionsdk.inf.JyRequestCallback;
import com.oblelio.fusionsdk.util.JsonBuilder;
import com.oblelio.fusionsdk.util.JsonUtil;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.SignUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public final class ApiRequestHelper {
	public static String version = "1.0";

	/**
	 * Signs the key=value pairs joined in ascending key order with no separator, plus the app key
	 * and a constant string, through SignUtil. For example, {b:2,a:1} signs "a=1b=2..." with the
	 * key and constant string appended. Returns null if init params are missing or encoding fails.
	 */
	private static String buildSignedQuery(JsonBuilder json) {

		FsInitParams fsParams = FsLocalSaveHelper.getInstance()
				.getFsInitParams();
		if (fsParams == null) {
			JyLog.e("未设置初始化数据，请检查所传递的参数");
			return null;
		}

		// 组织参数被签名，转urlencode
		List keys = new ArrayList();
		for (Iterator it = json.keys(); it.hasNext();) {
			keys.add(it.next());
		}

		// Sorting makes the signed string independent of JSON key iteration order, so the same
		// payload always gives the same signature.
		Collections.sort(keys); // 对json进行正序排序

		// 提取所有参数
		StringBuilder params = new StringBuilder();
		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.get(i);
			String value = json.optString(key);
			params.append(key).append("=").append(value);
		}

		String dataSign = params.toString();

		HashMap query = new HashMap();
		try {
			query.put("ver", version);
			// The data field carries the whole JSON URL-encoded, while the signature covers the
			// unencoded sorted pairs.
			query.put("data", URLEncoder.encode(json.toString(), "UTF-8"));
			query.put(
					"sign",
					SignUtil.sign(dataSign
							+ FusionConfigHelper.getInstance().getFsAppKey()
							+ "SIGN_SECRET_PLACEHOLDER"));
		} catch (UnsupportedEncodingException e) {
			JyLog.e(e.getMessage(), e);
			return null;
		}
		return JsonUtil.toQueryString(query, "utf-8")
				.toString();
	}

	public static void sendPost(Context context, String urlKey, String params,
			JyRequestCallback callback) {
		RequestThread.getInstance().enqueue(context, urlKey, params,
				callback, 106);
	}

	public static void sendApiRequest(String urlKey, ApiRequestCallback api,
			int whatStep) {
		FsInitParams fsParams = FsLocalSaveHelper.getInstance()
				.getFsInitParams();
		if (fsParams == null) {
			JyLog.e("未设置登录数据，请检查所传递的参数");
		} else {
			try {
				// A null query means signing failed, so nothing is queued.
				String signedQuery = buildSignedQuery(api.getDataJson(fsParams));
				if (signedQuery != null) {
					RequestThread.getInstance().enqueue(null, urlKey,
							signedQuery, api, whatStep);
				}
			} catch (JSONException e) {
				JyLog.e(e.getMessage(), e);
			}
		}

	}
}
