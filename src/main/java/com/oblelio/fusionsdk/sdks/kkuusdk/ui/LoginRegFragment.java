/*
 * Login screen with account and password inputs, a drop-down of saved accounts, a register button
 * and an enter-game button. On every resume LoadAccountsTask fills accountList from the saved
 * databases and may auto-login. The enter button validates the input and fetches the dynamic URLs
 * first if the login URL is unknown. startLogin then queues a signed request and shows a wait
 * dialog that can be cancelled. The reply comes back through onRequestCallback and is handled on
 * the UI thread by LoginResultRunnable, which saves the account and reports the result. The
 * package-visible fields are the state that these helper classes share with the fragment.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblelio.fusionsdk.database.DatabaseHelper;
import com.oblelio.fusionsdk.request.RequestThread;
import com.oblelio.fusionsdk.resource.skin.ColorTable;
import com.oblelio.fusionsdk.resource.skin.ResourceManager;
import com.oblelio.fusionsdk.resource.skin.StringTable;
import com.oblelio.fusionsdk.sdks.kkuusdk.adapter.AccountAdapter;
import com.oblelio.fusionsdk.sdks.kkuusdk.config.KkuuSdkState;
import com.oblelio.fusionsdk.sdks.kkuusdk.model.AccountItem;
import com.oblelio.fusionsdk.sdks.kkuusdk.model.GameInfo;
import com.oblelio.fusionsdk.sdks.kkuusdk.net.DynUrlManager;
import com.oblelio.fusionsdk.util.JsonUtil;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.SignUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 登录注册
 */
