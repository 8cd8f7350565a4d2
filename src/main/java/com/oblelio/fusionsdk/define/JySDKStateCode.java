/*
 * Login codes are in the 1000s and pay codes in the 2000s; FusionApi sends LOGIN_FAIL with type 2.
 */
package com.oblelio.fusionsdk.define;

/**
 * Codes passed to the FsListener failure callbacks.
 */
public class JySDKStateCode {
    public static final int JYFUSIONSDK_LOGIN_FAIL = 1001;
    public static final int JYFUSIONSDK_LOGIN_CANCEL = 1002;
    public static final int JYSDK_PAY_FAIL = 2001;
}
