/*
 * Loads SDK settings from an encrypted asset and serves them by key. setSdkConfig reads the asset
 * bytes, decrypts them with a fixed key, parses the JSON and copies the fields of the first
 * top-level object into configMap. getSdkParam and its typed wrappers then look values up there.
 * Until setSdkConfig succeeds, every lookup returns null.
 */
package com.oblelio.fusionsdk.helper;

import android.content.Context;

import com.oblelio.fusionsdk.util.CryptoUtil;
import com.oblelio.fusionsdk.util.JyLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class FusionConfigHelper {

	private static FusionConfigHelper instance;
	private HashMap configMap;

	private FusionConfigHelper() {
	}

	public static FusionConfigHelper getInstance() {
		if (instance == null) {
			instance = new FusionConfigHelper();
		}
		return instance;
	}

	/**
	 * Reads the whole asset in 1 KB chunks. On any error it logs and returns null, so callers must
	 * check for null.
	 */
	public byte[] getBytesFromAssets(Context context, String fileName) {
		byte[] bytes = null;
		try {
			BufferedInputStream input = new BufferedInputStream(context.getResources().getAssets()
					.open(fileName));
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			while (true) {
				int count = input.read(buffer);
				if (count == -1)
					break;
				output.write(buffer, 0, count);
			}
			bytes = output.toByteArray();

			input.close();
			output.close();
		} catch (Exception e) {
			JyLog.e(e.getMessage(), e);
			JyLog.e("getBytesFromAssets error!!!!!! fileName = " + fileName);
		}

		return bytes;
	}

	/**
	 * Lines are joined without their line breaks, so a file holding "a" and "b" on two lines reads
	 * as "ab". Returns null if the asset can't be read.
	 */
	public String getFromAssets(Context context, String fileName) {
		String result = null;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().getAssets()
					.open(fileName)));
			String content = "";
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
				content = content + line;
			}
			reader.close();
			result = content;
		} catch (Exception e) {
			JyLog.e(e.getMessage(), e);
		}
		return result;
	}

	/**
	 * A missing or non-numeric fs_app_id makes Integer.valueOf throw NumberFormatException.
	 */
	public int getFsAppID() {
		return Integer.valueOf(getSdkParam("fs_app_id")).intValue();
	}

	public String getFsAppKey() {
		return getSdkParam("fs_app_key");
	}

	public String getSdkName() {
		return getSdkParam("sdk_name");
	}

	/**
	 * The key is lowercased before lookup, so "FS_APP_KEY" finds the entry stored as "fs_app_key".
	 */
	public String getSdkParam(String key) {
		String value = null;
		if ((instance != null) && (configMap != null)) {
			value = (String) configMap.get(key.toLowerCase());
		}

		return value;
	}

	/**
	 * Once the map exists, this returns true without parsing again. A failed parse drops the map,
	 * so later calls parse again.
	 */
	public boolean setSdkConfig(Context context) {
		// The asset is read on every call, even when the map already exists.
		byte[] encrypted = getBytesFromAssets(context, "fssdk_config");
		boolean result = true;
		if (configMap != null) {
			result = true;
		} else if (encrypted == null) {
			result = false;
		} else {
			byte[] fssdkConfig = CryptoUtil.decrypt(encrypted, "PLACEHOLDER_KEY_".getBytes());
			// The map is created before parsing, so partial entries may be added. The failure
			// branch below sets it back to null.
			configMap = new HashMap();
			try {
				JSONObject configJson = new JSONObject(new String(fssdkConfig));
				JSONArray names = configJson.names();
				if (names.length() == 0) {
					result = false;
					JyLog.e("SDK配置文件错误！内容为空！");
				} else {
					// Only the first name from names() is read, and other top-level objects are
					// ignored. optString turns non-string values into text, so 123 is stored as
					// "123".
					JSONObject params = configJson.getJSONObject(names.getString(0));
					if (params != null) {
						Iterator it = params.keys();
						while (it.hasNext()) {
							String key = (String) it.next();
							configMap.put(key, params.optString(key));
						}
						result = true;
					} else {
						result = false;
						JyLog.e("SDK配置文件错误！配置项为空！");
					}
				}
			} catch (Exception e) {
				JyLog.e(e.getMessage(), e);
				result = false;
			}
			if (!result) {
				configMap = null;
			}
		}
		return result;
	}
}
