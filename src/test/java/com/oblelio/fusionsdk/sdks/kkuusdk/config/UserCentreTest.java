/*
 * Runs the kkuu user centre end to end under Robolectric against StandInServer. The first @Before
 * initialises FusionSDK and lets the login screen register an account automatically. The account
 * name and password are kept in statics, and every later test builds a fresh game activity but
 * skips the login. Tests open the float view, or ObleLioSDKAcitivity on a tab, wait for the wanted
 * fragment, and drive views found by tag. Results are checked in the UI (toasts, dialogs, WebView
 * loads) and also in the local database row and a direct reg_login call. The @After waits for
 * progress dialogs to close, so one test's queued close cannot land in the next test.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.TestSupport;
import com.oblelio.fusionsdk.database.DatabaseHelper;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.sdks.kkuusdk.ui.AccountFragment;
import com.oblelio.fusionsdk.sdks.kkuusdk.ui.GiftGetFragment;
import com.oblelio.fusionsdk.sdks.kkuusdk.ui.GiftListFragment;
import com.oblelio.fusionsdk.sdks.kkuusdk.ui.HelpFragment;
import com.oblelio.fusionsdk.sdks.kkuusdk.ui.ModifyPasswordFragment;
import com.oblelio.fusionsdk.sdks.kkuusdk.ui.ObleLioSDKAcitivity;
import com.oblelio.fusionsdk.sdks.kkuusdk.ui.RechargeRecordFragment;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.SignUtil;
import com.oblelio.standin.StandInServer;
import com.sdk.base.HttpRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The kkuu float view and user centre (account, gifts, help) of a logged-in player. In
 * this package to reach the float window's menus and idle count.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    private static final TestSupport.Listener listener = new TestSupport.Listener();
    /**
     * Null until the first login, and it doubles as the flag that skips init and login from then
     * on.
     */
    private static String account;
    /**
     * Replaced by the password-change test so that later tests and serverLogin use the current
     * password.
     */
    private static String password;
    /**
     * A new game activity each test; the float view and user centre are opened on it.
     */
    private Activity game;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** Once per class: init, then the login screen's auto-login registers a random account. */
    @Before
    public void loggedIn() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        if (account != null) {
            return;
        }
        FusionSDK.getInstance().init(game, new FsInitParams(), listener);
        TestSupport.until(() -> listener.heard("initSuccess"));
        // The login starts ObleLioSDKAcitivity from the game, but Robolectric only records the
        // intent, so the test builds that activity from the recorded intent.
        FusionSDK.getInstance().login(game, "kkuu");
        ObleLioSDKAcitivity login = Robolectric.buildActivity(ObleLioSDKAcitivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        TestSupport.until(() -> listener.heard("loginSuccess"));
        account = KkuuSdkState.getInstance().getAccount();
        // The auto-registered password is read back from the login screen's password field.
        password = text(login.getWindow().getDecorView(), "lw_login_pass_et");
    }

    /** The wait dialog is closed through a post to the main looper: let it run before the next test. */
    @After
    public void requestsDone() throws Exception {
        // Waits until no ProgressDialog that was shown is still showing.
        TestSupport.until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void floatViewShowsAtTheLeftEdgeAndItsMenuOpensTheUserCentre() throws Exception {
        FloatWindowManager window = FloatWindowManager.getInstance();
        FusionSDK.getInstance().showFloatView(game, true);
        TestSupport.until(() -> window.floatView != null && window.floatView.isShown());
        // The float view starts flush with the left edge at 70% of the display height, e.g. y =
        // 560 on a height of 800.
        assertEquals(0, window.layoutParams.x);
        assertEquals((int) (game.getWindowManager().getDefaultDisplay().getHeight() * 0.7), window.layoutParams.y);
        View icon = window.floatView.findViewWithTag("float_ib");
        // A move of 2 px between down and up still counts as a tap, so the menu on the icon's side
        // opens.
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_UP, 12, 12);
        assertTrue(window.leftMenu.isShowing());
        View entry = window.leftMenu.getContentView().findViewWithTag("lw_gift_right_tv");
        entry.performClick();
        // Clicking a menu entry closes the menu and starts the user centre.
        assertFalse(window.leftMenu.isShowing());
        // the menu's views carry the context ResourceManager kept (the first test's application), the start is recorded there
        ActivityThread thread = ReflectionHelpers.getField(((ContextWrapper) entry.getContext()).getBaseContext(), "mMainThread");
        Intent started = ReflectionHelpers.callInstanceMethod(shadowOf(thread.getInstrumentation()), "getNextStartedActivity");
        assertEquals(ObleLioSDKAcitivity.class.getName(), started.getComponent().getClassName());
        // Fragment type 12 is the user centre, as userCentre() also sends.
        assertEquals(12, started.getIntExtra("fragment_type", 0));
        fragment(Robolectric.buildActivity(ObleLioSDKAcitivity.class, started).setup().get(), GiftListFragment.class);
        // Hides the float view again so the next test starts with it hidden.
        FusionSDK.getInstance().showFloatView(game, false);
        TestSupport.until(() -> !window.floatView.isShown());
    }

    @Test
    public void floatViewSnapsToTheNearerEdgeOnDropAndHalfOffScreenWhenIdle() throws Exception {
        FloatWindowManager window = FloatWindowManager.getInstance();
        FusionSDK.getInstance().showFloatView(game, true);
        TestSupport.until(() -> window.floatView != null && window.floatView.isShown());
        View icon = window.floatView.findViewWithTag("float_ib");
        int width = game.getWindowManager().getDefaultDisplay().getWidth();
        int height = game.getWindowManager().getDefaultDisplay().getHeight();
        // The icon's side in pixels is 45 dp times density, e.g. 45 at a density of 1.
        int size = (int) (45 * game.getResources().getDisplayMetrics().density);
        // dropped on the right half: flush with the right edge, centred on the finger's height
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_MOVE, width - 60, 100);
        touch(icon, MotionEvent.ACTION_UP, width - 60, 100);
        // Dropped at width - 60, which is past the middle, the icon snaps right. With width 480
        // and size 45, x = 435 and y = 100 - 22 = 78.
        assertEquals(width - size, window.layoutParams.x);
        assertEquals(100 - size / 2, window.layoutParams.y);
        // a tap there opens the right menu; a drag closes it; dropped at the bottom left: kept above the bottom
        touch(icon, MotionEvent.ACTION_DOWN, width - 10, 100);
        touch(icon, MotionEvent.ACTION_UP, width - 10, 100);
        assertTrue(window.rightMenu.isShowing());
        // A drag that starts while the right menu is open closes it on the first move.
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_MOVE, 60, height);
        assertFalse(window.rightMenu.isShowing());
        touch(icon, MotionEvent.ACTION_UP, 60, height);
        assertEquals(0, window.layoutParams.x);
        // Dropped at the bottom, y is kept one and a half sizes above it: with height 800 and size
        // 45, y = 800 - 67 = 733.
        assertEquals(height - size * 3 / 2, window.layoutParams.y);
        // idle (the timer's count past 10): two thirds off the left edge, the open menu closed
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_UP, 10, 10);
        assertTrue(window.leftMenu.isShowing());
        // Visible because the test shares the package; 10 is past the idle limit, so the next
        // timer tick tucks the icon.
        window.idleCount = 10;
        // -size * 2 / 3 leaves a third visible, e.g. x = -30 for a size of 45.
        TestSupport.until(() -> window.layoutParams.x == -size * 2 / 3);
        assertFalse(window.leftMenu.isShowing());
        // after the game's exit, a float view shown again counts anew (the snap paused the count) and snaps when idle
        FusionSDK.getInstance().exit(game);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        FusionSDK.getInstance().showFloatView(game, true);
        TestSupport.until(() -> window.floatView != null && window.floatView.isShown());
        // A count above zero shows the timer is running again after the earlier snap paused it.
        assertTrue(window.idleCount > 0);
        window.idleCount = 10;
        TestSupport.until(() -> window.layoutParams.x == -size * 2 / 3);
        // a tap on the tucked icon brings it back without a menu
        icon = window.floatView.findViewWithTag("float_ib");
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_UP, 10, 10);
        // A tap on the tucked icon only restores x = 0 and opens no menu.
        assertEquals(0, window.layoutParams.x);
        assertFalse(window.leftMenu.isShowing());
        FusionSDK.getInstance().showFloatView(game, false);
        TestSupport.until(() -> !window.floatView.isShown());
    }

    @Test
    public void accountTabShowsTheAccountAndChangesItsPassword() throws Exception {
        ObleLioSDKAcitivity centre = userCentre(0);
        AccountFragment tab = fragment(centre, AccountFragment.class);
        // The title bar shows the game platform name rather than a tab name.
        assertEquals("DEMO游戏平台", text(centre.getWindow().getDecorView(), "lw_view_title_tv"));
        assertEquals("KKUU账号:" + account, text(tab.getView(), "jy_account_name"));
        tab.getView().findViewWithTag("jy_recharge_reorder_layout").performClick();
        // The recharge row swaps in the record fragment, and the account tab stays reachable for
        // the next click.
        fragment(centre, RechargeRecordFragment.class);

        tab.getView().findViewWithTag("jy_modify_pwd_layout").performClick();
        ModifyPasswordFragment modify = fragment(centre, ModifyPasswordFragment.class);
        assertEquals(account, text(modify.getView(), "lw_account_value_tv"));
        // The "Nw" prefix keeps the new password letters and digits and longer than the old one.
        String newPassword = "Nw" + password;
        ((EditText) modify.getView().findViewWithTag("current_pwd")).setText(password);
        ((EditText) modify.getView().findViewWithTag("new_pwd")).setText(newPassword);
        modify.getView().findViewWithTag("lw_modify_pwd_commit_bt").performClick();
        // On success the modify fragment is removed, which is what this waits for.
        TestSupport.until(() -> !modify.isAdded());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The local account row must hold the new password after its decryption.
        assertEquals(newPassword, savedPassword(centre));
        // The server now refuses the old password (status 2) and accepts the new one (status 1).
        assertEquals(2, serverLogin(password));
        assertEquals(1, serverLogin(newPassword));
        // Kept for the tests that follow, since the account's password has really changed.
        password = newPassword;

        // Back to game finishes the user centre.
        centre.getWindow().getDecorView().findViewWithTag("back_to_game_bt").performClick();
        assertTrue(centre.isFinishing());
    }

    @Test
    public void passwordChangeRefusesBadInputAndAWrongCurrentPassword() throws Exception {
        ObleLioSDKAcitivity centre = userCentre(0);
        fragment(centre, AccountFragment.class).getView().findViewWithTag("jy_modify_pwd_layout").performClick();
        ModifyPasswordFragment modify = fragment(centre, ModifyPasswordFragment.class);
        EditText current = modify.getView().findViewWithTag("current_pwd");
        EditText typed = modify.getView().findViewWithTag("new_pwd");
        View commit = modify.getView().findViewWithTag("lw_modify_pwd_commit_bt");
        // Length is checked first: "ab12" has only 4 characters.
        typed.setText("ab12");
        commit.performClick();
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        // "ab12_cd" passes the length check, but the underscore fails the letters-and-digits
        // check.
        typed.setText("ab12_cd");
        commit.performClick();
        assertEquals("密码只能为数字和字母", ShadowToast.getTextOfLatestToast());
        // no server URLs yet: they are fetched first, then the change is sent and refused
        KkuuSdkState.getInstance().setUrlConfig(null);
        current.setText("wrong" + password);
        typed.setText("abcdef12");
        commit.performClick();
        TestSupport.until(() -> "账号或原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the fragment open, and the server still accepts the unchanged
        // password.
        assertTrue(modify.isAdded());
        assertEquals(1, serverLogin(password));
    }

    @Test
    public void giftTabListsTheGiftsAndHandsACodeOncePerAccount() throws Exception {
        ObleLioSDKAcitivity centre = userCentre(1);
        assertEquals("礼包中心", text(centre.getWindow().getDecorView(), "lw_view_title_tv"));
        ListView list = fragment(centre, GiftListFragment.class).getView().findViewWithTag("gift_list");
        // The list fills asynchronously, and the server is expected to offer exactly two gifts.
        TestSupport.until(() -> list.getAdapter().getCount() == 2);
        // Lays out the adapter's rows so that getChildAt returns them.
        shadowOf(list).populateItems();
        assertEquals("新手礼包", text(list.getChildAt(0), "gift_name"));
        assertEquals("有效时间：永久有效", text(list.getChildAt(0), "end_time"));
        assertEquals("月度礼包", text(list.getChildAt(1), "gift_name"));
        // A dated gift shows its start and end dates as yyyy-MM-dd, joined by " - ".
        assertTrue(text(list.getChildAt(1), "end_time").matches("有效时间：\\d{4}-\\d\\d-\\d\\d - \\d{4}-\\d\\d-\\d\\d"));

        // Position 1 is the monthly gift, whose detail page opens as GiftGetFragment.
        shadowOf(list).performItemClick(1);
        GiftGetFragment gift = fragment(centre, GiftGetFragment.class);
        assertEquals("月度礼包", text(gift.getView(), "jy_gift_name_tv"));
        assertEquals("剩余礼包数量：100", text(gift.getView(), "jy_gift_num_tv"));
        String date = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";
        assertTrue(text(gift.getView(), "jy_gift_enable_time_tv").matches("礼包有效期：" + date + " - " + date));
        WebView description = gift.getView().findViewWithTag("jy_gift_des_wv");
        // The description HTML is wrapped in a full-width paragraph before it is loaded into the
        // WebView.
        assertEquals("<p style=\"width:100%;height:auto;float:left;\">钻石 x100，体力 x50</p>",
                shadowOf(description).getLastLoadDataWithBaseURL().data);

        View get = gift.getView().findViewWithTag("jy_gift_get_bt");
        get.performClick();
        // The code dialog appears after the server answers, so this waits for its code field.
        TestSupport.until(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.content)
                .findViewWithTag("lw_gift_num_show_et") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Trimmed because the field may pad the code.
        String code = text(dialog.getWindow().getDecorView(), "lw_gift_num_show_et").trim();
        assertTrue(code, code.startsWith("KK2"));
        dialog.getWindow().getDecorView().findViewWithTag("Lw_copy_gift_num_bt").performClick();
        ClipboardManager clipboard = (ClipboardManager) centre.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the exact code on the clipboard as the first item of the clip.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        dialog.getWindow().getDecorView().findViewWithTag("lw_close_gift_dialog_bt").performClick();
        assertFalse(dialog.isShowing());

        // A second claim by the same account is refused with a toast and no dialog.
        get.performClick();
        TestSupport.until(() -> "您已经领取过该礼包".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void helpTabLoadsTheHelpPageOfTheGame() throws Exception {
        // The expected help URL carries the game id of the logged-in game.
        String page = StandInServer.BASE + "/kkuu/help?game_id=" + KkuuSdkState.getInstance().getGameInfo().getGameId();
        // no server URLs yet: fetched first, then loaded
        KkuuSdkState.getInstance().setUrlConfig(null);
        ObleLioSDKAcitivity centre = userCentre(2);
        assertEquals("帮助中心", text(centre.getWindow().getDecorView(), "lw_view_title_tv"));
        WebView web = fragment(centre, HelpFragment.class).getView().findViewWithTag("jy_help_wv");
        TestSupport.until(() -> page.equals(shadowOf(web).getLastLoadedUrl()));
        // with the URLs known the page loads at once
        WebView again = fragment(userCentre(2), HelpFragment.class).getView().findViewWithTag("jy_help_wv");
        assertEquals(page, shadowOf(again).getLastLoadedUrl());
    }

    /** The user centre on a tab, opened as the float menu opens it. */
    private ObleLioSDKAcitivity userCentre(int tab) {
        // The same extras the float menu sends: fragment type 12 plus the tab, where 0 is account,
        // 1 gifts and 2 help.
        Intent intent = new Intent(game, ObleLioSDKAcitivity.class).putExtra("fragment_type", 12).putExtra("tabType", tab);
        return Robolectric.buildActivity(ObleLioSDKAcitivity.class, intent).setup().get();
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) throws Exception {
        // Waits for a fragment of the type to be attached, then returns the first one found.
        TestSupport.until(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast)
                .findFirst().get();
    }

    private static String text(View root, String tag) {
        // The tag must name a TextView or a subclass; otherwise the cast throws.
        return ((TextView) root.findViewWithTag(tag)).getText().toString();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time equals the event time and the meta state is 0, so each call is a single
        // event at (x, y) in the view's coordinates.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Recycled because dispatchTouchEvent has already handled the event.
        event.recycle();
    }

    /** The account row's saved password, decrypted as the login screen reads it back. */
    private static String savedPassword(Context context) {
        // try-with-resources closes both the cursor and the database.
        try (SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
             Cursor row = db.query("jyid_game", new String[]{"game_pwd"}, "account=?", new String[]{account}, null, null, null)) {
            assertTrue(row.moveToNext());
            // The stored column is hex: it is parsed to bytes, then decrypted with JyUtil.decrypt
            // and the key string shown.
            return new String(JyUtil.decrypt(JyUtil.parseHexStr2Byte(row.getString(0)), "jysdk"));
        }
    }

    /** The status of the server's reg_login for the account: 1 logged in, 2 wrong password. */
    private static int serverLogin(String pwd) throws Exception {
        // The time is in seconds and is sent both as a field and inside the signed string.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // The signature covers account, password and time plus the constant, in that order.
        String answer = HttpRequest.sendPost(StandInServer.BASE + "/kkuu/user", "action=reg_login&account=" + account
                + "&password=" + pwd + "&time=" + time + "&sign=" + SignUtil.sign(account + pwd + time + "SIGN_KEY_PLACEHOLDER"));
        return new JSONObject(answer).getInt("status");
    }
}
