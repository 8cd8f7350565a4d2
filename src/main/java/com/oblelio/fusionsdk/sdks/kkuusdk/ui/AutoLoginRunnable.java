/*
 * Runs on the UI thread after the saved accounts load. It fills the login form with the newest
 * saved account, or with a random account and password when there are none. It then presses the
 * enter button unless the login state is 1004 or the user has already touched the form.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import com.oblelio.fusionsdk.sdks.kkuusdk.config.KkuuSdkState;
import com.oblelio.fusionsdk.sdks.kkuusdk.model.AccountItem;
import com.oblelio.fusionsdk.util.JyUtil;

final class AutoLoginRunnable implements Runnable
{
    final LoginRegFragment fragment;

    AutoLoginRunnable(LoginRegFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        if (fragment.accountList.size() > 0)
        {
            AccountItem accountInfo = (AccountItem)fragment.accountList.get(0);
            String account = accountInfo.getAccount();
            String pwd = accountInfo.getPassword();
            fragment.fillAccount(account, pwd);
        }
        else
        {
            String account = JyUtil.getRandomAccount();
            fragment.accountInput.setText(account);
            String pwd = JyUtil.getRandomPassword();
            fragment.passwordInput.setText(pwd);
        }
        if (KkuuSdkState.getInstance().getLoginState() != 1004 && !fragment.userInteracted)
        {
            // performClick goes through LoginRegFragment.onClick, so the auto-login is held to the
            // same length and format checks and the same two-second click window as a manual tap.
            fragment.enterGameButton.performClick();
        }
    }
}
