/*
 * Maps color names to hex strings. An empty name or an unknown key returns white, "#ffffff".
 */
package com.oblelio.fusionsdk.resource.skin;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class ColorTable {

    private static Map colors = new HashMap();

    static {
        colors.put("lw_link_default_color", "#FD8325");
        colors.put("jy_black", "#000000");
        colors.put("jy_white", "#ffffff");
    }


    public static String getColor(String text) {
        // For example, getColor("jy_black") returns "#000000", while getColor("other") and
        // getColor("") both return "#ffffff".
        return TextUtils.isEmpty(text) ? "#ffffff" : colors.get(text) == null ? "#ffffff" : (String) colors.get(text);
    }
}
