/*
 * Fixed values for the payment and logging layer, plus helpers that prefix a value with its field
 * key. They produce "key:value" pieces such as "uid:42", the same form shown in the example that
 * SDKFunctionUtil.stringAnalytical splits.
 */
package com.sdk.base;

public class SDKUtil {
    /**
     * 调试日志使用的tag字符串
     */
    public static final String LOG_TAG = "acmegame";

    /**
     * 支付平台切换开关
     */
    public static final int switch_pay = 1;
    /**
     * 支付平台的设备类型，默认2为手机
     */
    public static final int pay_type = 2;
    /**
     * 支付平台的使用SDK的游戏ID，默认为0
     */
    public static final int pay_ext_sdk_uid = 0;
    /**
     * 角色创建时间标识
     */
    public static final int role_create_time = 1;
    /**
     * 支付的所附带的数据属性
     * 是否要通知充值的仙玉数量
     */
    public static final int notify_ext_silver = 0;

    /**
     * 时间对应的键名称
     */
    public static final String TIME_KEYNAME = "time";

    /**
     * uid字段对应的键名称
     */
    public static final String UID_KEYNAME = "uid";

    /**
     * token字段对应的键名称
     */
    public static final String TOKEN_KEYNAME = "token";
    /**
     * The key text is used verbatim, so any code that parses these pieces must match this exact
     * spelling.
     */
    public static final String EXTENDPARAM_KEYNAME = "extenparam";

    /**
     * 用户ID加参数名称
     *
     * @param v 用户id，一般是数字
     */
    public static String toUid(String v) {
        return UID_KEYNAME + ":" + v;
    }
    
    /**
     * 用户token加参数名称
     *
     * @param v 用户token
     */
    public static String toToken(String v) {
        return TOKEN_KEYNAME + ":" + v;
    }
    
    /**
     * For example, toTime("100") returns "time:100". v is not escaped, so a ':' or '#' inside it
     * passes through unchanged.
     */
    public static String toTime(String v) {
    	return TIME_KEYNAME + ":" + v;
    }
    
    public static String toExtendParam(String v) {
    	return EXTENDPARAM_KEYNAME + ":" + v;
    }
}
