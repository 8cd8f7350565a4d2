/*
 * Drives the kkuu login screen end to end under Robolectric. Each test initialises FusionSDK
 * against the StandInServer, asks it to log in with "kkuu", and opens the ObleLioSDKAcitivity that
 * call starts, through openLogin. The tests then find views by tag, type into them, click, and
 * wait with TestSupport.until for listener events such as loginSuccess or loginFailed, which the
 * shared listener records in order. Saved accounts are read straight from the jyid_game table
 * through DatabaseHelper, so logins made earlier in a test are visible to later steps. openLogin's
 * touched flag decides whether the filled saved account is sent by itself.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.TestSupport;
import com.oblelio.fusionsdk.database.DatabaseHelper;
import com.oblelio.fusionsdk.define.JySDKStateCode;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.request.RequestThread;
import com.oblelio.fusionsdk.sdks.kkuusdk.config.KkuuSdkState;
import com.oblelio.fusionsdk.sdks.kkuusdk.model.AccountItem;
import com.oblelio.fusionsdk.sdks.kkuusdk.net.DynUrlManager;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.standin.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/** The kkuu login screen, auto-login and saved accounts, register, login cancel. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Records SDK callbacks as strings in events and keeps the last logged-in user. init clears
     * events after initSuccess, so assertions in each test index events from zero.
     */
    private final TestSupport.Listener listener = new TestSupport.Listener();
    private Activity game;

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class; every SDK request in these tests goes to it.
        StandInServer.start();
    }

    /** An initialised SDK with a fresh kkuu state (no dyn URLs yet, not logged out). */
    @Before
    public void init() throws Exception {
        // Resets the kkuu state so getUrlConfig is null again and no logout flag carries over from
        // an earlier test; the first test's assertNull depends on this.
        KkuuSdkState.release();
        // A bare activity plays the game: login starts the SDK screen from it, and shadowOf(game)
        // captures that intent.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        FusionSDK.getInstance().init(game, new FsInitParams(), listener);
        // Init answers asynchronously, so the test waits for initSuccess before clearing, leaving
        // events with only what the test itself causes.
        TestSupport.until(() -> listener.heard("initSuccess"));
        listener.events.clear();
    }

    @Test
    public void typedAccountLogsInIsSavedAndTheScreenCloses() throws Exception {
        // Touched, so the screen does not send a saved or generated account before the typed
        // values replace it.
        Activity screen = openLogin(true);
        // No dynamic URL config has been fetched yet, so this login runs without one.
        assertNull(KkuuSdkState.getInstance().getUrlConfig());
        type(screen, "player_04", "secret04");
        click(screen, "lw_login_enter_game_bt");
        TestSupport.until(() -> listener.heard("loginSuccess"));
        assertEquals("[loginSuccess player_04]", listener.events.toString());
        assertEquals("player_04", listener.user.getLoginAccount());
        // The token must be exactly 32 lowercase hex characters and the platform uid digits only.
        assertTrue(listener.user.getToken().matches("[0-9a-f]{32}"));
        assertTrue(listener.user.getPlatformUid().matches("\\d+"));
        // The password is stored encrypted; savedPassword decrypts it back to compare with what
        // was typed.
        assertEquals("secret04", savedPassword(screen, "player_04"));
        // A successful login finishes the login screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void badInputGetsATipAndAWrongPasswordFailsTheLogin() throws Exception {
        // Each row breaks one input rule and gives the expected toast: "abc" is shorter than six
        // characters, "secret-04" has a hyphen in the password, "player-4b" has a hyphen in the
        // account.
        String[][] cases = {{"abc", "secret04", "账号和密码不能少于6位"}, {"player_4b", "secret-04", "密码只能为数字和字母"},
                {"player-4b", "secret04", "账号只能为数字、字母和_"}};
        for (String[] input : cases) {
            Activity screen = openLogin(true);
            // The dialog count is taken before the click; an unchanged count afterwards shows no
            // wait dialog opened, so nothing was sent.
            int dialogs = ShadowDialog.getShownDialogs().size();
            type(screen, input[0], input[1]);
            click(screen, "lw_login_enter_game_bt");
            assertEquals(input[2], ShadowToast.getTextOfLatestToast());
            assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        }
        // Saves player_4b with secret04 first, so the next attempt is a wrong password for a known
        // account rather than an unknown one.
        login("player_4b", "secret04");
        Activity screen = openLogin(true);
        type(screen, "player_4b", "secret05");
        click(screen, "lw_login_enter_game_bt");
        TestSupport.until(() -> listener.heard("loginFailed"));
        // Index 1 because index 0 holds the loginSuccess from the login above; the failure reads
        // "loginFailed", the platform, 2, the state code and the server's message.
        assertEquals("loginFailed kkuu 2 " + JySDKStateCode.JYFUSIONSDK_LOGIN_FAIL + " 密码错误", listener.events.get(1));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login leaves the screen open for another try.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void reopeningFillsTheLatestSavedAccountAndTheArrowListsTheOthers() throws Exception {
        // with the shared copy on the SD card too, which each opening syncs with the app's own
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login("early_05", "pass0501");
        login("later_05", "pass0502");
        // Taken before the reopening, so the auto-login of later_05 can be shown to leave
        // early_05's saved time untouched.
        long early = lastLoginTime("early_05");
        listener.events.clear();
        // untouched: the most recent account is filled with its password and logs in
        Activity screen = openLogin(false);
        assertEquals("later_05", text(screen, "lw_login_account_et"));
        assertEquals("pass0502", text(screen, "lw_login_pass_et"));
        TestSupport.until(() -> listener.heard("loginSuccess"));
        assertEquals("[loginSuccess later_05]", listener.events.toString());
        assertEquals(early, lastLoginTime("early_05"));
        // accounts saved in the same millisecond sort as equal
        AccountItem one = LoginRegFragment.createAccountInfo("one", 1, "", "1700000000000");
        AccountItem two = LoginRegFragment.createAccountInfo("two", 1, "", "1700000000000");
        assertEquals(0, new AccountComparator(null).compare(one, two));
        // touched: filled but no login; the arrow lists both and a pick fills the fields
        int dialogs = ShadowDialog.getShownDialogs().size();
        screen = openLogin(true);
        assertEquals("later_05", text(screen, "lw_login_account_et"));
        // No new dialog: with touched set, the filled account was not sent.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        click(screen, "lw_show_account_ig");
        // The account list is a PopupWindow, not a dialog, so it is found through the
        // application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewWithTag("pop_list");
        // Both saved accounts are listed; position 1 holds early_05, so the newer login comes
        // first.
        assertEquals(2, list.getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("early_05", text(screen, "lw_login_account_et"));
        assertEquals("pass0501", text(screen, "lw_login_pass_et"));
        assertFalse(popup.isShowing());
        // Picking an account only fills the fields and closes the popup; events still hold just
        // the auto-login's success.
        assertEquals(1, listener.events.size());
    }

    @Test
    public void noAutoLoginAfterLogoutAndTheArrowTipsWithoutSavedAccounts() throws Exception {
        // Logout reports at once and sets the logout state that keeps the next opening from
        // logging in.
        FusionSDK.getInstance().logout(game);
        assertEquals("[logout]", listener.events.toString());
        int dialogs = ShadowDialog.getShownDialogs().size();
        Activity screen = openLogin(false);
        // a random account that passes the format checks is filled in, but not sent
        assertTrue(text(screen, "lw_login_account_et").matches("\\w{6,16}"));
        assertTrue(text(screen, "lw_login_pass_et").matches("[0-9a-zA-Z]{6,16}"));
        // No wait dialog appeared, so the generated account was not sent.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        click(screen, "lw_show_account_ig");
        // With no saved account the arrow opens no list and only shows a toast.
        assertEquals("您还未有注册的账号", ShadowToast.getTextOfLatestToast());
        // Still only the logout event.
        assertEquals(1, listener.events.size());
    }

    @Test
    public void registerFromTheLoginScreenAndBack() throws Exception {
        Activity screen = openLogin(true);
        // The register button swaps the register page in; the wait ends once its account field
        // exists.
        click(screen, "oblelio_reg_bt");
        TestSupport.until(() -> view(screen, "jy_reg_account_et") != null);
        // back: a login page again, which does not log in by itself
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(screen, "jy_reg_back_bt");
        // The check for a present field comes first because text fails on a missing view; the
        // filled field shows the new login page is ready.
        TestSupport.until(() -> view(screen, "lw_login_account_et") != null && !text(screen, "lw_login_account_et").isEmpty());
        // The page the back button shows is the second fragment in the manager, again a
        // LoginRegFragment.
        assertTrue(((ObleLioSDKAcitivity) screen).getSupportFragmentManager().getFragments().get(1) instanceof LoginRegFragment);
        // No new dialog, so the new page did not log in by itself.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        click(screen, "oblelio_reg_bt");
        // Waits until the login page's field is gone, meaning the register page replaced it.
        TestSupport.until(() -> view(screen, "lw_login_account_et") == null);
        type(screen, "jy_reg_account_et", "newbie_06", "jy_reg_pass_et", "pass0006");
        click(screen, "jy_reg_sure_bt");
        TestSupport.until(() -> listener.heard("loginSuccess"));
        assertEquals("[loginSuccess newbie_06]", listener.events.toString());
        // Registering logs in and saves the password just as a typed login does.
        assertEquals("pass0006", savedPassword(screen, "newbie_06"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backOnTheLoginScreenCancelsTheLogin() throws Exception {
        Activity screen = openLogin(true);
        // One back press cancels the login at once with the cancel state code, and the toast asks
        // for a second press.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("[loginFailed kkuu 2 " + JySDKStateCode.JYFUSIONSDK_LOGIN_CANCEL + " 登录取消]", listener.events.toString());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWaitDialogsCancelDropsTheRequest() throws Exception {
        AtomicBoolean fetched = new AtomicBoolean();
        // Runs the dynamic URL fetch to its end first, so the state already holds its URL config
        // when the two requests below are sent.
        DynUrlManager.getInstance().initDynUrl(game, () -> fetched.set(true));
        TestSupport.until(fetched::get);
        Activity login = openLogin(true);
        type(login, "cancel_07", "pass0007");
        click(login, "lw_login_enter_game_bt");
        // Cancels while the login request is pending; its answer still comes back afterwards and
        // must be dropped.
        cancelTheWaitAndLetTheAnswerIn();
        // A second screen for the register path, since the first is left open after the cancel.
        Activity register = openLogin(true);
        click(register, "oblelio_reg_bt");
        TestSupport.until(() -> view(register, "jy_reg_account_et") != null);
        type(register, "jy_reg_account_et", "cancel_07b", "jy_reg_pass_et", "pass0007");
        click(register, "jy_reg_sure_bt");
        cancelTheWaitAndLetTheAnswerIn();
        // Neither dropped answer saved an account, reported an event or closed a screen.
        assertNull(savedPassword(login, "cancel_07"));
        assertNull(savedPassword(register, "cancel_07b"));
        assertEquals(0, listener.events.size());
        assertFalse(login.isFinishing() || register.isFinishing());
    }

    /** Opens the login screen the way the game does; touched marks the user's interaction before it shows. */
    private Activity openLogin(boolean touched) throws Exception {
        // The game's login call starts ObleLioSDKAcitivity through an intent, which is taken from
        // the host's shadow and checked.
        FusionSDK.getInstance().login(game, "kkuu");
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(ObleLioSDKAcitivity.class.getName(), started.getComponent().getClassName());
        // Only create and start run at first, so the fragment exists but the screen has not
        // resumed; markUserInteracted is called in that gap so the mark is in place before the
        // screen shows, then the rest of the lifecycle runs.
        ActivityController<ObleLioSDKAcitivity> controller =
                Robolectric.buildActivity(ObleLioSDKAcitivity.class, started).create().start();
        Activity screen = controller.get();
        if (touched) {
            ((LoginRegFragment) controller.get().getSupportFragmentManager().getFragments().get(0)).markUserInteracted();
        }
        controller.postCreate(null).resume().visible();
        // The account field is filled asynchronously, from a saved account or a generated one;
        // returning earlier would let typing race with that fill.
        TestSupport.until(() -> !text(screen, "lw_login_account_et").isEmpty());
        return screen;
    }

    /** A typed login that succeeds, on a screen of its own. */
    private void login(String account, String password) throws Exception {
        // The new event is looked up at this index, so events already recorded do not matter.
        int before = listener.events.size();
        Activity screen = openLogin(true);
        type(screen, account, password);
        click(screen, "lw_login_enter_game_bt");
        TestSupport.until(() -> listener.events.size() > before);
        assertEquals("loginSuccess " + account, listener.events.get(before));
    }

    /** Taps the wait dialog's cancel, then waits until the request thread has answered what was queued before. */
    private void cancelTheWaitAndLetTheAnswerIn() throws Exception {
        assertTrue(waitDialogShown());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("jy_login_cancel_bt").performClick();
        assertFalse(waitDialogShown());
        AtomicBoolean answered = new AtomicBoolean();
        // The request thread answers in queue order, so once this request's answer arrives the
        // cancelled one has been answered too; idling the main looper then runs any work that
        // answer posted, so the caller's checks see its effect or its absence.
        RequestThread.getInstance().enqueue(null, StandInServer.BASE + "/kkuu/init", "", (what, ok, data) -> answered.getAndSet(true), 0);
        TestSupport.until(answered::get);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean waitDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The wait dialog is told apart from other showing dialogs by its cancel button's tag.
        return dialog != null && dialog.isShowing()
                && dialog.findViewById(android.R.id.content).findViewWithTag("jy_login_cancel_bt") != null;
    }

    /** The password saved for the account, decrypted; null when the account is not saved. */
    private static String savedPassword(Activity activity, String account) {
        // Opens the SDK's own database directly; try-with-resources closes both the cursor and the
        // helper.
        try (DatabaseHelper db = new DatabaseHelper(activity); Cursor row = db.getReadableDatabase()
                .query("jyid_game", new String[]{"game_pwd"}, "account=?", new String[]{account}, null, null, null)) {
            // The column holds a hex string, turned back into bytes and decrypted with the same
            // key string the SDK is given here.
            return row.moveToNext() ? new String(JyUtil.decrypt(JyUtil.parseHexStr2Byte(row.getString(0)), "jysdk")) : null;
        }
    }

    /** The login time saved for the account. */
    private long lastLoginTime(String account) {
        try (DatabaseHelper db = new DatabaseHelper(game); Cursor row = db.getReadableDatabase()
                .query("jyid_game", new String[]{"last_login_time"}, "account=?", new String[]{account}, null, null, null)) {
            // A missing row fails the test instead of returning a default time.
            assertTrue(row.moveToNext());
            return row.getLong(0);
        }
    }

    private static View view(Activity activity, String tag) {
        // Searches the activity's whole window, so it finds views on whichever fragment page is
        // showing; null when no view has the tag.
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static String text(Activity activity, String tag) {
        // Fails with an exception when the tag is absent, which is why callers check view first
        // where the field may be missing.
        return ((TextView) view(activity, tag)).getText().toString();
    }

    private static void type(Activity activity, String account, String password) {
        // The login page's field tags; the register page passes its own to the other overload.
        type(activity, "lw_login_account_et", account, "lw_login_pass_et", password);
    }

    private static void type(Activity activity, String accountTag, String account, String passwordTag, String password) {
        ((TextView) view(activity, accountTag)).setText(account);
        ((TextView) view(activity, passwordTag)).setText(password);
    }

    private static void click(Activity activity, String tag) {
        // performClick runs the click listener synchronously on the calling thread.
        view(activity, tag).performClick();
    }
}