public final class LoginRegFragment extends RequestFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView titleText;
    private ImageView showAccountIcon;
    private Button regButton;
    private RelativeLayout regContentLayout;
    private ImageView logoImage;

    private PopupWindow accountPopup;

    /**
     * Saved AccountItem objects, rebuilt by LoadAccountsTask and sorted newest first; auto-login
     * fills index 0, and the drop-down shows the same list in the same order.
     */
    ArrayList accountList = new ArrayList();
    EditText accountInput;
    EditText passwordInput;
    /**
     * External-storage database, opened by LoadAccountsTask and closed in onDestroyView; it stays
     * null when external storage is not mounted, which saveAccount tolerates.
     */
    SQLiteDatabase sdCardDb;
    DatabaseHelper dbHelper;
    Dialog waitDialog;
    Button enterGameButton;
    /**
     * Copied from the inputs on each valid enter click, so LoginHandler can start the login later,
     * once the dynamic URLs arrive.
     */
    String account;
    String password;
    /**
     * Set in onDestroy; LoadAccountsTask reads it on its worker thread before posting the
     * auto-login.
     */
    boolean destroyed = false;
    //该页面初始的时候会进行自动登录，如果用户没有操作我们可以进行自动登录，一旦用户与界面有交互，就不要再自动登录
    boolean userInteracted = false;
    /**
     * Time in ms of the last accepted click; onClick ignores any click within 2000 ms of it.
     */
    private long lastClickTime = 0L;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The host activity must be an ObleLioSDKAcitivity, or the cast below throws; fragment
        // type 11 is recorded on it.
        super.setupLayout(savedInstanceState, "lw_fragment_login_reg");
        ((ObleLioSDKAcitivity) getActivity()).setFragmentType(11);
    }

    @Override
    public final void onLayoutReady() {
        super.onLayoutReady();
        // Styles the views that initViews looked up, so it depends on initViews having run first.
        setupExitButton(enterGameButton, StringTable.getString("lw_enter_game"));
        setupExitButton(regButton, StringTable.getString("oblelio_reg_account"));
        loadImage(showAccountIcon, "lw_input_icon_arrow");
        setupEditText(accountInput, StringTable.getString("lw_input_account"), "lw_input_top_bg", ColorTable.getColor("jy_white"));
        setupEditText(passwordInput, StringTable.getString("lw_input_pwd"), "lw_input_buttom_bg", ColorTable.getColor("jy_white"));
        loadImage(logoImage, "lw_logo");
        loadBackground(regContentLayout, "lw_login_reg_bg");
        setTextStyle(titleText, StringTable.getString("lw_account_login"),
                ColorTable.getColor("lw_link_default_color"));
    }

    @Override
    public final void initViews(View rootView) {
        super.initViews(rootView);
        // Views are looked up by tag; a missing tag returns null, and the setOnClickListener call
        // on it then throws.
        enterGameButton = (Button) rootView.findViewWithTag("lw_login_enter_game_bt");
        enterGameButton.setOnClickListener(this);
        regButton = (Button) rootView.findViewWithTag("oblelio_reg_bt");
        regButton.setOnClickListener(this);
        showAccountIcon = (ImageView) rootView.findViewWithTag("lw_show_account_ig");
        showAccountIcon.setOnClickListener(this);
        accountInput = (EditText)rootView.findViewWithTag("lw_login_account_et");
        passwordInput = (EditText)rootView.findViewWithTag("lw_login_pass_et");
        logoImage = (ImageView)rootView.findViewWithTag("lw_exit_logo_ig");
        regContentLayout = (RelativeLayout)rootView.findViewWithTag("lw_reg_content_layout");
        titleText = (TextView)rootView.findViewWithTag("lw_login_title_tv");
    }

    /**
     * 进入游戏、注册、展开已保存的账号列表
     * @param v
     */
    @Override
    public final void onClick(View v) {
        // The time is stored before validation, so a click rejected for bad input still blocks the
        // next two seconds. Example: with lastClickTime 10000, a click at 11500 is ignored, while
        // a click at 12001 is handled and moves lastClickTime to 12001.
        if((System.currentTimeMillis() - lastClickTime)>2*1000){
            lastClickTime = System.currentTimeMillis();
            if (v == enterGameButton) {
                account = accountInput.getText().toString();
                password = passwordInput.getText().toString();
                // Both values need at least 6 characters: account "player" (6) passes, but a
                // 5-character password is rejected before the format checks run.
                if(password.length() < 6 || account.length() < 6){
                    JyUtil.showTip(getActivity(), "账号和密码不能少于6位");
                    return;
                }
                if(!JyUtil.isAWPwdFormat(password)){
                    JyUtil.showTip(getActivity(), "密码只能为数字和字母");
                    return;
                }
                if(!JyUtil.isAWAccountFormat(account)){
                    JyUtil.showTip(getActivity(), "账号只能为数字、字母和_");
                    return;
                }
                //还没有动态地址时，先获取动态地址再登录
                if(KkuuSdkState.getInstance().getUrlConfig() == null || TextUtils.isEmpty(KkuuSdkState.getInstance().getUrlConfig().getLoginUrl())){
                    //初始化动态地址
                    LoginHandler handler = new LoginHandler(this , getActivity().getMainLooper());
                    // The login is deferred: InitCallbackForwarder posts message 1 to the
                    // main-looper LoginHandler, which calls startLogin with the account and
                    // password fields set above.
                    DynUrlManager.getInstance().initDynUrl(getActivity(), new InitCallbackForwarder(this, handler));
                }else{
                    startLogin(account, password);
                }
            }else if(v == regButton){
                RegisterFragment fragment = new RegisterFragment();
                View contentLayout = ResourceManager.getInstance(getActivity()).getLayout("lwsdk");
                View content = contentLayout.findViewWithTag("container");
                // Replaces this fragment with RegisterFragment in the container view found by tag
                // in the lwsdk layout.
                getActivity().getSupportFragmentManager().beginTransaction().replace(content.getId(), fragment).commit();
            }else if(showAccountIcon == v){
                if(accountList.size() <= 0){
                    JyUtil.showTip(getActivity(), StringTable.getString("lw_no_reg_account"));
                    return;
                }
                FragmentActivity activity = getActivity();
                accountPopup = new PopupWindow(activity);
                View view = ResourceManager.getInstance(getActivity()).getLayout("lw_popwin_list_layout");
                ListView lv = (ListView) view.findViewWithTag("pop_list");
                lv.setOnItemClickListener(this);
                lv.setBackgroundColor(Color.WHITE);
                //设置listview的adapter
                AccountAdapter adapter = new AccountAdapter(activity, accountList);
                lv.setAdapter(adapter);
                // 获取屏幕信息
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                final float scale = this.getResources().getDisplayMetrics().density;
                // 250 dp wide and 50 dp per row, capped at three rows. At density 2.0, 5 accounts
                // give 500 by 300 px, and 2 accounts give 500 by 200 px.
                int pWidth = (int) (250.0f * scale);
                int pHeight = (int) (50.0f * scale);
                if (accountList.size() > 3) {
                    pHeight = 3 * pHeight;
                } else {
                    pHeight = accountList.size() * pHeight;
                }
                accountPopup.setWidth(pWidth);
                accountPopup.setHeight(pHeight);
                accountPopup.setContentView(view);
                accountPopup.setBackgroundDrawable(ResourceManager.getInstance(getActivity()).getDrawable("lw_btn_white", true));
                // Focusable and outside-touchable, so a tap outside the popup closes it as well as
                // a choice in the list.
                accountPopup.setFocusable(true);
                accountPopup.setTouchable(true);
                accountPopup.setOutsideTouchable(true);
                //显示在指定控件下方
                accountPopup.showAsDropDown(accountInput, 0, 0);
            }
        }
    }

    /**
     * Sets the flag that AutoLoginRunnable checks; once it is set, a pending auto-login still
     * fills the form but does not press enter.
     */
    public final void markUserInteracted() {
        userInteracted = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads on every resume in a new thread, because LoadAccountsTask does file and database
        // work; the list and the auto-login are refreshed each time.
        new Thread(new LoadAccountsTask(this)).start();
    }

    /**
     * 组装账号信息
     * @param account
     * @return
     */
    static AccountItem createAccountInfo(String account, int gameId, String pwd, String lastLoginTime) {
        // pwd holds the stored form, hex text of encrypted bytes, and fillAccount decodes it for
        // display.
        AccountItem accountInfo = new AccountItem();
        accountInfo.setGameId(gameId);
        accountInfo.setAccount(account);
        accountInfo.setPassword(pwd);
        accountInfo.setLastLoginTime(lastLoginTime);
        return accountInfo;
    }

    static void saveAccount(SQLiteDatabase db, String account, String gamePwd) {
        // Login variant: it stamps the current game id and the current time in milliseconds as a
        // string, which AccountComparator parses as a long to rank accounts.
        saveAccount(db, account, gamePwd, KkuuSdkState.getInstance().getGameInfo().getGameId(), String.valueOf(new Date().getTime()));
    }

    /**
     * Saves the account under the given game and login time (a login: this game, now).
     */
    static void saveAccount(SQLiteDatabase db, String account, String gamePwd, int gameId, String lastLoginTime) {
        // A null or closed database is skipped silently, which is how a missing external copy is
        // tolerated.
        if(db == null || !db.isOpen()) return;
        // Updates or inserts by account: an existing row gets its game, time and password
        // replaced, and otherwise a new row is inserted. The update's where clause matches every
        // row with that account.
        Cursor cursor = db.query("jyid_game", null, "account=?", new String[]{account}, null, null, null);
        if (cursor.moveToNext()) {
            ContentValues values = new ContentValues();
            values.put("game_id", gameId);
            values.put("last_login_time", lastLoginTime);
            values.put("game_pwd", gamePwd);
            String whereClause = "account=?";
            String[] whereArgs = new String[]{account};
            db.update("jyid_game", values, whereClause, whereArgs);
        } else {
            ContentValues values = new ContentValues();
            values.put("game_id", gameId);
            values.put("last_login_time", lastLoginTime);
            values.put("account", account);
            values.put("game_pwd", gamePwd);
            db.insert("jyid_game", null, values);
        }
        cursor.close();
    }

    /**
     * 界面填充账号
     * @param account
     * @param password
     */
    void fillAccount(String account, String password){
        // Stays empty when the stored password is blank or cannot be hex-decoded or decrypted, so
        // the form never shows undecoded text.
        String gamePass = "";
        if (password != null && password.trim().length() > 0) {
            // Reverses what LoginResultRunnable stores: hex text back to bytes, then decryption
            // with the same key string.
            byte[] bytes = JyUtil.parseHexStr2Byte(password);
            if (bytes != null) {
                bytes = JyUtil.decrypt(bytes, "jysdk");
                if (bytes != null) {
                    gamePass = new String(bytes);
                }
            }
        }
        passwordInput.setText(gamePass);
        accountInput.setText(account.trim());
    }

    void startLogin(String account, String password){
        // 请求登录
        HashMap params = new HashMap();
        GameInfo oblelioGameInfo = KkuuSdkState.getInstance().getGameInfo();
        params.put("game_id", oblelioGameInfo.getGameId());
        params.put("channel", oblelioGameInfo.getChannel());
        params.put("fac_no", oblelioGameInfo.getFacNo());
        params.put("fac_type", oblelioGameInfo.getFacType());
        params.put("ip", oblelioGameInfo.getIp());
        params.put("account", account);
        params.put("password", password);
        params.put("action", "reg_login");
        // Whole seconds: 12345678 ms becomes "12345". The same string is both sent and signed, so
        // the request and its signature stay consistent.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        params.put("time", timestamp);
        // The signature covers account, password and timestamp in that order plus a fixed suffix;
        // changing the order or any of the values gives a different sign.
        String sign = SignUtil.sign(account + password + timestamp + "SIGN_KEY_PLACEHOLDER");
        params.put("sign", sign);
        StringBuffer sb = JsonUtil.toQueryString(params, "utf-8");

        waitDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        View contentView = ResourceManager.getInstance(getActivity()).getLayout("jy_custom_login_wait_dialog");
        Button button = (Button) contentView.findViewWithTag("jy_login_cancel_bt");
        setupExitButton(button, StringTable.getString("jy_cancel"));
        button.setOnClickListener(new LoginCancelListener(this));
        waitDialog.setContentView(contentView);
        // Not cancelable, so it closes only through the cancel button (LoginCancelListener) or
        // when onRequestCallback dismisses it.
        waitDialog.setCancelable(false);
        waitDialog.show();
        // An earlier cancelled login leaves state 10003, which would make LoginResultRunnable drop
        // this reply, so the state is reset to 1000 before the request is queued.
        if(KkuuSdkState.getInstance().getLoginState() == 10003){
            KkuuSdkState.getInstance().setLoginState(1000);
        }
        // Request code 101 is the one LoginResultRunnable acts on, and this fragment receives the
        // callback.
        RequestThread.getInstance().enqueue(null, KkuuSdkState.getInstance().getUrlConfig().getLoginUrl(), sb.toString(), this, 101);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Closes both handles; on the next resume LoadAccountsTask reopens the external one and
        // asks dbHelper for a writable database again.
        if(sdCardDb != null && sdCardDb.isOpen()){
            sdCardDb.close();
        }
        if(dbHelper != null){
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.close();
        }
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Acts only while a popup exists; the bounds check covers a list that LoadAccountsTask
        // rebuilt shorter after the popup was shown.
        if(accountPopup!=null){
            if(accountList.size()>position){
                AccountItem item = (AccountItem)accountList.get(position);
                fillAccount(item.getAccount(), item.getPassword());
            }
            accountPopup.dismiss();
        }
    }

    @Override
    public final boolean onRequestCallback(int what, boolean success, String data) {
        // The dialog closes whatever the outcome, before the base class judges the reply.
        if(waitDialog!= null && waitDialog.isShowing()){
            waitDialog.dismiss();
        }
        // Only a reply the base class accepts reaches LoginResultRunnable, which runs on the UI
        // thread because it reads the inputs and may finish the activity.
        success = super.onRequestCallback(what, success, data);
        if (success) {
            if(!getActivity().isFinishing()){
                getActivity().runOnUiThread(new LoginResultRunnable(this, what,data));
            }
        }
        return false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Read by LoadAccountsTask so that no auto-login is posted to a destroyed fragment.
        destroyed = true;
    }
}
