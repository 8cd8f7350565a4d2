/*
 * Shows one gift's details and lets the player claim it. setGiftParams must be called before the
 * layout is ready, since onLayoutReady reads the name, count, times and HTML description from that
 * map. Tapping the get button calls requestGift directly, or first loads the dynamic URLs and
 * hands over a UiHandler that calls requestGift once they arrive. The server reply returns through
 * onRequestCallback, which posts a GiftStatusRunnable that shows either the code dialog or a tip.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblelio.fusionsdk.request.RequestThread;
import com.oblelio.fusionsdk.resource.skin.ColorTable;
import com.oblelio.fusionsdk.resource.skin.ResourceManager;
import com.oblelio.fusionsdk.resource.skin.StringTable;
import com.oblelio.fusionsdk.sdks.kkuusdk.config.KkuuSdkState;
import com.oblelio.fusionsdk.sdks.kkuusdk.model.GameInfo;
import com.oblelio.fusionsdk.sdks.kkuusdk.net.DynUrlManager;
import com.oblelio.fusionsdk.util.JsonUtil;
import com.oblelio.fusionsdk.util.SignUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GiftGetFragment extends RequestFragment implements View.OnClickListener {
    /**
     * Gift data from setGiftParams, read by key: gift_type, gift_name, gift_num, gift_stime,
     * gift_etime and gift_desc, with the two times as Integer seconds.
     */
    private HashMap giftParams;
    private TextView nameView;
    private TextView numView;
    private TextView timeView;
    private Button getButton;
    private RelativeLayout titleLayout;
    private ImageButton backButton;

    /**
     * Rewrites each matching rule and loads the result as UTF-8 with no base URL; for example
     * "max-width:600px;" becomes "width:100%;height:auto;float:left;", while a rule with spaces or
     * another unit is left alone.
     */
    private static void loadHtml(String htmlData, WebView webView) {
        // stretch fixed max-width elements to the full view width
        Pattern pattern = Pattern.compile("(max-width:\\d+px;)");
        Matcher matcher = pattern.matcher(htmlData);
        StringBuffer stringBuffer = new StringBuffer();

        while (matcher.find()) {
            matcher.appendReplacement(stringBuffer, "width:100%;height:auto;float:left;");
        }
        matcher.appendTail(stringBuffer);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.loadDataWithBaseURL(null, stringBuffer.toString(), "text/html", "utf-8", null);
    }

    /**
     * Builds the get_gift request and queues it, with the reply arriving in onRequestCallback
     * under request code 103; without a logged-in account it shows a not-logged-in toast and stops
     * before signing.
     */
    final void requestGift() {
        HashMap<String, Object> params = new HashMap<String, Object>();

        GameInfo gameInfo = KkuuSdkState.getInstance().getGameInfo();

        int gameId = gameInfo.getGameId();

        params.put("game_id", gameId);
        params.put("server_id", gameInfo.getServerId());
        params.put("type", (String) this.giftParams.get("gift_type"));

        // Whole seconds as text, e.g. 12345678 ms becomes "12345"; the same string is sent and
        // signed.
        String time = System.currentTimeMillis() / 1000L + "";
        params.put("time", time);

        params.put("action", "get_gift");
        if (TextUtils.isEmpty(KkuuSdkState.getInstance().getAccount())) {
            Toast.makeText(getActivity(), "对不起，您还没有登录哦！", Toast.LENGTH_SHORT).show();
            return;
        }
        params.put("account", KkuuSdkState.getInstance().getAccount());
        // The signed text is game id, time and key joined with no separator, e.g. game 7 at time
        // 12345 signs "712345" followed by the key.
        params.put("sign", SignUtil.sign(gameId + time + "YOUR_SIGN_KEY"));
        StringBuffer sb = JsonUtil.toQueryString(params, "utf-8");

        // getUrlConfig() must be non-null here. onClick fetches the URL first when it is
        // missing.
        RequestThread.getInstance().enqueue(getActivity(), KkuuSdkState.getInstance().getUrlConfig().getGiftUrl(), sb.toString(), this,
                103);
    }

    /**
     * Shows the claimed code in a translucent full-screen dialog; since it can't be cancelled, the
     * close button is the way out.
     */
    final void showGiftDialog(String code, String title) {
        final Dialog dialog = new Dialog(getActivity(),
                android.R.style.Theme_Translucent_NoTitleBar);
        View view = ResourceManager.getInstance(getActivity()).getLayout("lw_custom_gift_dialog");

        TextView titleTv = (TextView) view.findViewWithTag("lw_gift_get_title_tv");
        titleTv.setText(title);

        EditText codeView = (EditText) view.findViewWithTag("lw_gift_num_show_et");

        loadButton(codeView, "", "search_edittext_unfocused");

        // The two leading spaces only pad the display; the copy button copies the unpadded code.
        codeView.setText("  " + code);

        Button copyButton = (Button) view.findViewWithTag("Lw_copy_gift_num_bt");

        loadButton(copyButton, StringTable.getString("lw_copy"), "lw_exit_button_bg");
        copyButton.setOnClickListener(new CopyClickListener(this, code));

        Button closeButton = (Button) view.findViewWithTag("lw_close_gift_dialog_bt");

        loadButton(closeButton, StringTable.getString("lw_close"), "lw_exit_bt");
        closeButton.setOnClickListener(new DismissClickListener(this, dialog));

        dialog.setContentView(view);
        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * giftParams must be set by now, and gift_stime and gift_etime must hold Integer values or the
     * casts and unboxing throw.
     */
    @Override
    public final void onLayoutReady() {
        super.onLayoutReady();

        setTextStyle(this.nameView, "", ColorTable.getColor("jy_black"));
        setTextStyle(this.numView, "", ColorTable.getColor("jy_black"));
        setTextStyle(this.timeView, "", ColorTable.getColor("jy_black"));

        setupExitButton(getButton, StringTable.getString("jy_gift_get"));
        setImageButton(backButton, "lw_back");

        loadBackground(titleLayout, "lw_title_bg");

        nameView.setText((String) giftParams.get("gift_name"));

        numView.setText("剩余礼包数量：" + giftParams.get("gift_num"));

        String timeText = "";
        int startTime = (Integer) giftParams.get("gift_stime");
        int endTime = (Integer) giftParams.get("gift_etime");
        // an end time of 0 means the gift never expires
        if (endTime == 0) {
            timeText = "礼包有效期：" + "永久有效";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.CHINA);
            // Seconds are multiplied by the long 1000L so large values don't overflow int, e.g.
            // 2000000000 * 1000 exceeds the int range but fits in a long.
            timeText = "礼包有效期：" + sdf.format(new Date(1000L * startTime)) + " - "
                    + sdf.format(new Date(1000L * endTime));
        }
        timeView.setText(timeText);
        // The description view is found here through the inherited contentView rather than bound
        // in initViews.
        WebView giftDesView = (WebView) contentView.findViewWithTag("jy_gift_des_wv");
        loadHtml((String) giftParams.get("gift_desc"), giftDesView);
    }

    /**
     * Both the back button and the get button send their clicks to this fragment's onClick.
     */
    @Override
    public final void initViews(View contentView) {
        super.initViews(contentView);
        titleLayout = (RelativeLayout) contentView.findViewWithTag("gift_title_layout");
        backButton = (ImageButton) contentView.findViewWithTag("back_bt");
        backButton.setOnClickListener(this);
        TextView titleView = (TextView) contentView.findViewWithTag("lw_second_view_titile_tv");
        titleView.setText("礼包领取");

        nameView = (TextView) contentView.findViewWithTag("jy_gift_name_tv");
        numView = (TextView) contentView.findViewWithTag("jy_gift_num_tv");
        timeView = (TextView) contentView.findViewWithTag("jy_gift_enable_time_tv");
        getButton = (Button) contentView.findViewWithTag("jy_gift_get_bt");
        getButton.setOnClickListener(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setupLayout(savedInstanceState, "jy_gift_get_fragment");
    }

    /**
     * Goes on only when the base check passes and the activity isn't finishing; the reply must
     * carry an Integer status, else unboxing throws, and the UI work is posted with runOnUiThread.
     */
    @Override
    public final boolean onRequestCallback(int requestCode, boolean status,
                                           String content) {
        if (super.onRequestCallback(requestCode, status, content) && !getActivity().isFinishing()) {
            final HashMap map = JsonUtil.toMap(content);
            final int statusCode = (Integer) map.get("status");

            final String message = (String) map.get("msg");

            getActivity().runOnUiThread(new GiftStatusRunnable(this, statusCode, map, message));

            return super.onRequestCallback(requestCode, status, content);
        }
        return false;
    }

    public final void setGiftParams(HashMap giftParams) {
        this.giftParams = giftParams;
    }

    @Override
    public final void onClick(View view) {
        if (view == this.backButton) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        } else if (view == this.getButton) {
            // A null config and an empty gift URL both trigger the fetch, so requestGift always
            // finds a gift URL when called from here.
            if (KkuuSdkState.getInstance().getUrlConfig() == null || TextUtils.isEmpty(KkuuSdkState.getInstance().getUrlConfig().getGiftUrl())) {
                // fetch the request url first, then request the gift once it arrives
                UiHandler uiHandler = new UiHandler(this, getActivity().getMainLooper());

                DynUrlManager.getInstance().initDynUrl(getActivity(),
                        new GiftGetInitCallback(this, uiHandler));
            } else {
                requestGift();
            }
        }
    }

}
