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

/**
 * Holds SDK parameters read from the encrypted "fssdk_config" asset. Lookups return null until
 * setSdkConfig has filled the map.
 */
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
	 * Reads the whole asset in 1024-byte chunks. If opening or reading fails, it logs the file
	 * name and returns null.
	 */
	public byte[] getBytesFromAssets(Context paramContext, String paramString) {
		byte[] arrayOfByte = null;
		try {
			BufferedInputStream localBufferedInputStream = new BufferedInputStream(paramContext.getResources().getAssets()
					.open(paramString));
			ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
			byte[] localObject = new byte[1024];
			while (true) {
				int i = localBufferedInputStream.read(localObject);
				if (i == -1)
					break;
				localByteArrayOutputStream.write(localObject, 0, i);
			}
			arrayOfByte = localByteArrayOutputStream.toByteArray();

			localBufferedInputStream.close();
			localByteArrayOutputStream.close();
		} catch (Exception localException) {
			JyLog.e(localException.getMessage(), localException);
			JyLog.e("getBytesFromAssets error!!!!!! fileName = " + paramString);
		}

		return arrayOfByte;
	}

	/**
	 * Joins lines with their line breaks dropped, so a multi-line asset comes back as one line.
	 * Returns null on failure.
	 */
	public String getFromAssets(Context paramContext, String paramString) {
		String str = null;
		try {
			BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(paramContext.getResources().getAssets()
					.open(paramString)));
			String localStringBuilder = "";
			while (true) {
				String i = localBufferedReader.readLine();
				if (i == null)
					break;
				localStringBuilder = localStringBuilder + i;
			}
			localBufferedReader.close();
			str = localStringBuilder;
		} catch (Exception localException) {
			JyLog.e(localException.getMessage(), localException);
		}
		return str;
	}

	/**
	 * Throws NumberFormatException if fs_app_id is absent or not a decimal integer.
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
	 * The key is lowercased before lookup, so stored keys must be lowercase to be found.
	 * "FS_APP_ID" reads the same entry as "fs_app_id".
	 */
	public String getSdkParam(String paramString) {
		String str = null;
		if ((instance != null) && (configMap != null)) {
			str = (String) configMap.get(paramString.toLowerCase());
		}

		return str;
	}

	/**
	 * Once the map exists, this returns true without parsing again. A failed parse drops the map,
	 * so later calls parse again.
	 */
	public boolean setSdkConfig(Context paramContext) {
		byte[] arrayOfByte1 = getBytesFromAssets(paramContext, "fssdk_config");
		boolean result = true;
		if (configMap != null) {
			result = true;
		} else if (arrayOfByte1 == null) {
			result = false;
		} else {
			byte[] fssdkConfig = CryptoUtil.decrypt(arrayOfByte1, "PLACEHOLDER_KEY_".getBytes());
			configMap = new HashMap();
			try {
				JSONObject localObject = new JSONObject(new String(fssdkConfig));
				JSONArray jsonArray = localObject.names();
				if (jsonArray.length() == 0) {
					result = false;
					JyLog.e("SDK配置文件错误！内容为空！");
				} else {
					// Only the entry under the first name is read, and each of its fields is
					// stored as a string. If that value is not an object, the exception is caught
					// and false is returned.
					JSONObject jsonObject2 = localObject.getJSONObject(jsonArray.getString(0));
					if (jsonObject2 != null) {
						Iterator it = jsonObject2.keys();
						while (it.hasNext()) {
							String key = (String) it.next();
							configMap.put(key, jsonObject2.optString(key));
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
