/*
 * Runs the Cocos2d-x AppActivity under Robolectric and checks both directions between the game and
 * FusionSDK: SDKInterface methods are called as Lua would call them, and results come back as
 * calls on Cocos2dxLuaJavaBridge, which keeps each one as a function/argument pair in its static
 * calls list. That list and the bridge's failNext counter are static and last across tests, so
 * each check calls mark() first and reads only later entries through lua(from). Login screens are
 * taken from the intents the game activity starts, and gameDefaults puts CallToGame, the bridge
 * and the login dialog back after every test.
 */
package com.sdk.luaadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.TestSupport;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.sdks.kkuusdk.config.KkuuSdkState;
import com.oblelio.fusionsdk.sdks.kkuusdk.ui.ObleLioSDKAcitivity;
import com.oblelio.standin.StandInServer;
import com.sdk.base.CallToGame;
import com.sdk.base.CallToGameInterface;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The game's activity, its Java calls on FusionSDK and Lua's calls on SDKInterface. */
@RunWith(RobolectricTestRunner.class)
public class GameSideTest {
    /**
     * A successful login as Lua sees it: code 0, then a uid of digits and a 32-character lowercase
     * hex token in parentheses.
     */
    private static final String LOGIN = "callSdkGlobalFun onLogin#0#\\(uid:\\d+#token:[0-9a-f]{32}\\)";

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @After
    public void gameDefaults() {
        // These settings are static and would otherwise carry into later tests.
        CallToGame.setIsDebug(false);
        CallToGame.setInstance(null);
        Cocos2dxLuaJavaBridge.failNext = 0;
        FusionSDK.getInstance().setLoginDialog(null, false, 0);
    }

    /** The game's first init (another method may have run one in this JVM). */
    @Test
    public void luaInitEndsWithOnInitOnTheBridge() throws Exception {
        // Cleared so this test sees the flag set by its own startup, not one left by another test.
        SDKInterface._isInit = false;
        startGame();
        assertTrue(SDKInterface._isInit);
    }

    @Test
    public void failedOnInitIsCalledAgainAfterTheDelayOtherCallbacksAreNot() throws Exception {
        startGame();
        int from = mark();
        // With failNext at 1 the next bridge call fails; the looper steps show onInit is sent
        // again after exactly 500 ms, not at 499.
        Cocos2dxLuaJavaBridge.failNext = 1;
        SDKInterface.doInit();
        until(from, "callSdkGlobalFun onInit#0#()");
        idleFor(499);
        assertEquals(1, lua(from).size());
        idleFor(1);
        assertEquals(Arrays.asList("callSdkGlobalFun onInit#0#()", "callSdkGlobalFun onInit#0#()"), lua(from));

        from = mark();
        // The same single failure on onPayment brings no repeat even after 2000 ms.
        Cocos2dxLuaJavaBridge.failNext = 1;
        SDKInterface.onPayment(0, "");
        until(from, "callSdkGlobalFun onPayment#0#()");
        idleFor(2000);
        assertEquals(1, lua(from).size());
    }

