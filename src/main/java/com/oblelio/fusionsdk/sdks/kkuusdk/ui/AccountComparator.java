/*
 * Orders saved account items by their last login time, newest first, so the list that
 * LoadAccountsTask sorts puts the most recent account at index 0, which is the one
 * AutoLoginRunnable fills in.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import com.oblelio.fusionsdk.sdks.kkuusdk.model.AccountItem;

import java.util.Comparator;

final class AccountComparator implements Comparator
{
    final LoginRegFragment fragment;

    AccountComparator(LoginRegFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object o1, Object o2)
    {
        AccountItem info1 = (AccountItem)o1;
        AccountItem info2 = (AccountItem)o2;
        String text1 = info1.getLastLoginTime();
        String text2 = info2.getLastLoginTime();
        // a login time shorter than 5 characters means none: such an account counts as the oldest
        long time1 = text1.length() >= 5 ? Long.valueOf(text1).longValue() : 0L;
        long time2 = text2.length() >= 5 ? Long.valueOf(text2).longValue() : 0L;
        if (time1 < time2) // newest first: the auto-login fills the first
        {
            return 1;
        }
        else if (time1 > time2)
        {
            // Example: with times 150000 and 90000, compare(150000, 90000) returns -1, so 150000
            // sorts first, and an empty or four-character time becomes 0 and sorts after both.
            return -1;
        }
        else
        {
            return 0;
        }
    }
}
