/*
 * Lets the signed-in user change the password. initViews prefills the current password from the
 * local database until a change has been recorded. onClick validates the new password and either
 * sends the request at once or first loads the URL configuration through DynUrlManager, with
 * ModifyHandler sending it later on the main thread. The server reply arrives in onRequestCallback
 * and goes to ModifyResultRunnable on the UI thread, which reads the package-visible newPwdEdit
 * and backButton directly.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblelio.fusionsdk.database.DatabaseHelper;
import com.oblelio.fusionsdk.request.RequestThread;
import com.oblelio.fusionsdk.resource.skin.ColorTable;
import com.oblelio.fusionsdk.resource.skin.StringTable;
import com.oblelio.fusionsdk.sdks.kkuusdk.config.KkuuSdkState;
import com.oblelio.fusionsdk.sdks.kkuusdk.model.GameInfo;
import com.oblelio.fusionsdk.sdks.kkuusdk.net.DynUrlManager;
import com.oblelio.fusionsdk.util.JsonUtil;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.SignUtil;

import java.util.Date;
import java.util.HashMap;

/**
 * 账号修改 密码界面
 *
 */
public final class ModifyPasswordFragment extends RequestFragment implements
		View.OnClickListener {

	private RelativeLayout titleLayout; // 修改密码title 区域
	private TextView contentTitleText; // 修改密码 title
	private TextView yourAccountText; // 您的账号: title
	private TextView accountValueText; // 您的账号: 账号
	private TextView secondViewTitleText; // 请输入原密码 标识
	private EditText currentPwdEdit; // 原始密码输入栏
	private TextView newPwdTitleText; // 新密码 信息
	/**
	 * Read by ModifyResultRunnable after a successful change to get the password to store.
	 */
	EditText newPwdEdit; // 新密码输入
	private Button commitButton; // 确认提交
	/**
	 * ModifyResultRunnable clicks this after a successful change to close the screen.
	 */
	ImageButton backButton; // 返回 按钮

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		setupLayout(savedInstanceState, "lw_modify_pwd");
	}

	@Override
	public final void onLayoutReady() {
		super.onLayoutReady();

		loadImage(backButton, "lw_back");

		loadBackground(titleLayout, "lw_title_bg");
		styleEditText(newPwdEdit, "lw_forget_pass_normal", ColorTable
				.getColor("jy_black"));
		styleEditText(currentPwdEdit, "lw_forget_pass_normal", ColorTable
				.getColor("jy_black"));

		setTextStyle(yourAccountText, StringTable.getString("lw_your_account"),
				ColorTable.getColor("jy_black"));
		setTextStyle(contentTitleText, "修改密码", ColorTable
				.getColor("jy_white"));
		setTextStyle(secondViewTitleText, StringTable
				.getString("lw_current_pwd"), ColorTable.getColor("jy_black"));
		setTextStyle(newPwdTitleText, StringTable.getString("lw_new_pwd"),
				ColorTable.getColor("jy_black"));

		setupOrangeButton(commitButton, "确认提交");
	}

	@Override
	public final void initViews(View rootView) {
		super.initViews(rootView);

		titleLayout = (RelativeLayout) rootView.findViewWithTag("modify_title_layout");
		contentTitleText = (TextView) rootView.findViewWithTag("content_titile_tv");
		yourAccountText = (TextView) rootView.findViewWithTag("your_account_tv");
		currentPwdEdit = (EditText) rootView.findViewWithTag("current_pwd");
		newPwdEdit = (EditText) rootView.findViewWithTag("new_pwd");
		commitButton = (Button) rootView.findViewWithTag("lw_modify_pwd_commit_bt");

		accountValueText = (TextView) rootView.findViewWithTag("lw_account_value_tv");
		secondViewTitleText = (TextView) rootView.findViewWithTag("lw_second_view_titile_tv");
		newPwdTitleText = (TextView) rootView.findViewWithTag("new_pwd_tv");
		backButton = (ImageButton) rootView.findViewWithTag("back_bt");

		accountValueText.setText(KkuuSdkState.getInstance().getAccount());

		// 输入密码
		if (!KkuuSdkState.getInstance().isPasswordModified()) {
			// Only prefilled while no change is recorded; after a change, ModifyResultRunnable
			// sets the flag, so the field stays empty.
			currentPwdEdit.setText(getLastUsedPwd());
		}

		commitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	// 临时保存
	String newPassword;
	// 临时保存
	String currentPassword;

	@Override
	public final void onClick(View v) {
		if (v == backButton) {
			FragmentManager fmgr = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fmgr.beginTransaction();
			ft.remove(this);
			ft.commit();
		} else if (v == commitButton) {
			// Kept in fields, not locals, because ModifyHandler reads them later; a second click
			// before the URL arrives replaces what gets sent.
			currentPassword = currentPwdEdit.getText().toString();
			newPassword = newPwdEdit.getText().toString();

			// Checks run in order: "ab12" (4 characters) stops here, "abc123" goes on to the
			// letters-and-digits check, and the URL configuration is looked at only after both
			// pass.
			if (newPassword.length() < 6) {
				JyUtil.showTip(getActivity(), "密码不能少于6位");
			} else if (!JyUtil.isAWPwdFormat(newPassword)) {
				JyUtil.showTip(getActivity(), "密码只能为数字和字母");
			} else if (KkuuSdkState.getInstance().getUrlConfig() == null
					|| TextUtils.isEmpty(KkuuSdkState.getInstance()
							.getUrlConfig().getLoginUrl())) {
				// 先获取请求地址, 获取后再提交
				Handler handler = new ModifyHandler(this, getActivity()
						.getMainLooper());
				// The handler is passed in through ModifyInitCallback; when it receives message 1
				// it calls sendModifyRequest on the main thread.
				DynUrlManager.getInstance().initDynUrl(getActivity(),
						new ModifyInitCallback(this, handler));
			} else {
				// URL already known, so the request goes out immediately.
				sendModifyRequest(currentPassword, newPassword);
			}
		}
	}

//=================================【密码有关】=============================

	// 获取上一次使用 账号的密码
	private String getLastUsedPwd() {
		// Stays null when the account is empty, no row matches, the stored value is blank, or the
		// hex parsing or decryption yields null; otherwise it holds the decrypted bytes decoded
		// with the platform default charset.
		String result = null;

		String userId = KkuuSdkState.getInstance().getAccount();
		if (userId != null && userId.length() > 0) {
			DatabaseHelper dbHelper = new DatabaseHelper(getActivity());

			SQLiteDatabase database = dbHelper.getWritableDatabase();
			Cursor cursor = database.query("jyid_game", null, "account=?", new String[] { userId }, null, null, null);

			// Only the first matching row is read, and every branch below closes both the cursor
			// and the database.
			if (cursor.moveToNext()) {
				// 获取加密保存的密码
				String userPwd = cursor.getString(cursor.getColumnIndex("game_pwd"));
				if (userPwd != null && userPwd.trim().length() > 0) {
					// 解密
					byte[] encryptedPwd = JyUtil.parseHexStr2Byte(userPwd);
					if (encryptedPwd != null) {
						// Same key string that ModifyResultRunnable uses to encrypt before saving.
						byte[] pwdByte = JyUtil.decrypt(encryptedPwd, "jysdk");
						if (pwdByte != null) {
							result = new String(pwdByte);
							cursor.close();
							database.close();
						} else {
							cursor.close();
							database.close();
						}
					} else {
						cursor.close();
						database.close();
					}
				} else {
					cursor.close();
					database.close();
				}

			} else {
				cursor.close();
				database.close();
			}
		}

		return result;
	}


	/**
	 * 修改完成后，保存本地 登录用户最近登录信息
	 * @param db sqlLite操作句柄
	 * @param account 账号
	 * @param pwd 加密过的密码
	 */
	static void saveAccountLocally(SQLiteDatabase db, String account, String pwd) {
		// A null or closed database is ignored silently; the caller owns the database and closes
		// it afterwards.
		if (!(db != null && db.isOpen())) {
			return;
		}
		
		Cursor cursor = db.query("jyid_game", null, "account=?",
				new String[] { account }, null, null, null);

		// An existing row gets a new game id, time (milliseconds since the epoch) and password on
		// every row matching the account; otherwise a single row with the account is inserted.
		if (cursor.moveToNext()) {
			// 相应记录,只更新 game_id,lastLoginTime,pwd与其他多余字段不更新
			ContentValues values = new ContentValues();
			// Requires getGameInfo to be non-null, both here and in the insert branch.
			values.put("game_id", KkuuSdkState.getInstance()
					.getGameInfo().getGameId());
			values.put("last_login_time", new Date().getTime());
			values.put("game_pwd", pwd);

			// 以account修改
			db.update("jyid_game", values, "account=?",
					new String[] { account });
		} else {
			
			// 未查到相关数据,则插入默认的几个字段
			ContentValues values = new ContentValues();
			values.put("game_id", KkuuSdkState.getInstance()
					.getGameInfo().getGameId());
			values.put("last_login_time", new Date().getTime());
			values.put("account", account);
			values.put("game_pwd", pwd);
			db.insert("jyid_game", null, values);
		}

		cursor.close();
	}

	/**
	 * 发送请求, 向后台进行改密码的 数据请求
	 * @param oldPwd 原始密码
	 * @param newPwd 新密码
	 */
	void sendModifyRequest(String oldPwd, String newPwd) {
		// Parameters are gathered in a map and later turned into a UTF-8 query string for the
		// login URL.
		HashMap<String, Object> params = new HashMap<String, Object>();

		// 请求时带的游戏信息 设置
		GameInfo gameInfo = KkuuSdkState.getInstance().getGameInfo();
		params.put("game_id", gameInfo.getGameId());
		params.put("server_id", gameInfo.getServerId());

		// 账号不能为空
		String account = KkuuSdkState.getInstance().getAccount();
		// With no account, a toast is shown and nothing is enqueued.
		if (TextUtils.isEmpty(account)) {
			Toast.makeText(getActivity(), "对不起，您还没有登录哦！", Toast.LENGTH_SHORT).show();
			return;
		}

		params.put("account", account);
		params.put("password", oldPwd);
		params.put("new_pwd", newPwd);
		params.put("action", "modify");
		// The same millisecond string goes into both the time parameter and the signature.
		String time = System.currentTimeMillis() + "";
		params.put("time", time);

		// 签名: 账号 + 原密码 + 时间戳 + 签名密钥
		String sign = SignUtil.sign(account + oldPwd + time + "YOUR_SIGN_KEY");
		params.put("sign", sign);

		StringBuffer buffer = JsonUtil.toQueryString(params, "utf-8");

		// The reply comes back to this fragment's onRequestCallback tagged with code 104;
		// getUrlConfig must be non-null here, which onClick checked on the direct path.
		RequestThread.getInstance().enqueue(getActivity(), KkuuSdkState.getInstance().getUrlConfig().getLoginUrl(), buffer.toString(), this, 104);
	}

	@Override
	public final boolean onRequestCallback(int requestCode, boolean status, String result) {
		// Continues only when the base class accepts the reply and the activity is not finishing.
		if (super.onRequestCallback(requestCode, status, result) && !getActivity().isFinishing()) {
			HashMap<String, Object> resultMap = JsonUtil.toMap(result);
			if (resultMap != null) {
				// runOnUiThread lets the runnable touch views even if the callback arrives on
				// another thread; true is returned only when the reply parsed into a map.
				getActivity().runOnUiThread(new ModifyResultRunnable(this, resultMap));
				return true;
			}
		}

		return false;
	}
}
