/*
 * Holds string ids for login platforms and SDKs, and tells whether a platform id is a Tencent one.
 */
package com.oblelio.fusionsdk.define;

public class FusionPlatform {
    public static String Platform_QQ = "qq";
    public static String Platform_WX = "weixin";

    public static String Platform_KKUU = "kkuu";

    public static String SDK_YSDK = "ysdk";
    public static String SDK_KKUU = "kkuu";

    /**
     * Calls equals on the current Platform_QQ and Platform_WX values, so a null argument gives
     * false; matching is case-sensitive.
     */
    public static boolean isTencentPlatform(String platform) {
        if (Platform_QQ.equals(platform)) {
            return true;
        }

        if (Platform_WX.equals(platform)) {
            return true;
        }

        return false;
    }
}
