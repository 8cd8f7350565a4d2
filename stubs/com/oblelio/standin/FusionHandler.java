/*
 * STAND-IN for the fusion server: activation (a plain form), and the signed requests of
 * ApiRequestHelper (ver, data, sign; checked with the config's app key): login check, order
 * creation, pay notify. Activations, platform uids and orders are kept in memory. It also serves
 * the Yeepay and Heepay pay pages its orders point at.
 */
package com.oblelio.standin;

import static com.oblelio.standin.StandInServer.json;
import static com.oblelio.standin.StandInServer.md5;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class FusionHandler implements HttpHandler {
    private static final String APP_KEY = "standin_app_key";
    private static final String BASE = StandInServer.BASE + "/fusion";
    /** The Alipay merchant's RSA keys, made at start: orders carry the private one. */
    private static final KeyPair ALIPAY_KEYS = rsaKeys();

    /** device_id → activations sent from it. */
    public static final Map<String, Integer> activations = new ConcurrentHashMap<String, Integer>();
    /** fs_bill_no → the order's data as the SDK sent it; the notify adds pay_tokens. */
    public static final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
    /** kkuu account → the platform_uid given at its first login check. */
    private static final Map<String, String> uids = new ConcurrentHashMap<String, String>();
    private static final AtomicInteger bills = new AtomicInteger();

    /** For a test to verify the sign of the SDK's Alipay order. */
    public static PublicKey alipayPublicKey() {
        return ALIPAY_KEYS.getPublic();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> f = StandInServer.form(exchange);
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/fusion/yeepay") || path.equals("/fusion/heepay")) {
            // the pay page: both links lead to the success URL the order gave
            String done = path + "_done?result=";
            StandInServer.answer(exchange, "text/html", "<html><body><a href=\"" + done + "1&bill_no="
                    + f.get("bill_no") + "\">确认支付</a> <a href=\"" + done + "0&bill_no=" + f.get("bill_no")
                    + "\">取消</a></body></html>");
            return;
        }
        if (path.endsWith("_done")) {
            StandInServer.answer(exchange, "text/html", "<html><body>支付结果已提交</body></html>");
            return;
        }
        String text;
        try {
            if (path.equals("/fusion/activation")) {
                text = activation(f);
            } else if (path.equals("/fusion/login")) {
                text = login(signedData(f));
            } else if (path.equals("/fusion/order")) {
                text = order(signedData(f));
            } else if (path.equals("/fusion/notify")) {
                text = payNotify(signedData(f));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        } catch (JSONException e) {
            text = json("code", 2, "msg", e.getMessage());
        }
        StandInServer.answer(exchange, "application/json", text);
    }

    private static String activation(Map<String, String> f) {
        int count = activations.merge(String.valueOf(f.get("device_id")), 1, Integer::sum);
        return json("code", 0, "msg", "激活成功", "count", count);
    }

    /** The kkuu account and token must be a session of the kkuu part. */
    private static String login(JSONObject data) {
        String account = data.optString("login_account");
        String token = data.optString("token");
        if (!account.equals(StandInServer.sessions.get(token))) {
            return json("code", 1, "msg", "登录验证失败，请重新登录");
        }
        String uid = uids.computeIfAbsent(account, a -> String.valueOf(100001 + uids.size()));
        return json("code", 0, "msg", "登录成功", "login_account", account, "token", token, "platform_uid", uid);
    }

    /** A new bill and the pay channels' extras, under the names MainPaymentActivity reads. */
    private static String order(JSONObject data) {
        double money = data.optDouble("pay_money");
        if (!(money > 0)) {
            return json("code", 1, "msg", "充值金额错误");
        }
        String bill = "FS" + System.currentTimeMillis() + bills.incrementAndGet();
        orders.put(bill, data);
        String fee = String.format(Locale.US, "%.2f", money);
        String subject = data.optString("goods_name");
        return json("code", 0, "msg", "下单成功", "fs_bill_no", bill, "fs_notify_url", BASE + "/notify",
                "subject", subject, "body", data.optString("goods_desc", subject),
                "partner", "2088000000000001", "sellerID", "pay@standin.oblelio.com",
                "myPrivateKey", Base64.getEncoder().encodeToString(ALIPAY_KEYS.getPrivate().getEncoded()),
                "myYeePayUrl", BASE + "/yeepay?bill_no=" + bill, "myYeePaySuccessUrl", BASE + "/yeepay_done?result=1",
                "heePayUrl", BASE + "/heepay?bill_no=" + bill, "heePaySuccessUrl", BASE + "/heepay_done",
                "swiftPassWXPayParams", "<xml><out_trade_no>" + bill + "</out_trade_no><total_fee>" + fee
                        + "</total_fee></xml>",
                // the game's pay type 0 pays WeChat through Heepay, any other through SwiftPass
                "weixinPayType", data.optInt("pay_type") == 0 ? "weixinheepay" : "weixinswiftpass");
    }

    private static String payNotify(JSONObject data) throws JSONException {
        JSONObject order = orders.get(data.optString("fs_bill_no"));
        if (order == null) {
            return json("code", 1, "msg", "订单不存在");
        }
        order.put("pay_tokens", data.optString("pay_tokens"));
        return json("code", 0, "msg", "通知成功");
    }

    /**
     * The request's data (URL-encoded JSON) when its sign is right: MD5 hex of the sorted key=value
     * pairs, the app key and the suffix, as ApiRequestHelper makes it.
     */
    private static JSONObject signedData(Map<String, String> f) throws JSONException, IOException {
        JSONObject data = new JSONObject(URLDecoder.decode(String.valueOf(f.get("data")), "UTF-8"));
        List<String> keys = new ArrayList<String>();
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            // the SDK signs pay_money as Java prints its double ("6.0"); the JSON carries "6"
            text.append(key).append('=')
                    .append(key.equals("pay_money") ? String.valueOf(data.getDouble(key)) : data.optString(key));
        }
        if (!md5(text + APP_KEY + "SIGN_SECRET_PLACEHOLDER").equals(f.get("sign"))) {
            throw new JSONException("签名错误");
        }
        return data;
    }

    private static KeyPair rsaKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
