/*
 * Exercises the SDK's request layer against a loopback HttpServer that is started once for the
 * class. Each test registers its own path, and that path's handler counts hits and answers
 * scripted status codes. The test then drives HttpTask, RequestThread or AdvHelper and polls with
 * TestSupport.until until the callback list or the log shows a result. A URL stream handler
 * factory sends every https URL to the same path on loopback, so AdvHelper's requests reach the
 * /index.php handler. That handler records each query and body in advBodies and replies with
 * advAnswer.
 */
package com.oblelio.fusionsdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

import com.oblelio.fusionsdk.TestSupport;
import com.oblelio.fusionsdk.helper.AdvHelper;
import com.oblelio.fusionsdk.inf.JyRequestCallback;
import com.oblelio.fusionsdk.resource.skin.ResourceManager;
import com.sdk.luaadapter.SDKCallLuaUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** HttpTask's GET retries, RequestThread posts, AdvHelper, the Lua-side forms, the skin. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    /**
     * Shared by every test, and contexts are never removed; HttpServer.createContext throws on a
     * path already registered, so each test must use paths of its own.
     */
    private static HttpServer server;
    private static String base;
    /**
     * Volatile because the test thread writes it before each AdvHelper call and the server's
     * handler thread reads it.
     */
    private static volatile String advAnswer;
    /**
     * Appended on the server thread and read on the test thread, so it uses a copy-on-write list.
     */
    private static final List<String> advBodies = new CopyOnWriteArrayList<String>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 binds any free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/index.php", ex -> {
            // Stored as "query body", for example "m=task&a=postUser uid=7", which the
            // postUserInfo test compares against.
            advBodies.add(ex.getRequestURI().getQuery() + " " + body(ex));
            answer(ex, 200, advAnswer);
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // the ad server's fixed https host is answered here: https URLs open the same path on loopback
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                // url.getFile() keeps both path and query, so a request to any https host for
                // /index.php?m=task opens base + "/index.php?m=task" instead.
                return new URL(base + url.getFile()).openConnection();
            }
        });
    }

    static String body(HttpExchange ex) {
        // The "\A" delimiter makes the whole stream a single token; an empty body has no token,
        // which gives "".
        Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
        return in.hasNext() ? in.next() : "";
    }

    static void answer(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // A length of 0 tells HttpServer to use chunked encoding, so an empty text would still
        // send a body with no length set in advance.
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers the status codes in turn (the last one from then on), with the body only on 200. */
    static AtomicInteger serve(String path, final int... codes) {
        final AtomicInteger hits = new AtomicInteger();
        server.createContext(path, ex -> {
            // Clamps the hit count to the last code: with 500, 502, 200, hits 0, 1 and 2 answer
            // 500, 502 and 200, and every later hit answers 200 again.
            int code = codes[Math.min(hits.getAndIncrement(), codes.length - 1)];
            // A successful answer echoes the request body after "ok ", so a GET with no body
            // answers "ok ".
            answer(ex, code, code == 200 ? "ok " + body(ex) : "err");
        });
        return hits;
    }

    static JyRequestCallback recordTo(final List<String> answers) {
        // Each callback becomes "what success result", which lets a whole run be checked as one
        // list string.
        return (what, success, result) -> answers.add(what + " " + success + " " + result);
    }

    @Test
    public void httpTaskGetsTheBodyOnTheThirdTryOrGivesTheLastError() throws Exception {
        // /flaky succeeds on its third hit, while /down would succeed only on a fourth hit that
        // never comes.
        AtomicInteger flakyHits = serve("/flaky", 500, 502, 200);
        AtomicInteger downHits = serve("/down", 500, 502, 503, 200);
        List<String> answers = new CopyOnWriteArrayList<String>();
        // Passes an explicit array, while the call below uses varargs; both forms must reach the
        // same URL.
        new HttpTask(recordTo(answers)).execute(new String[]{base + "/flaky"});
        TestSupport.until(() -> answers.size() == 1);
        new HttpTask(recordTo(answers)).execute(base + "/down");
        TestSupport.until(() -> answers.size() == 2);
        // 111 is the what that HttpTask reports. /flaky's GET carries no body, hence "ok ", and
        // /down reports its third code, 503.
        assertEquals("[111 true ok , 111 false 响应码：503]", answers.toString());
        // Exactly three tries each: /down's 200 on a fourth hit is never requested.
        assertEquals(3, flakyHits.get());
        assertEquals(3, downHits.get());
    }

    @Test
    public void requestThreadAnswersPostsInOrderAfterThreeTries() throws Exception {
        // Answers 500 on every hit, so all of its retries fail.
        AtomicInteger failingHits = serve("/failing", 500);
        serve("/echo", 200);
        // 200, but the body breaks off midway
        AtomicInteger cutHits = new AtomicInteger();
        // Headers of 200 with length 0 mean chunked encoding. Throwing after "part" ends the
        // exchange without a final chunk, so the client sees a body that breaks off.
        server.createContext("/cut", ex -> {
            cutHits.incrementAndGet();
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write("part".getBytes(StandardCharsets.UTF_8));
            ex.getResponseBody().flush();
            throw new IOException("cut");
        });
        List<String> answers = new CopyOnWriteArrayList<String>();
        // All four are queued at once and must be answered in queue order, each tagged with its
        // what of 1 to 4.
        RequestThread.getInstance().enqueue(null, base + "/echo", "n=1", recordTo(answers), 1);
        RequestThread.getInstance().enqueue(null, base + "/failing", "n=2", recordTo(answers), 2);
        RequestThread.getInstance().enqueue(null, base + "/echo", "n=3", recordTo(answers), 3);
        RequestThread.getInstance().enqueue(null, base + "/cut", "n=4", recordTo(answers), 4);
        TestSupport.until(() -> answers.size() == 4);
        // The failing post reports its last code, 500, while the cut body reports a network
        // failure with no code.
        assertEquals("[1 true ok n=1, 2 false 响应码：500, 3 true ok n=3, 4 false 网络请求失败]", answers.toString());
        // Both the failing and the cut post are tried exactly three times.
        assertEquals(3, failingHits.get());
        assertEquals(3, cutHits.get());
    }

    /** Status 1 comes first in a fresh app, so nothing has opened "SdkAccountInfo" before the save. */
    @Test
    public void postUserInfoSavesTheInfoOnlyWhenTheAdServerAccepts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // as on a current platform, which refuses world-writeable preferences
        context.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("uid", "7");
        // Status 1 marks acceptance, so postUserInfo should store "first" under InfoKey.
        advAnswer = "{\"status\":1,\"msg\":\"saved\"}";
        AdvHelper.postUserInfo(context, info, "first");
        // saved, or refused by Android (such as MODE_WORLD_WRITEABLE from target 24 on)
        TestSupport.until(() -> logged("sendSdkAccountsaved")
                || !ShadowLog.getLogsForTag("sendSdkAccountBeforeLogin Exception").isEmpty());
        // Passes only because this status-1 call is the first write to "SdkAccountInfo" in a fresh
        // app.
        assertEquals("first", context.getSharedPreferences("SdkAccountInfo", 0).getString("InfoKey", null));
        // The last request to /index.php carries the task query and the info map encoded as a
        // form.
        assertEquals("m=task&a=postUser uid=7", advBodies.get(advBodies.size() - 1));
        // Status 0 is a refusal, and the logged message joins the prefix with msg, giving
        // "sendSdkAccount:refused".
        advAnswer = "{\"status\":0,\"msg\":\"refused\"}";
        AdvHelper.postUserInfo(context, info, "second");
        TestSupport.until(() -> logged("sendSdkAccount:refused"));
        // The refused call must leave the earlier value "first" in place.
        assertEquals("first", context.getSharedPreferences("SdkAccountInfo", 0).getString("InfoKey", null));
    }

    private static boolean logged(String message) {
        // Matches the whole message exactly, and only under the "FusionSDK" tag.
        return ShadowLog.getLogsForTag("FusionSDK").stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void skinReturnsNullForAMissingLayoutAndTakesAPackagedImageWithoutItsPair() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A layout name that does not exist returns null rather than throwing.
        assertNull(ResourceManager.inflateLayout(activity, "no_such_layout"));
        Drawable button = ResourceManager.getInstance(activity).getStateDrawable("lw_btn_orange", "no_such_image");
        // With the second image missing, the state list keeps only the packaged image's single
        // state.
        assertEquals(1, ((StateListDrawable) button).getStateCount());
    }

    @Test
    public void isPackageInstalledKnowsInstalledMissingAndEmptyNames() {
        Context context = RuntimeEnvironment.getApplication();
        // The app's own package always counts as installed.
        assertTrue(AdvHelper.isPackageInstalled(context, context.getPackageName()));
        assertFalse(AdvHelper.isPackageInstalled(context, "com.tencent.mm"));
        // An empty name counts as not installed.
        assertFalse(AdvHelper.isPackageInstalled(context, ""));
    }

    @Test
    public void luaSideFormsAreTheSdkForms() {
        // The Lua-side forms prefix their values with "uid:" and "token:".
        assertEquals("uid:7#token:T", SDKCallLuaUtil.toUid("7") + "#" + SDKCallLuaUtil.toToken("T"));
    }
}
