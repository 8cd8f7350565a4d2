/*
 * Hosts the SDK screens in the container of the "lwsdk" layout and picks the first fragment from
 * the "fragment_type" extra: 11, the default, adds LoginRegFragment, 12 adds UserMainFragment on
 * the tab given by "tabType", and any other value adds nothing. While the type is 11 or 13, the
 * back key cancels login, and a second press within two seconds ends the process.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.oblelio.fusionsdk.define.JySDKStateCode;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.resource.skin.ResourceManager;
import com.oblelio.fusionsdk.sdks.kkuusdk.config.FloatWindowManager;
import com.oblelio.fusionsdk.sdks.kkuusdk.config.KkuuSdkState;
import com.oblelio.fusionsdk.util.SdkLifecycle;

/**
 * 主要是显示 Fragment
 */
public class ObleLioSDKAcitivity extends FragmentActivity {
	
	/**
	 * Also changed through setFragmentType, which changes how onKeyDown treats the back key.
	 */
	private int fragmentType = 11;
	
	/**
	 * Fragment 做切换 调用
	 * @param fragmentType
	 */
	public final void setFragmentType(int fragmentType) {
		this.fragmentType = fragmentType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SdkLifecycle.register(this);
		View layout = ResourceManager.getInstance(this).getLayout("lwsdk");
		View container = layout.findViewWithTag("container");
		setContentView(layout);

		Intent intent = getIntent();
		fragmentType = intent.getIntExtra("fragment_type", 11);
		// Only on first creation; after a restore the FragmentManager re-adds saved fragments, so
		// adding here would duplicate them.
		if (savedInstanceState == null) {
			switch (fragmentType) {
			case 11: {
				Fragment loginFragment = new LoginRegFragment();
				FragmentManager fmgr = getSupportFragmentManager();
				FragmentTransaction ft = fmgr.beginTransaction();
				ft.add(container.getId(), loginFragment);
				ft.commit();
				break;
			}
			case 12: {
				UserMainFragment mainFragment = new UserMainFragment();
				int tabType = getIntent().getIntExtra("tabType", 0);
				mainFragment.setCurrentTab(tabType);

				FragmentManager fmgr = getSupportFragmentManager();
				FragmentTransaction ft = fmgr.beginTransaction();
				ft.add(container.getId(), mainFragment);
				ft.commit();
				break;
			}
			
			default: {
			}
			}
		}
	}

	// ===============================【返回按键部份处理 开始】============================================================

	private long lastBackPressTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Every back press in these types sets state 10003 and reports onLoginFailed,
			// including the press that exits.
			if (fragmentType == 11 || fragmentType == 13) {

				KkuuSdkState.getInstance().setLoginState(10003);
				
				FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
				String platform = FsLocalSaveHelper.getInstance().getLoginPlatform();
				if (fsListener != null) {
					fsListener.onLoginFailed(platform, 2, JySDKStateCode.JYFUSIONSDK_LOGIN_CANCEL, "登录取消");
				}

				// 双击退出程序
				long now = System.currentTimeMillis();
				// lastBackPressTime starts at 0, so the first press always shows the toast; e.g. a
				// toast at time t, then a press at t+1500 exits, while a press at t+2500 shows the
				// toast again and restarts the window.
				if (now - lastBackPressTime > 2 * 1000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
					lastBackPressTime = System.currentTimeMillis();
				} else {
					// The floating window and lifecycle registrations are released before the
					// process ends.
					FloatWindowManager.getInstance().release();
					SdkLifecycle.release();
					System.exit(0);
				}
				return result;
			}
		}

		// Other keys, and the back key in other fragment types, get the default handling.
		result = super.onKeyDown(keyCode, event);
		return result;
	}

	// ===============================【返回按键部份处理 结束】============================================================
}
