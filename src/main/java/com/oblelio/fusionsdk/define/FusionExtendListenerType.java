/*
 * Defines extended listener event codes and maps a code to a readable label. Any code not listed
 * gets "unknown_type_err".
 */
package com.oblelio.fusionsdk.define;

public class FusionExtendListenerType {
    public static final int SUBMIT_GAME_INFO_SUCCESS = 1;

    public static String getDesc(int type) {
        switch (type) {
            case SUBMIT_GAME_INFO_SUCCESS:
                return "TYPE_SUBMIT_GAME_INFO";
        }
        return "unknown_type_err";
    }
}
