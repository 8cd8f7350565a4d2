/*
 * Holds the init and login status codes and process-wide flags, a splitter for '#'-separated SDK
 * callback strings, and helpers that build "key:value" fields.
 */
package com.sdk.base;

public class SDKFunctionUtil {
    /**
     * uid字段对应的键名称
     */
    private static final String UID_KEYNAME = "uid";
    /**
     * token字段对应的键名称
     */
    private static final String TOKEN_KEYNAME = "token";

    /**
     * 初始化的状态值
     * 0表示成功;1表示失败
     */
    public static final int INITSUCCODE = 0;
    public static final int INITFAILCODE = 1;

    /**
     * 登录的状态值
     * 0表示成功;1表示失败
     */
    public static final int LOGINSUCCODE = 0;
    public static final int LOGINFAILCODE = 1;

    /**
     * 是否已经初始化
     */
    public static boolean ISINIT = false;

    /**
     * 是否已经登录
     */
    public static boolean ISLOGIN = false;

    /**
     * SDK返回的回调函数内的字符串内容解析成数组，
     * 例如 "uid:1#token:YYYYYY"或者 "1"
     *
     * @param userInfo sdk响应的字符串
     * @return 解析之后的字符串数组
     */
    public static String[] stringAnalytical(String userInfo) {
        String[] userInfoArr;
        // Input without '#' is returned as a one-element array holding it unchanged, the empty
        // string included.
        if (userInfo.indexOf('#') == -1) {
            userInfoArr = new String[]{userInfo};
            return userInfoArr;
        } else {
            int count = 0;
            char[] array = userInfo.toCharArray();
            // The count skips the first and last characters, so a leading or trailing '#' adds no
            // slot. "uid:1#token:Y" counts one '#' and gets length 2. "a#b#" also counts one,
            // because its last '#' is skipped.
            for (int i = 1; i < array.length - 1; i++) {
                if (array[i] == '#') {
                    count++;
                }
            }
            userInfoArr = new String[count + 1];

            // A single leading '#' is dropped first. Each later '#' then cuts off one element,
            // empty pieces included, and the text after the last '#' becomes the final element
            // only if it is non-empty. Traces: "#a#b" becomes "a#b" and yields ["a", "b"]; "a#b#"
            // yields ["a", "b"]; "a##b" yields ["a", "", "b"].
            int tempIndex = userInfo.indexOf('#');
            if (tempIndex == 0) {
                userInfo = userInfo.substring(tempIndex + 1);
            }
            int index = 0;
            if (userInfo.indexOf('#') != -1) {
                while (true) {
                    int indexEnd = userInfo.indexOf('#');
                    if (indexEnd != -1) {
                        userInfoArr[index++] = userInfo.substring(0, indexEnd);
                        userInfo = userInfo.substring(indexEnd + 1);
                        // 剩余部分不再含有'#'时作为最后一个元素
                        if (userInfo.indexOf('#') == -1 && userInfo.length() > 0) {
                            userInfoArr[index++] = userInfo;
                        }
                    } else {
                        break;
                    }
                }
            } else {
                // Reached when the only '#' was the leading one that was dropped, so "#abc" gives
                // ["abc"].
                userInfoArr = new String[]{userInfo};
            }
        }
        return userInfoArr;
    }

    public static String toToken(String v) {
        return TOKEN_KEYNAME + ":" + v;
    }

    public static String toUid(String v) {
        return UID_KEYNAME + ":" + v;
    }
}
