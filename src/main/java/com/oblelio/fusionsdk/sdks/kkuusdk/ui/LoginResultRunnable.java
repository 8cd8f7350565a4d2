/*
 * Handles the login reply on the UI thread. Unless the login was cancelled, it parses the JSON for
 * request 101. Status 1 records the account, saves the typed credentials to both databases with
 * the password encrypted and hex-encoded, sets state 10001 and hands over to the adapter's
 * afterLoginSDK, whose callback closes the activity. Statuses 2 to 5 set state 10002, notify any
 * registered FsListener and show the server message; any other status changes nothing.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import com.oblelio.fusionsdk.define.FusionPlatform;
import com.oblelio.fusionsdk.define.JySDKStateCode;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.sdks.kkuusdk.config.KkuuLoginHelper;
import com.oblelio.fusionsdk.sdks.kkuusdk.config.KkuuSdkState;
import com.oblelio.fusionsdk.util.JsonUtil;
import com.oblelio.fusionsdk.util.JyUtil;

import java.util.Map;

final class LoginResultRunnable implements Runnable
{
    final LoginRegFragment fragment;
    final int what;
    final String response;

    LoginResultRunnable(LoginRegFragment fragment, int what, String response)
    {
        this.fragment = fragment;
        this.what = what;
        this.response = response;
    }

    @Override
    public final void run()
    {
        // 10003: the wait dialog's cancel (or back) dropped this login; its answer is ignored
        if (KkuuSdkState.getInstance().getLoginState() == 10003)
        {
            return;
        }
        switch (what)
        {
            default:
                break;

            case 101:
                // A reply that does not parse is dropped without a tip, and the wait dialog is
                // already closed by then.
                Map map = JsonUtil.toMap(response);
                if (map == null)
                {
                    return;
                }

                int status = ((Integer)map.get("status")).intValue();
                String content = (String)map.get("msg");
                switch (status)
                {
                    case 1:
                        String account = (String)map.get("account");
                        String token = (String)map.get("token");
                        if (account != null) {
                            KkuuSdkState.getInstance().setAccount(account);
                            // The credentials are read back from the inputs rather than from the
                            // request, so what is saved is what the form shows now.
                            String gameAccount = fragment.accountInput.getText().toString();
                            String gamePassword = fragment.passwordInput.getText().toString();
                            // Encrypted and then hex-encoded so the stored value is text, and
                            // fillAccount reverses both steps; if encryption returns null, an
                            // empty password is saved.
                            byte[] bytes = JyUtil.encrypt(gamePassword, "jysdk");
                            String gamePass = "";
                            if (bytes != null) {
                                gamePass = JyUtil.parseByte2HexStr(bytes);
                            }
                            // Saves to both copies with the current time, so this account becomes
                            // the newest and first in the list on the next resume; the external
                            // copy is skipped when it is null.
                            LoginRegFragment.saveAccount(fragment.sdCardDb, gameAccount, gamePass);
                            LoginRegFragment.saveAccount(fragment.dbHelper.getWritableDatabase(), gameAccount, gamePass);
                            boolean isModify = (Boolean)map.get("is_modify");
                            KkuuSdkState.getInstance().setPasswordModified(isModify);
                            KkuuSdkState.getInstance().setLoginState(10001);
                            // The activity is not finished here: LoginSuccessCallback finishes it
                            // only after afterLoginSDK calls back.
                            KkuuSdkState.getInstance().getAdapter().afterLoginSDK(fragment.getActivity(), KkuuLoginHelper.createLoginAccount(account, token), FusionPlatform.Platform_KKUU, new LoginSuccessCallback(this));
                        } else {
                            // Without an account in the reply the activity is closed at once, and
                            // the login state is left unchanged.
                            JyUtil.showTip(fragment.getActivity(), "account is null");
                            fragment.getActivity().finish();
                            return;
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // The failure is reported under the platform stored by FsLocalSaveHelper;
                        // with no listener registered, only the tip appears.
                        KkuuSdkState.getInstance().setLoginState(10002);
                        FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
                        String platform = FsLocalSaveHelper.getInstance().getLoginPlatform();
                        if (fsListener != null) {
                            fsListener.onLoginFailed(platform, 2, JySDKStateCode.JYFUSIONSDK_LOGIN_FAIL, content);
                        }
                        JyUtil.showTip(fragment.getActivity(), content);
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
