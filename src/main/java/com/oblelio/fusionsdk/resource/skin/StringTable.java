/*
 * Holds the SDK's Chinese UI texts in a static name-to-text table. getString returns "" for an
 * empty key, an unknown key or an empty value.
 */
package com.oblelio.fusionsdk.resource.skin;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class StringTable {

    /**
     * A raw map filled once in the static block; getString only reads it.
     */
    private static Map strings = new HashMap();

    static {
        strings.put("kkuu_sdk_ver_name", "版本号：1.4.0");
        strings.put("oblelio", "示例");
        strings.put("txtChongZhiJiner", "充值金额:");
        strings.put("txtLijiZhifu", "立即支付");
        strings.put("lw_one_key_register", "一键注册");
        strings.put("lw_enter_game", "进入游戏");

        strings.put("lw_input_pwd", "请输入密码");

        strings.put("txtLianxiKefuQQ", "提示：若遇到无法到账的情况，请联系客服QQ：");
        strings.put("lw_input_account", "请输入账号");
        // This entry is only the hint text shown to users; nothing here checks account length or
        // characters.
        strings.put("jy_input_6_16_num_or_english_account", "帐号由6-16位数字、字母组成");
        // As with the account hint, this password rule exists only as text.
        strings.put("jy_input_6_16_num_or_english_pwd", "密码支持6-16位字母、数字");

        strings.put("forget_pew", "忘记密码");
        strings.put("lw_account_login", "DEMO账号登录");
        strings.put("jy_account_reg", "DEMO账号注册");
        strings.put("oblelio_reg_account", "注册账号");
        strings.put("login_cancel", "登录取消");
        strings.put("request_fail", "网络请求失败");

        // An error text for showing the floating window before it has been created; the table
        // itself does not check this.
        strings.put("show_floatviwe_before_create","调用悬浮窗显示方法之前必须先创建悬浮窗");

        strings.put("lw_forum", "论坛");
        strings.put("lw_gift", "礼包");
        strings.put("lw_account", "账户");
        strings.put("lw_help", "帮助");
        strings.put("jy_sure", "确认");
        strings.put("jy_back", "返回");
        strings.put("jy_cancel", "取消");
        strings.put("lw_recommended", "推荐");
        strings.put("lw_hide", "隐藏");
        strings.put("lw_platform", "DEMO游戏平台");
        strings.put("lw_gift_center", "礼包中心");
        strings.put("lw_help_center", "帮助中心");
        strings.put("lw_recomemnd_center", "游戏推荐");
        strings.put("lw_gift_name", "礼包名");
        strings.put("jy_game_player", "DEMO游戏玩家");
        strings.put("jy_modify_pass", "修改密码");
        strings.put("lw_gift_get_success", "领取成功");
        strings.put("lw_copy", "复制");
        strings.put("lw_close", "关闭");
        strings.put("jy_recharge_reorder", "充值记录");
        strings.put("lw_no_reg_account", "您还未有注册的账号");
        strings.put("lw_order_num", "订单号");
        strings.put("lw_game_name2", "游戏名");
        strings.put("lw_pay_money", "金额(元)");
        strings.put("lw_pay_time", "时间");
        strings.put("lw_your_account", "你的账号为：");
        strings.put("lw_current_pwd", "当前密码");
        strings.put("lw_new_pwd", "新密码");
        strings.put("confirm_commit", "确认提交");
        strings.put("logout", "退出登录");
        strings.put("jy_gift_get", "领取");
        // The texts from here to "jy_pay_type_card" are the labels for the payment methods.
        strings.put("jy_pay_type_title", "支付方式：");
        strings.put("jy_pay_type_wx", "微信支付");
        strings.put("jy_pay_type_bank", "银行卡支付");
        strings.put("jy_pay_type_alipay", "支付宝支付");
        strings.put("jy_pay_type_card", "信用卡支付");
        // "jy_pay_msg_down" and "jy_pay_msg_up" hold the paired texts for expanding and collapsing
        // the extra payment methods.
        strings.put("jy_pay_msg_down", "更多支付方式");
        strings.put("jy_pay_msg_up", "收起");
        strings.put("jy_progressbar_text", "页面加载中");
    }

    public static String getString(String text) {
        // For example, getString("jy_sure") returns "确认", and getString("missing") returns "".
        return TextUtils.isEmpty(text) ? "" : (TextUtils.isEmpty((CharSequence) strings.get(text))) ? "" : (String) strings.get(text);

    }
}
