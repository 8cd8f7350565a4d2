/*
 * Sends one HTTPS POST, writing content encoded with charset as the body, and reads the full
 * response into a byte array. Unlike HttpRequest, it catches nothing, so setup, encoding and
 * network failures reach the caller as the declared exceptions.
 */
package com.sdk.base;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * https 工具类,基本使用方法参见 post 方法的注释
 *
 */
public class HttpsUtil {
  /**
   * HTTPS POST 请求的网络处理方法
   * @url 请求的 URL 地址
   * @content 请求的数据内容
   * @charset 请求(响应)的数据内容编码
   * @return 服务器的响应数据
   */
  public static byte[] post(String url, String content, String charset)
      throws NoSuchAlgorithmException, KeyManagementException, IOException {
    // 创建一个SSL上下文,使用系统默认的证书验证规则
    SSLContext sc = SSLContext.getInstance("SSL");
    sc.init(null, null, new SecureRandom());
    // 建立url对象，参数url为请求的URL
    URL requestUrl = new URL(url);
    // 创建一个请求连接
    HttpsURLConnection conn = (HttpsURLConnection) requestUrl.openConnection();
    // 将SSL上下文的套接字工厂传递给此对象
    conn.setSSLSocketFactory(sc.getSocketFactory());
    // 是否输出
    conn.setDoOutput(true);
    // 在调用 conn.getInputStream();前自动调用 conn.connect();该方法可缺省
    conn.connect();
    // 设置请求数据
    DataOutputStream out = new DataOutputStream(conn.getOutputStream());
    // An unknown charset name throws UnsupportedEncodingException, which is an IOException, before
    // any body byte is sent.
    out.write(content.getBytes(charset));
    out.flush();
    out.close();
    // 获取服务器响应数据
    InputStream is = conn.getInputStream();
    byte[] result = null;
    if (is != null) {
      ByteArrayOutputStream outstream = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int len = -1;
      // Copies in chunks of at most 1024 bytes until end of stream; a 2500-byte body takes at
      // least three reads, for example 1024, 1024 and 452.
      while ((len = is.read(buffer)) != -1) {
        outstream.write(buffer, 0, len);
      }
      is.close();
      // The bytes are returned undecoded. Applying charset to the response is left to the caller.
      result = outstream.toByteArray();
    }
    // 返回数据所有内容
    return result;
  }
}