    @Test
    public void luaLoginGoesThroughTheLoginScreenAndPlatformLoginOpensIt() throws Exception {
        AppActivity game = startGame();
        SDKInterface.doLogin();
        loginOnScreen(game);

        // A platform login also opens the SDK screen, and the platform name is saved.
        SDKInterface.doLogin("ysdk_qq");
        TestSupport.until(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(ObleLioSDKAcitivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ysdk_qq", FsLocalSaveHelper.getInstance().getLoginPlatform());
    }

    @Test
    public void luaLogoutReportsAndTheNextLoginWaitsForThePlayer() throws Exception {
        AppActivity game = startGame();
        SDKInterface.doLogin();
        loginOnScreen(game);

        int from = mark();
        SDKInterface.doLoginout();
        until(from, "callSdkGlobalFun onLoginout#0#()");
        // Logout sets the logout state that keeps the next login from sending the saved account.
        assertTrue(FsLocalSaveHelper.getInstance().isLogoutState());

        // backing out of a switch login reaches Lua as a failed login; the next switch login waits
        // too, and entering logs in
        int login = mark();
        ObleLioSDKAcitivity screen = switchLogin(game);
        // Back on the switch login screen reaches Lua as onLogin with code 1.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        until(login, "callSdkGlobalFun onLogin#1#(登录取消)");
        ObleLioSDKAcitivity again = switchLogin(game);
        // Opening the second switch login sent nothing to Lua.
        assertEquals(1, lua(login).size());
        // Entering sends the filled saved account; the success arrives as the second call since
        // the mark.
        again.getWindow().getDecorView().findViewWithTag("lw_login_enter_game_bt").performClick();
        TestSupport.until(() -> lua(login).size() == 2 && lua(login).get(1).matches(LOGIN));
        assertFalse(FsLocalSaveHelper.getInstance().isLogoutState());
    }

    @Test
    public void luaExitViewReachesTheEngineAndExitFinishesTheGame() throws Exception {
        AppActivity game = startGame();
        // exitCalls keeps each engine exit dialog's texts as a String array; the count before
        // locates the new entry.
        int exits = Cocos2dxActivity.exitCalls.size();
        SDKInterface.doShowExitView();
        TestSupport.until(() -> Cocos2dxActivity.exitCalls.size() == exits + 1);
        assertEquals(Arrays.asList("提示", "你确定要退出游戏吗？", "确定", "取消"),
                Arrays.asList(Cocos2dxActivity.exitCalls.get(exits)));

        FusionSDK.getInstance().exit(game);
        // FusionSDK.exit finishes the game activity.
        assertTrue(game.isFinishing());
    }

    @Test
    public void roleInfoReachesTheAdapterWithTheGameNameFilled() throws Exception {
        AppActivity game = startGame();
        // The second argument is the server id; it reaches KkuuSdkState asynchronously, hence the
        // wait.
        SDKInterface.notifyAttrRoleInfo("1", "7", "S7", "hero", "r1", "10", "2", "100", "clan", "");
        TestSupport.until(() -> "7".equals(KkuuSdkState.getInstance().getGameInfo().getServerId()));

        GameRoleInfo role = new GameRoleInfo();
        role.setServerID(8);
        FusionSDK.getInstance().submitGameRoleInfo(game, role);
        // The Java path needs no wait: server id 8 is there right after the call.
        assertEquals("8", KkuuSdkState.getInstance().getGameInfo().getServerId());
        // A role without a game name gets "FusionGame"; a name already set is kept.
        assertEquals("FusionGame", role.getGameName());
        GameRoleInfo named = new GameRoleInfo();
        named.setGameName("Own");
        FusionSDK.getInstance().submitGameRoleInfo(game, named);
        assertEquals("Own", named.getGameName());
    }

    @Test
    public void debugSwitchRoutesToTheGamesOwnInterface() throws Exception {
        startGame();
        final List<String> heard = new CopyOnWriteArrayList<String>();
        CallToGame.setInstance(new CallToGameInterface() {
            public void onInit(int code, String msg) { heard.add("onInit"); }
            public void onLogin(int code, String msg) { heard.add("onLogin"); }
            public void onLoginout(int code, String msg) { heard.add("onLoginout"); }
            public void onPayment(int code, String msg) { heard.add("onPayment"); }
            public void onSplash(String msg) { heard.add("onSplash"); }
            public void showExitView() { heard.add("showExitView"); }
        });
        // In debug mode calls go to the interface set above instead of the Lua bridge, so the
        // engine's exit dialog is never asked for.
        CallToGame.setIsDebug(true);
        int exits = Cocos2dxActivity.exitCalls.size();
        SDKInterface.doShowExitView();
        TestSupport.until(() -> !heard.isEmpty());
        // Runs any work still posted, so the checks show only one call was heard.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("showExitView"), heard);
        assertEquals(exits, Cocos2dxActivity.exitCalls.size());
    }

    @Test
    public void loginDialogStaysBehindTheLoginScreenUntilLoginSucceeds() throws Exception {
        AppActivity game = startGame();
        // Shows a dialog behind the login screen until a login succeeds.
        FusionSDK.getInstance().setLoginDialog(game, true, 0);
        FusionSDK.getInstance().login(game, "kkuu");
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals(ObleLioSDKAcitivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // its button logs in again: a new dialog in its place, the login screen again
        Button again = (Button) ((ViewGroup) ((ViewGroup) first.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0);
        assertEquals("登录", again.getText().toString());
        // The button starts a login again, replacing the first dialog with a new one.
        again.performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        loginOnScreen(game);
        // The successful login dismisses the dialog behind the screen.
        assertFalse(second.isShowing());
    }

    @Test
    public void gameCallsAnswerFromTheKkuuAdapter() throws Exception {
        startGame();
        assertEquals("kkuu", FusionSDK.getInstance().getSdkName());
        // The value comes from the kkuu adapter's extras config.
        assertEquals("1001", FusionSDK.getInstance().getExtrasConfig("game_id"));
        assertFalse(FusionSDK.getInstance().isShowExitDialog());
    }

    /** The game's activity as Android starts it; its Lua init ends with onInit on the bridge. */
    private static AppActivity startGame() throws Exception {
        int from = mark();
        // setup runs the whole lifecycle; the activity's own startup runs the Lua init that ends
        // with onInit.
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        until(from, "callSdkGlobalFun onInit#0#()");
        return game;
    }

    /** The login screen the game started, opened. */
    private static ObleLioSDKAcitivity openScreen(Activity game) throws Exception {
        TestSupport.until(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(ObleLioSDKAcitivity.class.getName(), intent.getComponent().getClassName());
        // setup resumes the screen without a touch mark, so a saved account may log in by itself.
        return Robolectric.buildActivity(ObleLioSDKAcitivity.class, intent).setup().get();
    }

    /** A login after a logout: the saved account is filled in but not sent (no wait dialog). */
    private static ObleLioSDKAcitivity switchLogin(Activity game) throws Exception {
        // The same latest dialog afterwards shows no wait dialog opened, so the filled account was
        // not sent.
        Dialog lastDialog = ShadowDialog.getLatestDialog();
        SDKInterface.doLogin();
        ObleLioSDKAcitivity screen = openScreen(game);
        EditText account = (EditText) screen.getWindow().getDecorView().findViewWithTag("lw_login_account_et");
        TestSupport.until(() -> account.getText().length() > 0);
        assertSame(lastDialog, ShadowDialog.getLatestDialog());
        assertFalse(screen.isFinishing());
        return screen;
    }

    /** Opens the login screen and waits for its auto-login to reach Lua and close it. */
    private static void loginOnScreen(Activity game) throws Exception {
        int from = mark();
        ObleLioSDKAcitivity screen = openScreen(game);
        // Exactly one Lua call since the mark, matching LOGIN, and the screen finished itself.
        TestSupport.until(() -> lua(from).size() == 1 && lua(from).get(0).matches(LOGIN));
        assertTrue(screen.isFinishing());
    }

    private static int mark() {
        return Cocos2dxLuaJavaBridge.calls.size();
    }

    /** What Lua received since the mark, as "func arg". */
    private static List<String> lua(int from) {
        List<String> calls = new ArrayList<String>();
        // Copies the new entries, since the subList is only a view of the shared list; each entry
        // holds the function at 0 and the argument at 1.
        for (String[] call : Cocos2dxLuaJavaBridge.calls.subList(from, Cocos2dxLuaJavaBridge.calls.size())) {
            calls.add(call[0] + " " + call[1]);
        }
        return calls;
    }

    private static void until(int from, String call) throws Exception {
        TestSupport.until(() -> lua(from).contains(call));
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock by millis and runs messages due by then, which is how
        // the 500 ms retry is timed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
