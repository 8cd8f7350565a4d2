/*
 * STAND-IN for the kkuu account server: dyn-URL init, accounts (reg_login, modify), gifts (show,
 * get_gift) and the help page, kept in memory. Signs are checked with the keys the SDK's callers
 * write (MD5 hex, as SignUtil); the init request's sign is not checked.
 */
package com.oblelio.standin;

import static com.oblelio.standin.StandInServer.json;
import static com.oblelio.standin.StandInServer.map;
import static com.oblelio.standin.StandInServer.md5;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class KkuuHandler implements HttpHandler {
    private static final int START = (int) (System.currentTimeMillis() / 1000);

    /** The gifts on offer: gift_type (the id get_gift sends back), name, description, start, end (0 = never). */
    private static final Object[][] GIFTS = {
            {"1", "新手礼包", "<p>金币 x1000，强化石 x10</p>", START, 0},
            {"2", "月度礼包", "<p style=\"max-width:600px;\">钻石 x100，体力 x50</p>", START, START + 30 * 86400}};

    /** account → password, as the SDK sends it (plain text). */
    static final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
    /** Accounts whose password has been modified (the login answer's is_modify). */
    static final Set<String> modified = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /** gift_type → gifts left. */
    static final Map<String, Integer> left = new ConcurrentHashMap<String, Integer>();
    /** account + "/" + gift_type → the code handed out. */
    static final Map<String, String> codes = new ConcurrentHashMap<String, String>();

    static {
        for (Object[] gift : GIFTS) {
            left.put((String) gift[0], 100);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> f = StandInServer.form(exchange);
        String path = exchange.getRequestURI().getPath();
        String action = value(f, "action");
        String text;
        if (path.equals("/kkuu/init")) {
            String base = StandInServer.BASE + "/kkuu/";
            // HelpFragment appends the game id to the help URL
            text = json("login", base + "user", "gift", base + "gift", "help", base + "help?game_id=",
                    "recommend_game", base + "recommend");
        } else if (path.equals("/kkuu/user") && action.equals("reg_login")) {
            text = regLogin(f);
        } else if (path.equals("/kkuu/user") && action.equals("modify")) {
            text = modify(f);
        } else if (path.equals("/kkuu/gift") && action.equals("show")) {
            text = showGifts(f);
        } else if (path.equals("/kkuu/gift") && action.equals("get_gift")) {
            text = getGift(f);
        } else if (path.equals("/kkuu/help")) {
            StandInServer.answer(exchange, "text/html", "<html><head><title>帮助</title></head><body>"
                    + "<h3>帮助中心（游戏 " + value(f, "game_id").replaceAll("\\D", "") + "）</h3>"
                    + "<p>账号和密码为6位以上的字母或数字，账号还可含下划线。</p>"
                    + "<p>忘记密码请联系客服；修改密码请到用户中心的账号页。</p></body></html>");
            return;
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        StandInServer.answer(exchange, "application/json", text);
    }

    /** Register-or-login: an unknown account is created with the password, a known one is checked. */
    private static String regLogin(Map<String, String> f) {
        String account = value(f, "account");
        String password = value(f, "password");
        if (!account.matches("\\w{6,}") || !password.matches("[0-9A-Za-z]{6,}")) {
            return json("status", 3, "msg", "账号或密码格式错误");
        }
        // LoginRegFragment and RegisterFragment sign with different keys
        if (!signed(f, account + password + value(f, "time"), "SIGN_KEY_PLACEHOLDER", "YOUR_REGISTER_SIGN_KEY")) {
            return json("status", 4, "msg", "签名错误");
        }
        String known = passwords.putIfAbsent(account, password);
        if (known != null && !known.equals(password)) {
            return json("status", 2, "msg", "密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        StandInServer.sessions.put(token, account);
        return json("status", 1, "msg", known == null ? "注册成功" : "登录成功", "account", account,
                "token", token, "is_modify", modified.contains(account));
    }

    private static String modify(Map<String, String> f) {
        String account = value(f, "account");
        String password = value(f, "password");
        String newPassword = value(f, "new_pwd");
        if (!newPassword.matches("[0-9A-Za-z]{6,}")) {
            return json("status", 3, "msg", "新密码格式错误");
        }
        if (!signed(f, account + password + value(f, "time"), "YOUR_SIGN_KEY")) {
            return json("status", 4, "msg", "签名错误");
        }
        if (!passwords.replace(account, password, newPassword)) {
            return json("status", 2, "msg", "账号或原密码错误");
        }
        modified.add(account);
        return json("status", 1, "msg", "密码修改成功");
    }

    private static String showGifts(Map<String, String> f) {
        if (!signed(f, value(f, "game_id") + value(f, "time"), "YOUR_GIFT_SIGN_KEY")) {
            return json("status", 4, "msg", "签名错误");
        }
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (Object[] gift : GIFTS) {
            data.add(map("gift_type", gift[0], "gift_name", gift[1], "gift_num", left.get(gift[0]),
                    "gift_desc", gift[2], "gift_stime", gift[3], "gift_etime", gift[4]));
        }
        return json("status", 1, "msg", "", "data", data);
    }

    /** Hands a code once per account and gift while any are left. */
    private static synchronized String getGift(Map<String, String> f) {
        String account = value(f, "account");
        String type = value(f, "type");
        if (!signed(f, value(f, "game_id") + value(f, "time"), "YOUR_SIGN_KEY")) {
            return json("status", 4, "msg", "签名错误");
        }
        if (!passwords.containsKey(account)) {
            return json("status", 2, "msg", "账号不存在");
        }
        Integer count = left.get(type);
        if (count == null) {
            return json("status", 2, "msg", "礼包不存在");
        }
        if (codes.containsKey(account + "/" + type)) {
            return json("status", 2, "msg", "您已经领取过该礼包");
        }
        if (count <= 0) {
            return json("status", 2, "msg", "礼包已领完");
        }
        String code = "KK" + type + UUID.randomUUID().toString().replace("-", "").substring(0, 10).toUpperCase();
        codes.put(account + "/" + type, code);
        left.put(type, count - 1);
        return json("status", 1, "msg", "领取成功", "code", code);
    }

    private static String value(Map<String, String> f, String name) {
        String v = f.get(name);
        return v == null ? "" : v;
    }

    /** Whether the request's sign is the MD5 hex of text + one of the keys. */
    private static boolean signed(Map<String, String> f, String text, String... keys) {
        for (String key : keys) {
            if (md5(text + key).equalsIgnoreCase(value(f, "sign"))) {
                return true;
            }
        }
        return false;
    }
}
