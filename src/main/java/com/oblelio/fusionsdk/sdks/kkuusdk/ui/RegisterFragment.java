/*
 * Registration screen. onClick validates the typed account and password, then registers them. When
 * no login URL is configured yet, it first fetches URLs through DynUrlManager, and
 * RegisterInitCallback with RegisterHandler resumes the registration afterwards. requestRegister
 * signs the query, shows a non-cancelable wait dialog and enqueues the request with type 101.
 * onRequestCallback closes the dialog and runs RegisterResultRunnable on the UI thread, which
 * saves the account through dbHelper and reports the login.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblelio.fusionsdk.database.DatabaseHelper;
import com.oblelio.fusionsdk.request.RequestThread;
import com.oblelio.fusionsdk.resource.skin.ColorTable;
import com.oblelio.fusionsdk.resource.skin.ResourceManager;
import com.oblelio.fusionsdk.resource.skin.StringTable;
import com.oblelio.fusionsdk.sdks.kkuusdk.config.KkuuSdkState;
import com.oblelio.fusionsdk.sdks.kkuusdk.model.GameInfo;
import com.oblelio.fusionsdk.sdks.kkuusdk.net.DynUrlManager;
import com.oblelio.fusionsdk.util.JsonUtil;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.SignUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号注册界面类
 * 布局ID：lw_fragment_reg
 */
public final class RegisterFragment extends RequestFragment implements OnClickListener {

    /**
     * account and password hold the last values read in onClick; RegisterHandler reads them after
     * the URL init so that it can call requestRegister.
     */
    String account;
    /**
     * Created in onCreate; RegisterResultRunnable writes the new account through it, and onDestroy
     * closes its database.
     */
    DatabaseHelper dbHelper;
    /**
     * Replaced on each requestRegister call; it is dismissed either by RegisterCancelListener or
     * by onRequestCallback.
     */
    Dialog waitDialog;
    /**
     * RegisterResultRunnable reads these inputs again on success, so the saved values are the text
     * present when the reply arrives.
     */
    EditText accountInput;
    EditText passwordInput;
    String password;
    /**
     * 注册信息输入框、按钮
     */
    private Button submitButton;
    private Button backButton;
    private ImageView logoView;
    private RelativeLayout contentLayout;
    private TextView titleView;
    /*
     * 上次点击按钮的时间
     */
    private long lastClickTime = 0;

    /**
     * This method shows a dialog, so it must run on the UI thread; that is why the path that waits
     * for URLs calls it through RegisterHandler on the main looper.
     */
    void requestRegister(String actName, String actPassword) {
        Map queryParams = new HashMap();
        GameInfo gameInfo = KkuuSdkState.getInstance().getGameInfo();
        queryParams.put("game_id", gameInfo.getGameId()); // 游戏唯一标识
        queryParams.put("channel", gameInfo.getChannel()); // 渠道编号
        queryParams.put("fac_no", gameInfo.getFacNo()); // 工厂编号
        queryParams.put("fac_type", gameInfo.getFacType()); // 工厂类型
        queryParams.put("ip", gameInfo.getIp());
        queryParams.put("account", actName);
        queryParams.put("password", actPassword);
        queryParams.put("action", "reg_login");

        // The time is in whole seconds, e.g. 1234567 ms gives "1234".
        String time = System.currentTimeMillis() / 1000 + "";
        queryParams.put("time", time);

        // The sign input is account, password, time and key joined as text, e.g. account abc123,
        // password pw1234 and time 1234 give "abc123pw12341234" followed by the key.
        String sign = actName + actPassword + time + "YOUR_REGISTER_SIGN_KEY";
        sign = SignUtil.sign(sign);
        queryParams.put("sign", sign);

        StringBuffer params = JsonUtil.toQueryString(queryParams, "utf-8");
        // 弹出提示框
        waitDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        View v = ResourceManager.getInstance(getActivity()).getLayout("jy_custom_reg_wait_dialog");
        final Button cancelBt = (Button) v.findViewWithTag("jy_login_cancel_bt");
        setupExitButton(cancelBt, StringTable.getString("jy_cancel"));
        // The dialog cannot be dismissed with back, so this button and a reply are the only ways
        // it closes.
        cancelBt.setOnClickListener(new RegisterCancelListener(this));
        waitDialog.setContentView(v);
        waitDialog.setCancelable(false);// 设置为不能被取消。这样就必须请求回调后才能退出对话框了。
        waitDialog.show();
        // 若之前取消过注册，重置状态
        if (KkuuSdkState.getInstance().getLoginState() == 10003) {
            KkuuSdkState.getInstance().setLoginState(1000);
        }

        // 执行HTTP请求
        RequestThread.getInstance().enqueue(null, KkuuSdkState.getInstance().getUrlConfig().getLoginUrl(), params.toString(), this, 101);

    }

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
        setupEditText(accountInput, StringTable.getString("jy_input_6_16_num_or_english_account"), "lw_input_top_bg", ColorTable.getColor("jy_white"));
        setupEditText(passwordInput, StringTable.getString("jy_input_6_16_num_or_english_pwd"), "lw_input_buttom_bg", ColorTable.getColor("jy_white"));
        setupExitButton(submitButton, StringTable.getString("jy_sure"));
        setupExitButton(backButton, StringTable.getString("jy_back"));

