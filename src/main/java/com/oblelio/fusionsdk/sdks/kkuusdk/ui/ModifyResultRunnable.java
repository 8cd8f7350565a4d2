/*
 * Applies a password-change reply on the UI thread. It shows the server message for every status.
 * On status 1 it records the change and stores the encrypted new password for the account, in a
 * database on external storage when that file exists and in the app database. It then closes the
 * change-password screen by clicking its back button.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.oblelio.fusionsdk.database.DatabaseHelper;
import com.oblelio.fusionsdk.sdks.kkuusdk.config.KkuuSdkState;
import com.oblelio.fusionsdk.util.JyUtil;

import java.io.File;
import java.util.HashMap;

/**
 * 点击“确认提交” 修改密码后，同步数据
 *
 */
final class ModifyResultRunnable implements Runnable {
	final HashMap resultMap;
	final ModifyPasswordFragment owner;

	ModifyResultRunnable(ModifyPasswordFragment owner, HashMap resultMap) {
		this.owner = owner;
		this.resultMap = resultMap;
	}

	@Override
	public void run() {
		int statusCode = (Integer) resultMap.get("status");
		String msg = (String) resultMap.get("msg");
		JyUtil.showTip(owner.getActivity(), msg);

		switch (statusCode) {
		case 1:
			
			KkuuSdkState.getInstance().setPasswordModified(true);
			String account = KkuuSdkState.getInstance().getAccount();
			String gamePwd = owner.newPwdEdit.getText().toString(); // 密码用字符串加密
			byte[] pwdByte = JyUtil.encrypt(gamePwd, "jysdk");
			
			// Stays an empty string when encryption yields null, and that empty value is what gets
			// saved.
			String userPassword = "";
			if (pwdByte != null) {
				userPassword = JyUtil.parseByte2HexStr(pwdByte);
			}
			
			// 更新本地有关登录 相关内容
			if (JyUtil.isSDMOUNTED()) {
				// 先更新 SD 卡上的数据
				File sdDir = Environment.getExternalStorageDirectory();
				File dbFile = new File(new File(sdDir, "jygamesdk/db"), "jygame_sdk.db");
				// The external database is updated only if its file already exists; it is never
				// created here.
				if (dbFile.exists()) {
					SQLiteDatabase sdCardDb = SQLiteDatabase
							.openOrCreateDatabase(dbFile.getPath(), null);
					ModifyPasswordFragment.saveAccountLocally(sdCardDb, account, userPassword);

					if (sdCardDb.isOpen()) {
						sdCardDb.close();
					}

				}
			}

			// 本地数据库存储一份
			DatabaseHelper helper = new DatabaseHelper(owner.getActivity());
			SQLiteDatabase database = helper.getWritableDatabase();
			ModifyPasswordFragment.saveAccountLocally(database, account, userPassword);

			if (database.isOpen()) {
				database.close();
			}


			// 点击【后退】一个操作
			owner.backButton.performClick();
			
			break;

		default:
			break;
		}

	}
}
