/*
 * Applies a register reply on the UI thread unless the wait was cancelled. For request type 101
 * with status 1 and an account id, it saves the account id, upserts the typed account and
 * encrypted password into the jyid_game table, records the is_modify flag and state 10001, then
 * calls the adapter's afterLoginSDK with a RegisterFinishCallback. Statuses 2 to 5 set state
 * 10002, notify the login listener if one is set and show a tip.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblelio.fusionsdk.define.FusionPlatform;
import com.oblelio.fusionsdk.define.JySDKStateCode;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.sdks.kkuusdk.config.KkuuLoginHelper;
import com.oblelio.fusionsdk.sdks.kkuusdk.config.KkuuSdkState;
import com.oblelio.fusionsdk.util.JsonUtil;
import com.oblelio.fusionsdk.util.JyUtil;

import java.util.Date;
import java.util.Map;

final class RegisterResultRunnable implements Runnable {
    final RegisterFragment fragment;
    /**
     * The request type forwarded by onRequestCallback, not the server status; only 101, the type
     * requestRegister enqueues with, is handled.
     */
    final int resultCode;
    final String response;

    RegisterResultRunnable(RegisterFragment fragment, int resultCode, String response) {
        this.fragment = fragment;
        this.resultCode = resultCode;
        this.response = response;
    }

    public final void run() {
        // 10003: the wait dialog's cancel dropped this registration; its answer is ignored
        if (KkuuSdkState.getInstance().getLoginState() == 10003) {
            return;
        }
        switch (resultCode) {
            case 101: // 注册账号请求回调
                Map responseMap = JsonUtil.toMap(response);
                // A null map leaves the screen as it is, with no tip.
                if (responseMap != null) {
                    int status = (Integer) responseMap.get("status");
                    String msg = (String) responseMap.get("msg");
                    switch (status) {
                        case 1: // 注册帐号成功
                            final String accountId = (String) responseMap.get("account");
                            String token = (String) responseMap.get("token");
                            // A success without an account id shows a tip and closes the activity
                            // without saving anything.
                            if (accountId != null) {
                                KkuuSdkState.getInstance().setAccount(accountId);
                                // 存入数据库
                                String newAccount = fragment.accountInput.getText().toString();
                                String newPwd = fragment.passwordInput.getText().toString();

                                byte[] encryptedPwd = JyUtil.encrypt(newPwd, "jysdk");// 加密后的密码--Byte
                                // If encrypt returns null, the stored password is this empty
                                // string.
                                String pwd = "";
                                if (encryptedPwd != null) {
                                    pwd = JyUtil.parseByte2HexStr(encryptedPwd);
                                }

                                SQLiteDatabase db = fragment.dbHelper.getWritableDatabase();
                                // When the database is not open, the row is skipped, but the login
                                // still proceeds.
                                if (db != null && db.isOpen()) {
                                    Cursor cursor = db.query("jyid_game", null, "account=?", new String[]{newAccount}, null, null, null);
                                    // A matching row means the account is already stored, so it is
                                    // updated in place with its account column left alone;
                                    // otherwise a new row is inserted, which keeps one row per
                                    // account on this path.
                                    if (cursor.moveToNext()) {
                                        // 更新记录
                                        ContentValues values = new ContentValues();
                                        values.put("game_id", KkuuSdkState.getInstance().getGameInfo().getGameId()); // 游戏ID
                                        values.put("last_login_time", new Date().getTime()); // 登陆时间
                                        values.put("game_pwd", pwd); // 游戏密码
                                        db.update("jyid_game", values, "account=?", new String[]{newAccount});
                                    } else {
                                        // 插入记录
                                        ContentValues values = new ContentValues();
                                        values.put("game_id", KkuuSdkState.getInstance().getGameInfo().getGameId()); // 游戏ID
                                        values.put("last_login_time", new Date().getTime()); // 登陆时间
                                        values.put("account", newAccount); // 游戏帐号
                                        values.put("game_pwd", pwd); // 游戏密码
                                        db.insert("jyid_game", null, values);
                                    }
                                    // Closed after either branch, because the cursor served only
                                    // as the existence check.
                                    cursor.close();
                                }

                                // 执行注册成功回调
                                boolean isModify = (Boolean) responseMap.get("is_modify");
                                KkuuSdkState.getInstance().setPasswordModified(isModify);
                                KkuuSdkState.getInstance().setLoginState(10001);
                                // The login account is built from the server's account id and
                                // token, not from the typed name.
                                KkuuSdkState.getInstance().getAdapter().afterLoginSDK(fragment.getActivity(), KkuuLoginHelper.createLoginAccount(accountId, token), FusionPlatform.Platform_KKUU, new RegisterFinishCallback(this));
                            } else {
                                JyUtil.showTip(fragment.getActivity(), "account is null");
                                fragment.getActivity().finish();
                            }
                            break;
                        // Statuses 2 to 5 share one path: the server's msg goes to the listener,
                        // while the user sees a fixed tip.
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            KkuuSdkState.getInstance().setLoginState(10002);
                            FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
                            String platform = FsLocalSaveHelper.getInstance().getLoginPlatform();
                            // With no listener set, only the state change and the tip happen.
                            if (fsListener != null) {
                                fsListener.onLoginFailed(platform, 2, JySDKStateCode.JYFUSIONSDK_LOGIN_FAIL, msg);
                            }
                            JyUtil.showTip(fragment.getActivity(), "注册失败，帐号或者密码错误！");
                            break;
                        // Other statuses change no state and show nothing; the wait dialog was
                        // already closed in onRequestCallback.
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }
}
