/*
 * Tests helpers that need no Android runtime: HttpRequest and HttpsUtil against local JDK HTTP
 * servers, SDKFunctionUtil splitting the '#'-joined key:value strings that SDKUtil builds,
 * FsOrderInfo money and name forms, platform and listener-type names, and the skin colour and
 * string tables. One HttpServer serves the whole class, started before the first test and stopped
 * after the last. Its /get handler stores the raw query in seen, and /post echoes the body back,
 * both answering through answer.
 */
package com.sdk.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblelio.fusionsdk.define.FusionExtendListenerType;
import com.oblelio.fusionsdk.define.FusionPlatform;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.resource.skin.ColorTable;
import com.oblelio.fusionsdk.resource.skin.StringTable;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Locale;
import java.util.Scanner;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The plain-Java helpers (HttpRequest, HttpsUtil, the Lua string forms, money, names, skin tables). */
public class HelpersTest {
    private static HttpServer server;
    private static String base;
    /**
     * Written by the server's handler thread and read by the test thread, hence volatile.
     */
    private static volatile String seen;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which base reads back once the server has
        // started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/get", ex -> {
            seen = ex.getRequestURI().getRawQuery();
            answer(ex, "line1\nline2\n");
        });
        server.createContext("/post", ex -> answer(ex, "got " + body(ex)));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    static String body(HttpExchange ex) {
        // The "\\A" delimiter makes the whole body one token; an empty body has no token and gives
        // "".
        Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
        return in.hasNext() ? in.next() : "";
    }

    /**
     * The length header uses the UTF-8 byte count, not the character count, so the Chinese reply
     * from /pay is sent whole; closing the body stream ends the exchange.
     */
    static void answer(HttpExchange ex, String text) throws java.io.IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void sendGetAppendsTheQueryAndJoinsTheLines() {
        // The two newline-ended lines come back joined with no separator, and the query reaches
        // the server raw, with %20 still encoded.
        assertEquals("line1line2", HttpRequest.sendGet(base + "/get", "a=1&b=x%20y"));
        assertEquals("a=1&b=x%20y", seen);
    }

    @Test
    public void sendPostSendsTheBodyAndReadsTheAnswer() {
        assertEquals("got k=v&n=2", HttpRequest.sendPost(base + "/post", "k=v&n=2"));
    }

    @Test
    public void aRefusedConnectionGivesAnEmptyString() throws Exception {
        int port;
        // Binding then closing a ServerSocket leaves a port that nothing listens on, so both calls
        // are refused and each helper returns "" instead of throwing.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        assertEquals("", HttpRequest.sendGet("http://127.0.0.1:" + port + "/get", "a=1"));
        assertEquals("", HttpRequest.sendPost("http://127.0.0.1:" + port + "/post", "a=1"));
    }

    @Test
    public void httpsPostReachesAServerTheSystemTrusts() throws Exception {
        File store = Files.createTempDirectory("tls").resolve("test.p12").toFile();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-alias", "test", "-keyalg", "EC", "-dname", "CN=127.0.0.1",
                "-ext", "SAN=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "secret", "-keypass", "secret")
                .inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/pay", ex -> answer(ex, "已收到 " + body(ex)));
        https.start();
        // The client trusts the server only through these properties; the finally block stops the
        // server and clears them so later tests run with the default trust store.
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        try {
            byte[] answer = HttpsUtil.post("https://127.0.0.1:" + https.getAddress().getPort() + "/pay",
                    "金额=6", "UTF-8");
            assertEquals("已收到 金额=6", new String(answer, StandardCharsets.UTF_8));
        } finally {
            https.stop(0);
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            System.clearProperty("javax.net.ssl.trustStoreType");
        }
    }

    @Test
    public void stringAnalyticalSplitsOnHashAndDropsEmptyEnds() {
        assertArrayEquals(new String[]{"uid:1", "token:Y"}, SDKFunctionUtil.stringAnalytical("uid:1#token:Y"));
        assertArrayEquals(new String[]{"a", "b"}, SDKFunctionUtil.stringAnalytical("#a#b#"));
        // An empty field between two separators is kept; only the empty fields at the ends are
        // dropped.
        assertArrayEquals(new String[]{"a", "", "b"}, SDKFunctionUtil.stringAnalytical("a##b"));
        assertArrayEquals(new String[]{"1"}, SDKFunctionUtil.stringAnalytical("1"));
    }

    @Test
    public void keyValueFormsSplitBackIntoTheirPairs() {
        // Each to* method gives a "key:value" form, so joining them with '#' and splitting again
        // yields the four pairs, with the extend key spelled "extenparam".
        String login = SDKUtil.toUid("7") + "#" + SDKUtil.toToken("T") + "#" + SDKUtil.toTime("99")
                + "#" + SDKUtil.toExtendParam("e");
        assertArrayEquals(new String[]{"uid:7", "token:T", "time:99", "extenparam:e"},
                SDKFunctionUtil.stringAnalytical(login));
        // SDKUtil and SDKFunctionUtil must build the same uid and token strings.
        assertEquals(SDKUtil.toUid("7") + "#" + SDKUtil.toToken("T"),
                SDKFunctionUtil.toUid("7") + "#" + SDKFunctionUtil.toToken("T"));
    }

    @Test
    public void orderMoneyFormsRoundAndConvert() {
        Locale locale = Locale.getDefault();
        // US locale fixes '.' as the decimal separator in the formatted amounts; the default is
        // restored in finally.
        Locale.setDefault(Locale.US);
        try {
            // 0.29 has no exact binary form and 0.29 * 100 is 28.999999999999996 in double, so
            // getting 29 shows the cents are rounded, not truncated.
            assertEquals(29, new FsOrderInfo(0.29, "元宝", "", "g", "b", "u").getPayMoneyLong());
            assertEquals(111, new FsOrderInfo(1.11, "元宝", "", "g", "b", "u").getPayMoneyLong());
            assertEquals("6.00", new FsOrderInfo(6, "元宝", "", "g", "b", "u").getPayMoneyString());
            assertEquals("0.50", new FsOrderInfo(0.5, "元宝", "", "g", "b", "u").getPayMoneyString());
            assertEquals("60元宝", new FsOrderInfo(6, "元宝", "", "g", "b", "u").getGoodsFullName());
            // The full name is ten units per money unit, cut to a whole number: 6 gives "60元宝",
            // and 0.99 gives 9.9, cut to "9元宝".
            assertEquals("9元宝", new FsOrderInfo(0.99, "元宝", "", "g", "b", "u").getGoodsFullName());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void onlyQqAndWeixinAreTencentPlatforms() {
        assertTrue(FusionPlatform.isTencentPlatform("qq"));
        assertTrue(FusionPlatform.isTencentPlatform("weixin"));
        assertFalse(FusionPlatform.isTencentPlatform("kkuu"));
        // A null platform gives false rather than throwing.
        assertFalse(FusionPlatform.isTencentPlatform(null));
    }

    @Test
    public void onlyTheSubmitTypeHasAName() {
        assertEquals("TYPE_SUBMIT_GAME_INFO",
                FusionExtendListenerType.getDesc(FusionExtendListenerType.SUBMIT_GAME_INFO_SUCCESS));
        // Any type other than SUBMIT_GAME_INFO_SUCCESS, here 2, maps to the same unknown name.
        assertEquals("unknown_type_err", FusionExtendListenerType.getDesc(2));
    }

    @Test
    public void skinTablesFallBackToWhiteAndEmpty() {
        assertEquals("#FD8325", ColorTable.getColor("lw_link_default_color"));
        // Unknown and null colour keys fall back to white; unknown and empty string keys fall back
        // to "".
        assertEquals("#ffffff", ColorTable.getColor("no_such_color"));
        assertEquals("#ffffff", ColorTable.getColor(null));
        assertEquals("确认", StringTable.getString("jy_sure"));
        assertEquals("", StringTable.getString("no_such_string"));
        assertEquals("", StringTable.getString(""));
    }
}
