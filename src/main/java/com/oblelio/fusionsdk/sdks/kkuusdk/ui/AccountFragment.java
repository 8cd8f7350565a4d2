/*
 * Shows the account page: the signed-in account name, rows that open the change-password and
 * recharge-record screens, and a logout button. initViews looks up every widget by tag and wires
 * the clicks, onLayoutReady fills in skinned text, backgrounds and images, and onClick either adds
 * the chosen fragment to the activity or logs out. Login state is read from and written to the
 * KkuuSdkState singleton, and a successful logout is reported through the FsListener held by
 * FsLocalSaveHelper.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.resource.skin.ColorTable;
import com.oblelio.fusionsdk.resource.skin.ResourceManager;
import com.oblelio.fusionsdk.resource.skin.StringTable;
import com.oblelio.fusionsdk.sdks.kkuusdk.config.KkuuSdkState;
import com.oblelio.fusionsdk.util.JyLog;

/**
 * 账号管理 界面
 *
 */
public class AccountFragment extends RequestFragment implements
		View.OnClickListener {

	private TextView accountNameText; // KKUU账号:
	private ViewGroup modifyPwdLayout; // 修改密码 按钮
	private ViewGroup rechargeOrderLayout; // 充值订单 更多
	private ImageView logoImage; // logo
	private TextView accountTitleText; // 游戏玩家ID:
	private ImageView modifyArrowImage; // 箭头icon
	private ImageView modifyIcon; // 修改密码 icon
	private TextView modifyPwdText; // 修改密码 title
	private TextView versionNameText; // 版本名称
	private ImageView rechargeReorderIcon; // 充值记录 icon
	private TextView rechargeReorderText; // 充值 title
	private ImageView rechargeArrowImage; // 充值订单按钮 箭头
	private Button logoutButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The view fields below stay null until initViews runs, so nothing may use them before
		// that.
		setupLayout(savedInstanceState, "jy_user_fragment");
	}

	@Override
	public final void onLayoutReady() {
		super.onLayoutReady();
		// The account is appended after the label, e.g. account "abc" shows "KKUU账号:abc"; a null
		// account would show as "null".
		setTextStyle(accountNameText,
				"KKUU账号:" + KkuuSdkState.getInstance().getAccount(),
				ColorTable.getColor("jy_black"));
		
		// Empty text: only the item background is applied to the clickable row.
		loadButton(modifyPwdLayout, "", "jy_user_item_bg");
		loadButton(rechargeOrderLayout, "", "jy_user_item_bg");

		setupExitButton(logoutButton, StringTable.getString("logout"));

		loadImage(logoImage, "lw_logo");
		loadImage(modifyArrowImage, "jy_ar_right_2");
		loadImage(modifyIcon, "jy_modify_icon");
		setTextStyle(modifyPwdText, StringTable.getString("jy_modify_pass"), ColorTable.getColor("jy_black"));
		setTextStyle(accountTitleText, StringTable.getString("jy_game_player"), ColorTable.getColor("jy_black"));
		setTextStyle(versionNameText, StringTable.getString("kkuu_sdk_ver_name"), ColorTable.getColor("jy_black"));
		loadImage(rechargeReorderIcon, "jy_recharge_reorde_icon");
		setTextStyle(rechargeReorderText, StringTable.getString("jy_recharge_reorder"),
				ColorTable.getColor("jy_black"));
		loadImage(rechargeArrowImage, "jy_ar_right_2");
	}

	@Override
	public final void initViews(View rootView) {
		super.initViews(rootView);
		accountNameText = (TextView) rootView.findViewWithTag("jy_account_name");
		modifyPwdLayout = (ViewGroup) rootView.findViewWithTag("jy_modify_pwd_layout");
		rechargeOrderLayout = (ViewGroup) rootView.findViewWithTag("jy_recharge_reorder_layout");
		logoImage = (ImageView) rootView.findViewWithTag("imageView1");
		accountTitleText = (TextView) rootView.findViewWithTag("jy_account_title");
		modifyArrowImage = (ImageView) rootView.findViewWithTag("imageView2");
		modifyIcon = (ImageView) rootView.findViewWithTag("imageView3");
		modifyPwdText = (TextView) rootView.findViewWithTag("jy_gift_enable_time_tv");
		versionNameText = (TextView) rootView.findViewWithTag("jy_ver_name");
		rechargeReorderIcon = (ImageView) rootView.findViewWithTag("imageView4");
		rechargeReorderText = (TextView) rootView.findViewWithTag("textView1");
		rechargeArrowImage = (ImageView) rootView.findViewWithTag("imageView5");
		logoutButton = (Button) rootView.findViewWithTag("jy_logout_bt");
		
		final KkuuSdkState kkuuSdkState = KkuuSdkState.getInstance();
		
		// 需要判断是否有需要显示 注销 按钮
		FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
		// The logout button is visible only when a listener is registered and the state reports a
		// pending login; otherwise it is GONE and takes no layout space.
		if (fsListener != null && kkuuSdkState.isPendingLogin()) {
			logoutButton.setVisibility(View.VISIBLE);
		} else {
			logoutButton.setVisibility(View.GONE);
		}
		
		// All three clicks go to this fragment, and onClick tells them apart by comparing view
		// identity.
		modifyPwdLayout.setOnClickListener(this);
		rechargeOrderLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == modifyPwdLayout) {
			// 修改密码
			ModifyPasswordFragment modifyFragment = new ModifyPasswordFragment();
			// The layout from ResourceManager is used only to read the container's id; the
			// transaction then places the new fragment into the view with that id in the
			// activity's own hierarchy, and add leaves this fragment in place beneath it.
			View layout = ResourceManager.getInstance(getActivity()).getLayout("lwsdk");
			View container = layout.findViewWithTag("container");
			FragmentManager fmgr = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fmgr.beginTransaction();
			ft.add(container.getId(), modifyFragment);
			ft.commit();
		} else if (v == rechargeOrderLayout) {
			// 充值订单
			Log.e("rechargeOrderLayout", "rechargeOrderLayout");
			// Same flow as the change-password row, with the recharge-record screen.
			RechargeRecordFragment recFragment = new RechargeRecordFragment();
			View layout = ResourceManager.getInstance(getActivity()).getLayout("lwsdk");
			View container = layout.findViewWithTag("container");
			FragmentManager fmgr = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fmgr.beginTransaction();
			ft.add(container.getId(), recFragment);
			ft.commit();
		} else if (logoutButton == v) {
			// 关闭 当前 FragmentActivity
			getActivity().finish();
			
			// finish() only schedules the activity to close, so the listener code below still
			// runs.
			FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
			
			final KkuuSdkState kkuuSdkState = KkuuSdkState.getInstance();
			if (fsListener != null) {
				// Logout succeeds only when the state equals 10001: the state becomes 1004 and
				// onLogoutSuccess fires; any other state only logs.
				if (kkuuSdkState.getLoginState() == 10001) {
					// 账号登出
					kkuuSdkState.setLoginState(1004);
					fsListener.onLogoutSuccess();
				} else {
					JyLog.e("logout 暂未登录不可使用退出账号");
				}
			} else {
				JyLog.e("logoutJyCallbackListener not set");
			}
			
		}

	}
}
