/*
 * Loads saved accounts on a background thread that onResume starts, merging two copies of the
 * jyid_game table: one in a database file on external storage and one reached through
 * DatabaseHelper. Each row read from one copy is written into the other through saveAccount, so
 * both copies end up holding every account. Rows are gathered in a map keyed by account name, so
 * an account present in both copies appears once, and the app database's row wins because it is
 * read second. The list is then sorted newest first, and AutoLoginRunnable is posted to fill the
 * form.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.oblelio.fusionsdk.database.DatabaseHelper;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 从数据库加载存储的账号
 */
final class LoadAccountsTask implements Runnable
{
    final LoginRegFragment fragment;

    LoadAccountsTask(LoginRegFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        // kept across resumes, so no earlier handle is left open
        if (fragment.dbHelper == null)
        {
            fragment.dbHelper = new DatabaseHelper(fragment.getActivity());
        }
        // Keyed by account, so a later put for the same name replaces the earlier item; HashMap
        // loses insertion order, which is why the list is sorted afterwards.
        HashMap accounts = new HashMap();
        if (JyUtil.isSDMOUNTED())
        {
            File dir = new File(Environment.getExternalStorageDirectory(), "jygamesdk/db");
            File dbFile = new File(dir, "jygame_sdk.db");
            if (!dir.exists() && dir.mkdirs() && !dbFile.exists())
            {
                try
                {
                    dbFile.createNewFile();
                }
                catch (IOException ex)
                {
                    JyLog.e(ex.getMessage(), ex);
                }
            }
            if (dbFile.exists())
            {
                // Reopened only when missing or closed; onDestroyView closes it, so a resume after
                // that opens a fresh handle.
                if (fragment.sdCardDb == null || !fragment.sdCardDb.isOpen())
                {
                    fragment.sdCardDb = SQLiteDatabase.openOrCreateDatabase(dbFile.getPath(), null);
                }
                // Creates the table in a new or empty file so the query below has a table to read;
                // the columns match what saveAccount writes.
                fragment.sdCardDb.execSQL("CREATE TABLE IF NOT EXISTS jyid_game(id INTEGER PRIMARY KEY AUTOINCREMENT,account text,game_id INTEGER,last_login_time text,game_pwd text);");
                if (fragment.sdCardDb.isOpen())
                {
                    Cursor cursor = fragment.sdCardDb.query("jyid_game", null, null, null, null, null, "last_login_time DESC");
                    do
                    {
                        if (!cursor.moveToNext())
                        {
                            break;
                        }
                        String account = cursor.getString(cursor.getColumnIndex("account"));
                        int gameId = cursor.getInt(cursor.getColumnIndex("game_id"));
                        String gamePass = cursor.getString(cursor.getColumnIndex("game_pwd"));
                        String lastLoginTime = cursor.getString(cursor.getColumnIndex("last_login_time"));
                        accounts.put(account, LoginRegFragment.createAccountInfo(account, gameId, gamePass, lastLoginTime));
                        // copied with its own game and login time, which keep the accounts' order
                        LoginRegFragment.saveAccount(fragment.dbHelper.getWritableDatabase(), account, gamePass, gameId, lastLoginTime);
                    } while (true);
                    cursor.close();
                }
            }
        }
        SQLiteDatabase db = fragment.dbHelper.getWritableDatabase();
        if (db.isOpen())
        {
            Cursor cursor = db.query("jyid_game", null, null, null, null, null, "last_login_time DESC");
            do
            {
                if (!cursor.moveToNext())
                {
                    break;
                }
                String account = cursor.getString(cursor.getColumnIndex("account"));
                int gameId = cursor.getInt(cursor.getColumnIndex("game_id"));
                String lastLoginTime = cursor.getString(cursor.getColumnIndex("last_login_time"));
                String gamePass = cursor.getString(cursor.getColumnIndex("game_pwd"));
                accounts.put(account, LoginRegFragment.createAccountInfo(account, gameId, gamePass, lastLoginTime));
                // saveAccount returns at once when the external database is null or closed, so
                // without external storage this copy step does nothing.
                LoginRegFragment.saveAccount(fragment.sdCardDb, account, gamePass, gameId, lastLoginTime);
            } while (true);
            cursor.close();
        }
        Iterator iterator = accounts.keySet().iterator();
        // Cleared and rebuilt from the map, so each resume replaces the list instead of appending
        // duplicates.
        fragment.accountList.clear();
        while (iterator.hasNext())
        {
            String account = (String)iterator.next();
            fragment.accountList.add(accounts.get(account));
        }
        Collections.sort(fragment.accountList, new AccountComparator(fragment));
        // Skips the UI step once the fragment is destroyed or detached, because AutoLoginRunnable
        // works on its views.
        if (fragment.getActivity() != null && !fragment.destroyed)
        {
            fragment.getActivity().runOnUiThread(new AutoLoginRunnable(fragment));
        }
    }
}