        loadImage(logoView, "lw_logo");
        loadBackground(contentLayout, "lw_login_reg_bg");
        setTextStyle(titleView, StringTable.getString("jy_account_reg"), ColorTable.getColor("lw_link_default_color"));
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        accountInput = (EditText) view.findViewWithTag("jy_reg_account_et");
        passwordInput = (EditText) view.findViewWithTag("jy_reg_pass_et");
        submitButton = (Button) view.findViewWithTag("jy_reg_sure_bt");
        backButton = (Button) view.findViewWithTag("jy_reg_back_bt");
        logoView = (ImageView) view.findViewWithTag("lw_exit_logo_ig");
        contentLayout = (RelativeLayout) view.findViewWithTag("lw_reg_content_layout");
        titleView = (TextView) view.findViewWithTag("lw_login_title_tv");

        // 为按钮添加监听器
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // 判断点击间隔是否过短，如果过短，则跳过
        if (System.currentTimeMillis() - lastClickTime > 2000) {
            // The time is updated before any branch, so a rejected input or a back press also
            // blocks clicks for the next 2 seconds.
            lastClickTime = System.currentTimeMillis();

            if (view == submitButton) {// 注册界面确定按钮
                // 获取输入框中的值，并检查
                account = accountInput.getText().toString();
                password = passwordInput.getText().toString();

                // Length is checked first, e.g. a 5-character password gets the length tip even if
                // it also has invalid characters; the password format is then checked before the
                // account format.
                if (account.length() < 6 || password.length() < 6) {
                    JyUtil.showTip(getActivity(), "账号和密码不能少于6位");
                } else {
                    if (!JyUtil.isAWPwdFormat(password)) {
                        JyUtil.showTip(getActivity(), "密码只能为数字和字母");
                    } else if (!JyUtil.isAWAccountFormat(account)) {
                        JyUtil.showTip(getActivity(), "账号只能为数字、字母和_");
                    } else {

                        // 确认API动态URL
                        if (KkuuSdkState.getInstance().getUrlConfig() == null || TextUtils.isEmpty(KkuuSdkState.getInstance().getUrlConfig().getLoginUrl())) { // 获取API动态URL
                            // Same main-looper handoff as the gift list, so requestRegister later
                            // runs on the UI thread with the saved account and password.
                            Handler handler = new RegisterHandler(this, getActivity().getMainLooper());
                            DynUrlManager.getInstance().initDynUrl(getActivity(), new RegisterInitCallback(this, handler));
                        } else {
                            requestRegister(account, password);
                        }
                    }
                }
            } else if (view == backButton) {
                LoginRegFragment loginFragment = new LoginRegFragment();
                loginFragment.markUserInteracted();
                View layout = ResourceManager.getInstance(getActivity()).getLayout("lwsdk");
                final View container = layout.findViewWithTag("container");
                // The login fragment is added over this one into the lwsdk container, and this
                // fragment stays attached.
                getFragmentManager().beginTransaction().add(container.getId(), loginFragment).commit();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setupLayout(savedInstanceState, "lw_fragment_reg");
        // 初始化用户信息数据库
        dbHelper = new DatabaseHelper(getActivity());

        ((ObleLioSDKAcitivity) getActivity()).setFragmentType(13);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dbHelper exists only once onCreate has run; closing its database here ends database use
        // for this screen.
        if (dbHelper != null) { // 销毁数据库对象
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            database.close();
        }

    }

    @Override
    public boolean onRequestCallback(int type, boolean isSuccess, String result) {
        // The dialog is closed on every reply, including replies that the base class rejects, so
        // the wait screen never stays up after an answer.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }

        if (!super.onRequestCallback(type, isSuccess, result) || getActivity().isFinishing()) {
            return false;
        }

        // type is passed on so that RegisterResultRunnable can select the handling for 101.
        getActivity().runOnUiThread(new RegisterResultRunnable(this, type, result));
        return true;
    }
}
