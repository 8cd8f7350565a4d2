package com.oblelio.fusionsdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.AlipayClient;
import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.TestSupport;
import com.oblelio.fusionsdk.define.FusionPlatform;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.payment.jyoupay.HeepayWXActivity;
import com.oblelio.fusionsdk.payment.jyoupay.MainPaymentActivity;
import com.oblelio.fusionsdk.payment.jyoupay.YeepayActivity;
import com.oblelio.fusionsdk.request.FusionApi;
import com.oblelio.fusionsdk.sdks.kkuusdk.config.KkuuLoginHelper;
import com.oblelio.fusionsdk.sdks.kkuusdk.config.KkuuSdkState;
import com.oblelio.standin.FusionHandler;
import com.oblelio.standin.StandInServer;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.activity.PayResultActivity;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Pay, its channels and the pay notify; the fusion server's login refusal. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private Activity game;
    private TestSupport.Listener listener;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void initSdk() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        listener = new TestSupport.Listener();
        FsInitParams params = new FsInitParams();
        params.networkErrorReconnectType = 1;
        FusionSDK.getInstance().init(game, params, listener);
        TestSupport.until(() -> listener.heard("initSuccess"));
        listener.events.clear();
        AlipayClient.setPaid(false);
        PayPlugin.setPaid(false);
    }

    private static FsPayParams sixYuan(int payType) {
        FsPayParams params = new FsPayParams();
        params.setPayMoney(6);
        params.setGoodsName("元宝");
        params.setGoodsDesc("60元宝");
        params.setGoodsId("gold60");
        params.setCpOrderId("cp-1");
        params.setPayType(payType);
        return params;
    }

    /** The game pays; the intent of the payment screen the SDK starts once the order is made. */
    private Intent pay(FsPayParams params, GameRoleInfo role) throws Exception {
        FusionSDK.getInstance().pay(game, params, role);
        Intent[] started = new Intent[1];
        TestSupport.until(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        return started[0];
    }

    private static View view(Activity activity, String tag) {
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static String text(Activity activity, String tag) {
        return ((TextView) view(activity, tag)).getText().toString();
    }

    /** The user follows a link on the pay page and it finishes loading (Robolectric loads none). */
    private static void followLink(Activity activity, String webViewTag, String url) {
        WebView web = (WebView) view(activity, webViewTag);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = PaymentHelper.WEIXIN_PACKAGE;
        shadowOf(game.getPackageManager()).installPackage(weChat);
    }

    @Test
    public void payCreatesTheOrderAndShowsItsPaymentScreenBackFails() throws Exception {
        // 18.80 yuan at 100 coins a yuan: 1880 coins, not 1879 by float error and truncation
        FsPayParams params = sixYuan(0);
        params.setPayMoney(18.8);
        params.setExchangeGoldRate(100);
        GameRoleInfo role = new GameRoleInfo();
        role.setRoleID("r1");
        Intent intent = pay(params, role);
        // is_sandbox "1" of the config and the app label reach the order
        assertEquals(1, params.getIsSandbox());
        assertEquals("FusionGame", role.getGameName());
        String bill = intent.getStringExtra("outTradeNo");
        JSONObject order = FusionHandler.orders.get(bill);
        assertEquals(1, order.getInt("is_sandbox"));
        assertEquals("FusionGame", order.getString("game_name"));
        assertEquals("r1", order.getString("role_id"));

        MainPaymentActivity main = Robolectric.buildActivity(MainPaymentActivity.class, intent).setup().get();
        assertEquals("元宝", text(main, "jy_paytype_product_tv"));
        assertEquals("数量：1880", text(main, "jy_paytype_number_tv"));
        assertEquals("总价：￥18.80", text(main, "jy_paytype_value_tv"));
        assertEquals("(1元=100元宝)", text(main, "jy_paytype_exchange_tv"));

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("[payFailed 2 -1 支付失败]", listener.events.toString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void onlyChannelsWithTheirExtrasAreShownAndARefusedOrderFails() throws Exception {
        Intent intent = pay(sixYuan(0), new GameRoleInfo());
        // all extras, no WeChat: Alipay and (under "more") bank and card, no WeChat
        MainPaymentActivity full = Robolectric.buildActivity(MainPaymentActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, view(full, "jy_paytype_item_alipay").getVisibility());
        assertEquals(View.GONE, view(full, "jy_paytype_item_wx").getVisibility());
        assertEquals(View.GONE, view(full, "jy_paytype_item_more").getVisibility());
        view(full, "jy_paytype_item_action").performClick();
        assertEquals(View.VISIBLE, view(full, "jy_paytype_item_more").getVisibility());
        assertEquals(View.VISIBLE, view(full, "jy_paytype_item_bank").getVisibility());
        assertEquals(View.VISIBLE, view(full, "jy_paytype_item_card").getVisibility());

        // WeChat installed, but an order without the Alipay key, the Yeepay success URL and the WeChat extras
        installWeChat();
        Intent bare = new Intent(intent);
        for (String extra : new String[]{"myPrivateKey", "myYeePaySuccessUrl", "heePayUrl", "heePaySuccessUrl",
                "swiftPassWXPayParams"}) {
            bare.removeExtra(extra);
        }
        MainPaymentActivity partial = Robolectric.buildActivity(MainPaymentActivity.class, bare).setup().get();
        for (String item : new String[]{"alipay", "wx", "bank", "card"}) {
            assertEquals(item, View.GONE, view(partial, "jy_paytype_item_" + item).getVisibility());
        }

        // the fusion server refuses an order of 0 yuan
        FsPayParams free = sixYuan(0);
        free.setPayMoney(0);
        FusionSDK.getInstance().pay(game, free, new GameRoleInfo());
        TestSupport.until(() -> !listener.events.isEmpty());
        assertEquals("[payFailed 1 1 充值金额错误]", listener.events.toString());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void alipaySignsTheOrderUnpaidTipsThenPaidSucceeds() throws Exception {
        Intent intent = pay(sixYuan(0), new GameRoleInfo());
        MainPaymentActivity main = Robolectric.buildActivity(MainPaymentActivity.class, intent).setup().get();
        view(main, "jy_paytype_item_alipay").performClick();
        TestSupport.until(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(listener.events.isEmpty());
        assertFalse(main.isFinishing());

        String signed = AlipayClient.getLastOrder();
        int at = signed.indexOf("&sign=\"");
        String order = signed.substring(0, at);
        assertTrue(order, order.contains("out_trade_no=\"" + intent.getStringExtra("outTradeNo") + "\""));
        assertTrue(order, order.contains("total_fee=\"6.00\""));
        Signature rsa = Signature.getInstance("SHA1withRSA");
        rsa.initVerify(FusionHandler.alipayPublicKey());
        rsa.update(order.getBytes("UTF-8"));
        assertTrue(rsa.verify(Base64.getDecoder().decode(
                URLDecoder.decode(signed.substring(at + 7, signed.length() - 1), "UTF-8"))));

        AlipayClient.setPaid(true);
        view(main, "jy_paytype_item_alipay").performClick();
        TestSupport.until(() -> listener.heard("paySuccess"));
        assertEquals("[paySuccess]", listener.events.toString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void bankCardPageLoadsAndAFinishedSuccessPageSucceeds() throws Exception {
        Intent intent = pay(sixYuan(0), new GameRoleInfo());
        MainPaymentActivity main = Robolectric.buildActivity(MainPaymentActivity.class, intent).setup().get();
        view(main, "jy_paytype_item_action").performClick();
        view(main, "jy_paytype_item_bank").performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(YeepayActivity.class.getName(), started.getComponent().getClassName());
        YeepayActivity yeepay = Robolectric.buildActivity(YeepayActivity.class, started).setup().get();
        String payUrl = intent.getStringExtra("myYeePayUrl");
        assertEquals(payUrl, shadowOf((WebView) view(yeepay, "yeepay_content_wv")).getLastLoadedUrl());

        // the pay page itself, and the bare success URL, are not a payment
        String success = intent.getStringExtra("myYeePaySuccessUrl");
        followLink(yeepay, "yeepay_content_wv", payUrl);
        followLink(yeepay, "yeepay_content_wv", success);
        assertTrue(listener.events.isEmpty());
        assertFalse(yeepay.isFinishing());

        followLink(yeepay, "yeepay_content_wv", success + "&bill_no=" + intent.getStringExtra("outTradeNo"));
        assertEquals("[paySuccess]", listener.events.toString());
        assertTrue(yeepay.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void weChatHeepayReportsItsResultPage() throws Exception {
        installWeChat();
        Intent intent = pay(sixYuan(0), new GameRoleInfo());
        MainPaymentActivity main = Robolectric.buildActivity(MainPaymentActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, view(main, "jy_paytype_item_wx").getVisibility());
        view(main, "jy_paytype_item_wx").performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(HeepayWXActivity.class.getName(), started.getComponent().getClassName());
        String success = intent.getStringExtra("heePaySuccessUrl") + "?result=";
        String bill = "&bill_no=" + intent.getStringExtra("outTradeNo");

        HeepayWXActivity failed = Robolectric.buildActivity(HeepayWXActivity.class, started).setup().get();
        assertEquals(intent.getStringExtra("heePayUrl"),
                shadowOf((WebView) view(failed, "heepay_content_wv")).getLastLoadedUrl());
        followLink(failed, "heepay_content_wv", success + "0" + bill);
        assertEquals("[payFailed 2 2001 支付失败]", listener.events.toString());
        assertTrue(failed.isFinishing());
        assertFalse(main.isFinishing());

        HeepayWXActivity paid = Robolectric.buildActivity(HeepayWXActivity.class, started).setup().get();
        followLink(paid, "heepay_content_wv", success + "1" + bill);
        assertEquals("[payFailed 2 2001 支付失败, paySuccess]", listener.events.toString());
        assertTrue(paid.isFinishing());
        assertTrue(main.isFinishing());
    }

    /** PayPlugin's pay screen runs and its result comes back to the payment screen. */
    private static void swiftPassAnswers(MainPaymentActivity main) throws Exception {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        TestSupport.until(() -> (started[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        Activity plugin = Robolectric.buildActivity(PayResultActivity.class, started[0].intent).create().get();
        shadowOf(main).receiveResult(started[0].intent, shadowOf(plugin).getResultCode(),
                shadowOf(plugin).getResultIntent());
    }

    @Test
    public void weChatSwiftPassUnpaidTipsThenPaidSucceeds() throws Exception {
        installWeChat();
        Intent intent = pay(sixYuan(1), new GameRoleInfo());
        MainPaymentActivity main = Robolectric.buildActivity(MainPaymentActivity.class, intent).setup().get();
        view(main, "jy_paytype_item_wx").performClick();
        swiftPassAnswers(main);
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        assertTrue(listener.events.isEmpty());
        assertFalse(main.isFinishing());

        PayPlugin.setPaid(true);
        view(main, "jy_paytype_item_wx").performClick();
        swiftPassAnswers(main);
        assertEquals("恭喜，支付成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("[paySuccess]", listener.events.toString());
        assertTrue(main.isFinishing());
    }

    private static FsOrderInfo order(Intent payment, String bill) {
        return new FsOrderInfo(6, "元宝", "60元宝", "gold60", bill, payment.getStringExtra("notifyUrl"));
    }

    @Test
    public void payNotifyOfAKnownBillIsQuietAnUnknownOneShowsTheError() throws Exception {
        Intent intent = pay(sixYuan(0), new GameRoleInfo());
        String bill = intent.getStringExtra("outTradeNo");
        int toasts = ShadowToast.shownToastCount();
        FusionApi.getInstance().notifyPayOrder(game, "kkuu", order(intent, bill), "paid-1");
        // requests go out one after another: the second answer comes after the first
        FusionApi.getInstance().notifyPayOrder(game, "kkuu", order(intent, "FS-unknown"), "paid-2");
        TestSupport.until(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("充值成功后，通知游戏服务器发生错误，code=1,msg=订单不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("paid-1", FusionHandler.orders.get(bill).getString("pay_tokens"));
    }

    private static AlertDialog nextDialog(AlertDialog previous) throws Exception {
        TestSupport.until(() -> ShadowAlertDialog.getLatestAlertDialog() != previous
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void payNotifyNetworkFailureDialogResendsOrCancels() throws Exception {
        Intent intent = pay(sixYuan(0), new GameRoleInfo());
        String bill = intent.getStringExtra("outTradeNo");
        // the config's fusion server URL (read at each request) points at a closed port for a while
        Field field = FusionConfigHelper.class.getDeclaredField("configMap");
        field.setAccessible(true);
        Map config = (Map) field.get(FusionConfigHelper.getInstance());
        Object server = config.get("fs_server_url");
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        String closed = "http://127.0.0.1:" + socket.getLocalPort() + "/fusion";
        socket.close();
        try {
            config.put("fs_server_url", closed);
            FusionApi.getInstance().notifyPayOrder(game, "kkuu", order(intent, bill), "resent");
            AlertDialog first = nextDialog(null);
            config.put("fs_server_url", server);
            first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.until(() -> "resent".equals(FusionHandler.orders.get(bill).optString("pay_tokens")));

            config.put("fs_server_url", closed);
            FusionApi.getInstance().notifyPayOrder(game, "kkuu", order(intent, bill), "dropped");
            AlertDialog second = nextDialog(first);
            assertNotSame(first, second);
            second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            TestSupport.until(() -> !listener.events.isEmpty());
            assertEquals("[payFailed 3 3 " + FusionApi.networkErrorMessage + "]", listener.events.toString());
            assertEquals("resent", FusionHandler.orders.get(bill).optString("pay_tokens"));
        } finally {
            config.put("fs_server_url", server);
        }
    }

    @Test
    public void fusionLoginCheckRefusesAnUnknownToken() throws Exception {
        KkuuSdkState.getInstance().getAdapter().afterLoginSDK(game,
                KkuuLoginHelper.createLoginAccount("nobody", "no-such-token"), FusionPlatform.Platform_KKUU,
                () -> listener.events.add("adapter callback"));
        TestSupport.until(() -> !listener.events.isEmpty());
        assertEquals("[loginFailed kkuu 2 1001 登录验证失败，请重新登录]", listener.events.toString());
    }
}
