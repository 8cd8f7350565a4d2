/*
 * Payment chooser screen: it shows product, amount and exchange rate, hides each payment method
 * whose launch extras are missing from the starting intent, and on a tap hands that same intent to
 * the matching launcher or starts HeepayWXActivity. BaseActivity.setupLayout inflates the layout
 * and must run initView, which binds views by tag, before onCreate fills them; onLayoutReady then
 * loads images and backgrounds. Outcomes reach the FsListener through notifyPayResult, and the
 * success and back-key paths close the pages registered with PayStateReset, this one among them.
 * The wx button is disabled on tap and all four are re-enabled in onResume.
 */
package com.oblelio.fusionsdk.payment.jyoupay;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.helper.AdvHelper;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.payment.PaymentHelper;
import com.oblelio.fusionsdk.payment.jyoupay.launch.WxWapPay;
import com.oblelio.fusionsdk.payment.jyoupay.launch.YeepayLauncher;
import com.oblelio.fusionsdk.resource.base.BaseActivity;
import com.oblelio.fusionsdk.resource.skin.ResourceManager;
import com.oblelio.fusionsdk.resource.skin.StringTable;
import com.oblelio.fusionsdk.resource.skin.ViewDrawableUtil;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.LoadingProgressDialog;

public class MainPaymentActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout wxButton;
    private LinearLayout bankButton;
    private LinearLayout alipayButton;
    private LinearLayout cardButton;
    private LinearLayout moreButton;
    private LinearLayout actionButton;
    private TextView actionDownText;
    private TextView productText;
    private TextView numberText;
    private TextView valueText;
    private TextView exchangeText;
    private ImageView alipayLogo;
    private ImageView wxLogo;
    private ImageView bankLogo;
    private ImageView cardLogo;
    private ImageView alipayGoIcon;
    private ImageView wxGoIcon;
    private ImageView bankGoIcon;
    private ImageView cardGoIcon;

    private MainPaymentActivity selfActivity;
    private Intent payIntent;
    private FsListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views read below are only assigned in initView, so setupLayout must reach it before
        // this method continues.
        super.setupLayout(savedInstanceState, "jy_act_mainpay_layout");

        PayStateReset.add(MainPaymentActivity.this);

        selfActivity = this;
        Intent intent = getIntent();
        // Kept whole so onClick can pass every extra on to the chosen launcher.
        payIntent = intent;
        listener = FsLocalSaveHelper.getInstance().getFsListener();

        String rmb = intent.getStringExtra("rmb");
        int goldNum = 0;
        String productName = "元宝";
        // Defaults apply when FsPayParams is absent: product label "元宝" and a rate of 10.
        String exchangeGoldNum = "10";
        FsPayParams payParams = FsLocalSaveHelper.getInstance().getFsPayParams();
        if (payParams != null) {
            productName = payParams.getGoodsName();
            exchangeGoldNum = String.valueOf(payParams.getExchangeGoldRate());
        }
        // Gold count is rmb times the rate, rounded to nearest, e.g. rmb "6" with rate 10 gives 60
        // and "0.99" gives 10 (9.9 rounded). An empty rmb leaves the count at 0.
        if (!TextUtils.isEmpty(rmb)) {
            // without pay params the default exchange rate is used
            goldNum = payParams != null
                    ? Math.round(Float.parseFloat(rmb) * payParams.getExchangeGoldRate())
                    : Math.round(Float.parseFloat(rmb) * Float.parseFloat(exchangeGoldNum));
        }
        productText.setText(productName);
        // setColoredText paints only the value red; goldNum is at least "0", so the count line is
        // always set.
        setColoredText(numberText, "数量：", String.valueOf(goldNum));
        setColoredText(valueText, "总价：", "￥" + rmb);
        exchangeText.setText("(1元=" + exchangeGoldNum + productName + ")");

        //隐藏掉不可用的支付方式，首先隐藏支付宝------ start
        String subject = intent.getStringExtra("subject");
        String body = intent.getStringExtra("body");
        String notifyUrl = intent.getStringExtra("notifyUrl");
        String outTradeNo = intent.getStringExtra("outTradeNo");
        String partner = intent.getStringExtra("partner");
        String sellerID = intent.getStringExtra("sellerID");
        String myPrivateKey = intent.getStringExtra("myPrivateKey");
        // Alipay needs all seven extras; any single empty one hides its button.
        if (TextUtils.isEmpty(subject)||TextUtils.isEmpty(body)||TextUtils.isEmpty(notifyUrl)
                ||TextUtils.isEmpty(outTradeNo)||TextUtils.isEmpty(partner)
                ||TextUtils.isEmpty(sellerID)||TextUtils.isEmpty(myPrivateKey)) {
            alipayButton.setVisibility(View.GONE);
        }
        //隐藏掉不可用的支付方式，首先隐藏支付宝------ end

        //隐藏的不可用支付方式--银行卡和信用卡 -------- start
        String myYeePayUrl = intent.getStringExtra("myYeePayUrl");
        String myYeePaySuccessUrl = intent.getStringExtra("myYeePaySuccessUrl");
        // Bank and card share the same two extras, so both hide together when either is missing.
        if (TextUtils.isEmpty(myYeePayUrl) || TextUtils.isEmpty(myYeePaySuccessUrl)) {
            bankButton.setVisibility(View.GONE);
            cardButton.setVisibility(View.GONE);
        }
        //隐藏的不可用支付方式--银行卡和信用卡 -------- end

        //隐藏的不可用支付方式--微信支付 -------- start
        String heepayUrl = intent.getStringExtra("heePayUrl");
        String heepaySuccessUrl = intent.getStringExtra("heePaySuccessUrl");
        String swiftPassWXParamsStr = intent.getStringExtra("swiftPassWXPayParams");
        // Unlike the others, the wx button stays when any one of its three extras is present,
        // since either the heepay pair or the swiftPass params can serve it in onClick; it is
        // hidden separately when WEIXIN_PACKAGE is not installed.
        if(TextUtils.isEmpty(heepayUrl)&&TextUtils.isEmpty(heepaySuccessUrl)&&TextUtils.isEmpty(swiftPassWXParamsStr)){
            wxButton.setVisibility(View.GONE);
        }
        if(!AdvHelper.isPackageInstalled(MainPaymentActivity.this, PaymentHelper.WEIXIN_PACKAGE)){
            wxButton.setVisibility(View.GONE);
        }
        //隐藏的不可用支付方式--微信支付 -------- end
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        // Views are looked up by tag, matching the layout inflated by name; moreButton gets no
        // click listener and is only revealed through actionButton.
        wxButton = (LinearLayout)root.findViewWithTag("jy_paytype_item_wx");
        bankButton = (LinearLayout)root.findViewWithTag("jy_paytype_item_bank");
        alipayButton = (LinearLayout)root.findViewWithTag("jy_paytype_item_alipay");
        cardButton = (LinearLayout)root.findViewWithTag("jy_paytype_item_card");
        moreButton = (LinearLayout)root.findViewWithTag("jy_paytype_item_more");
        actionButton = (LinearLayout)root.findViewWithTag("jy_paytype_item_action");
        actionDownText = (TextView)root.findViewWithTag("jy_paytype_action_down_tv");

        productText = (TextView) root.findViewWithTag("jy_paytype_product_tv");
        numberText = (TextView) root.findViewWithTag("jy_paytype_number_tv");
        valueText = (TextView) root.findViewWithTag("jy_paytype_value_tv");
        exchangeText = (TextView) root.findViewWithTag("jy_paytype_exchange_tv");

        alipayLogo = (ImageView)root.findViewWithTag("jy_paytype_alipay_logo_iv");
        wxLogo = (ImageView)root.findViewWithTag("jy_paytype_item_wx_logo_iv");
        bankLogo = (ImageView)root.findViewWithTag("jy_paytype_item_bank_logo_iv");
        cardLogo = (ImageView)root.findViewWithTag("jy_paytype_item_card_logo_iv");
        alipayGoIcon = (ImageView)root.findViewWithTag("jy_paytype_alipay_go_iv");
        wxGoIcon = (ImageView)root.findViewWithTag("jy_paytype_item_wx_go_iv");
        bankGoIcon = (ImageView)root.findViewWithTag("jy_paytype_item_bank_go_iv");
        cardGoIcon = (ImageView)root.findViewWithTag("jy_paytype_item_card_go_iv");


        wxButton.setOnClickListener(this);
        bankButton.setOnClickListener(this);
        alipayButton.setOnClickListener(this);
        cardButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    @Override
    public final void onLayoutReady() {
        super.onLayoutReady();
        loadImage(alipayLogo, "jy_pay_alipay_bg");
        loadImage(wxLogo, "jy_pay_wx_bg");
        loadImage(bankLogo, "jy_pay_bank_bg");
        loadImage(cardLogo, "jy_pay_card_bg");
        loadImage(alipayGoIcon, "jy_pay_back_bg");
        loadImage(wxGoIcon, "jy_pay_back_bg");
        loadImage(bankGoIcon, "jy_pay_back_bg");
        loadImage(cardGoIcon, "jy_pay_back_bg");
        // Each button gets a pressed-state background built from the two named drawables.
        ViewDrawableUtil.setBackground(alipayButton, resources.getStateDrawable("abc_list_pressed_holo", "abc_list_pressed_holo_light"));
        ViewDrawableUtil.setBackground(wxButton, resources.getStateDrawable("abc_list_pressed_holo", "abc_list_pressed_holo_light"));
        ViewDrawableUtil.setBackground(bankButton, resources.getStateDrawable("abc_list_pressed_holo", "abc_list_pressed_holo_light"));
        ViewDrawableUtil.setBackground(cardButton, resources.getStateDrawable("abc_list_pressed_holo", "abc_list_pressed_holo_light"));

        actionDownText.setText(StringTable.getString("jy_pay_msg_down"));
        actionDownText.setSingleLine(true);
        Drawable drawable = ResourceManager.getInstance(selfActivity).getDrawable("jy_pay_more_bg1", false);
        // setCompoundDrawables needs explicit bounds, so the drawable's minimum size is set first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        actionDownText.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Each branch compares against a stored view, so exactly one launch path runs per tap.
     */
    @Override
    public void onClick(View view) {
        if (view == alipayButton) {
            YeepayLauncher.getInstance().startAlipay(selfActivity, alipayButton, payIntent);
        }

        if (view == wxButton) {
            //调用微信支付
            String heepayUrl = payIntent.getStringExtra("heePayUrl");
            String heepaySuccessUrl = payIntent.getStringExtra("heePaySuccessUrl");
            String swiftPassWXParamsStr = payIntent.getStringExtra("swiftPassWXPayParams");
            String weixinPayType = payIntent.getStringExtra("weixinPayType");
            // Blocks repeat taps while the launch is under way; onResume makes it clickable again.
            wxButton.setClickable(false);
            if (!TextUtils.isEmpty(weixinPayType)) {
                // Type "weixinheepay" selects the HeepayWXActivity path; any other non-empty type
                // uses WxWapPay with the swiftPass params. Missing data in either path is only
                // logged.
                if (weixinPayType.equals("weixinheepay")) {
                    if (!TextUtils.isEmpty(heepayUrl) && !TextUtils.isEmpty(heepaySuccessUrl)) {
                        if (AdvHelper.isPackageInstalled(selfActivity, PaymentHelper.WEIXIN_PACKAGE)) {
                            Intent intent = new Intent();
                            // Read here under "heePayUrl" but passed on as "heepayUrl", the key
                            // HeepayWXActivity reads.
                            intent.putExtra("heepayUrl", heepayUrl);
                            intent.putExtra("heePaySuccessUrl", heepaySuccessUrl);
                            intent.setClass(selfActivity, HeepayWXActivity.class);
                            selfActivity.startActivity(intent);
                        } else {
                            JyLog.e("汇付宝微信支付错误，该设备没有安装微信APP");
                        }
                    } else {
                        JyLog.e("汇付宝微信支付错误，参数不全，请检查汇付宝微信参数");
                    }
                } else {
                    if (!TextUtils.isEmpty(swiftPassWXParamsStr)) {
                        WxWapPay.pay(selfActivity, swiftPassWXParamsStr);
                    } else {
                        JyLog.e("威富通微信支付错误，参数不全，请检查威富通微信参数");
                    }
                }
            } else {
                JyLog.e("微信支付 未传递微信支付类型参数");
            }
        }
        if (view == bankButton) {
            // Bank and card take the same launcher call and differ only in the button passed.
            YeepayLauncher.startYeepay(selfActivity, bankButton, payIntent);
        }
        if (view == cardButton) {
            YeepayLauncher.startYeepay(selfActivity, cardButton, payIntent);
        }
        if (view == actionButton) {
            // Reveals the extra methods once; no path hides moreButton again.
            if(moreButton.getVisibility()== View.GONE){
                moreButton.setVisibility(View.VISIBLE);
                actionDownText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables all method buttons when the user comes back from a launched payment page.
        alipayButton.setClickable(true);
        wxButton.setClickable(true);
        bankButton.setClickable(true);
        cardButton.setClickable(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a non-null result is handled; its "resultCode" extra must equal "success" ignoring
        // case, e.g. "SUCCESS", to count as paid. Success reports to the listener and closes all
        // registered pages; anything else shows an unpaid tip and leaves the chooser open.
        if(data!=null){
            Bundle bundle = data.getExtras();
            String code = bundle.getString("resultCode");
            if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase("success")) {
                JyUtil.showTip(MainPaymentActivity.this, "恭喜，支付成功！");
                notifyPayResult(true, 0, "");
                PayStateReset.finishAll();
            }else {
                JyUtil.showTip(MainPaymentActivity.this, "订单未支付");
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the shared progress dialog when this screen goes away.
        LoadingProgressDialog.getInstance().disProgressDialog();
        // Pairs with the add in onCreate.
        PayStateReset.remove(MainPaymentActivity.this);
    }

    /**
     * Colours only the value part red: for label "数量：" and value "60" the span runs from index 3
     * to 5. If either part is empty the TextView is left untouched.
     */
    private static void setColoredText(TextView textView, String label, String value) {
      if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(value)) {
        String text = label + value;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(Color.RED), label.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
      }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The first back press counts as a cancelled payment: it reports failure with code -1,
        // closes every registered page and consumes the key; repeats from a held key go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            notifyPayResult(false,-1,"支付失败");
            PayStateReset.finishAll();
            handled = true;
        }else{
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Single place for listener callbacks; failures always pass 2 as the first argument, and a
     * missing listener only produces a log line.
     */
    private void notifyPayResult(boolean isSuccess,int errorCode,String msg){

        if (listener != null) {
            if (isSuccess) {
                listener.onPaySuccess();
            } else {
                listener.onPayFailed(2, errorCode, msg);
            }
        } else {
            JyLog.e("afterPaySDK，未设置SDK支付监听器,无法回调支付结果");
        }
    }
}
