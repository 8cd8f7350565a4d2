/*
 * Performs HTTP requests with at most three attempts each. getWithRetry repeats doGet through the
 * Apache client, and postWithRetry repeats doPost through HttpURLConnection. Each stops at the
 * first 200 response, reports the last attempt's flag and text to the callback, and returns that
 * text. The attempt counters and the current POST connection are static fields shared by every
 * call.
 */
package com.oblelio.fusionsdk.request;

import com.oblelio.fusionsdk.inf.JyRequestCallback;
import com.oblelio.fusionsdk.util.JyLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class HttpUtil {
	/**
	 * POST attempt counter, and also the object postWithRetry locks while looping.
	 */
	private static Integer retryCount = 1;
	/**
	 * GET attempt counter; doGet reads it only for log text.
	 */
	private static int attemptCount = 1;
	/**
	 * Connection of the POST in progress; doPost sets it and disconnects it in finally.
	 */
	private static HttpURLConnection connection;

	private static HttpResult doGet(String url) {
		HttpResult httpResult = new HttpResult();
		HttpGet httpRequest = new HttpGet(url);
		DefaultHttpClient httpClient = new DefaultHttpClient();

		try {
			// Connect and socket timeouts are 5000 ms each for every attempt.
			httpClient.getParams().setParameter("http.connection.timeout",
					5000);
			httpClient.getParams().setParameter("http.socket.timeout",
					5000);

			HttpResponse httpResponse = httpClient.execute(httpRequest);
			int responseCode = httpResponse.getStatusLine().getStatusCode();

			// Only status 200 counts as success; any other code becomes the message text and the
			// attempt fails, so getWithRetry tries again.
			if (responseCode == 200) {
				String strResult = EntityUtils.toString(
						httpResponse.getEntity(), "UTF-8");
				httpResult.success = true;
				httpResult.message = strResult;
			} else {
				httpResult.message = "响应码：" + responseCode;
				JyLog.e("request net error,times" + attemptCount + "响应码："
						+ responseCode);
			}
		} catch (ClientProtocolException e) {
			JyLog.e("request connect fail:" + e.getMessage(), e);
			httpResult.message = "网络请求失败" + e.getMessage();
		} catch (IOException e) {
			JyLog.e("request connect fail:" + e.getMessage(), e);
			httpResult.message = "网络请求失败" + e.getMessage();
		} finally {
			// Runs after every attempt, success or not, releasing the client's connections.
			httpClient.getConnectionManager().shutdown();
		}
		return httpResult;
	}

	/**
	 * attempt only feeds the log line.
	 */
	private static HttpResult doPost(String url, String postParam, int attempt) {
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		HttpResult result = new HttpResult();
		result.success = false;
		try {
			connection = (HttpURLConnection) (new URL(url)).openConnection();

			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);

			connection.setUseCaches(false);
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
			out.write(postParam);
			out.flush();
			// getResponseCode sends the request and waits for the status line, so it must come
			// after the body is written and flushed.
			int responseCode = connection.getResponseCode();
			out.close();

			if (responseCode == HttpURLConnection.HTTP_OK) {
				is = connection.getInputStream();
				baos = new ByteArrayOutputStream();
				int i = -1;
				// Bytes are buffered first and decoded as UTF-8 once at the end, so multi-byte
				// characters split across reads stay intact.
				while ((i = is.read()) != -1) {
					baos.write(i);
				}
				result.message = new String(baos.toByteArray(), "UTF-8");
				// a body cut off midway throws above and counts as a failed attempt
				result.success = true;
			} else {
				JyLog.e("request net error,times" + attempt + "响应码：" + responseCode);
				result.message = "响应码：" + responseCode;
			}
		} catch (Exception e) {
			JyLog.e("request connect fail:" + e.getMessage(), e);
			// Unlike doGet, the exception detail is not put into the message.
			result.message = "网络请求失败";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			try {
				if (is != null) {
					is.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (IOException e) {
				JyLog.e(e.getMessage(), e);
			}
		}
		return result;
	}

	public static String getWithRetry(String url, JyRequestCallback callback, int what) {
		HttpResult result = new HttpResult();
		// attemptCount runs 1, 2, 3, so there are three attempts at most; a success on the second
		// try breaks with attemptCount at 3.
		for (attemptCount = 1; attemptCount < 4;) {
			result = doGet(url);
			attemptCount++;
			if (result.success) {
				break;
			}
		}
		// The callback runs on the calling thread after all attempts and sees only the last
		// attempt's result.
		if (callback != null) {
			callback.onRequestCallback(what, result.success, result.message);
		}
		return result.message;
	}

	public static String postWithRetry(String url, JyRequestCallback callback,
			int what, String params) {
		HttpResult result = new HttpResult();
		// Any connection left from an earlier POST is closed and cleared before the loop, which
		// then resets retryCount to 1.
		if (connection != null) {
			retryCount = 4; // 不通过doPost进行请求
			connection.disconnect();
			connection = null;
		}
		synchronized (retryCount) {
			for (retryCount = 1; retryCount < 4;) {
				// The attempt number is passed only for doPost's logging.
				result = doPost(url, params, retryCount);
				retryCount++;
				if (result.success) {
					break;
				}
			}
		}
		if (callback != null) {
			callback.onRequestCallback(what, result.success, result.message);
		}

		return result.message;
	}
}
