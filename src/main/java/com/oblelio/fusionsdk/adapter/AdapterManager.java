/*
 * Builds the platform adapter by reflection from the configured SDK name and keeps the last one
 * built in a static field for getInstance. getInstance returns null until createAdapter has
 * succeeded once.
 */
package com.oblelio.fusionsdk.adapter;

import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.util.JyLog;

import java.util.Locale;

public final class AdapterManager {
    private static IAdapter instance = null;

    public static IAdapter getInstance() {
        return instance;
    }

    //根据SDK名称创建对应的实现类
    public static IAdapter createAdapter() {
        String sdkName = FusionConfigHelper.getInstance().getSdkName();
        if (sdkName == null || sdkName.length() <= 0) {
            JyLog.e("sdkName不能为空！");
            return null;
        }

        // The name is lowercased with the default locale, so a configured "KKUU" resolves to
        // com.oblelio.fusionsdk.adapter.SDKkkuuAdapter.
        String clsName = "com.oblelio.fusionsdk.adapter.SDK" + sdkName.toLowerCase(Locale.getDefault()) +
                "Adapter";

        try {
            instance = (IAdapter) Class.forName(clsName).newInstance();
            return instance;
        }catch (Exception e) {
            JyLog.e(e.getMessage(), e);
        }
        JyLog.e("找不到" + sdkName + "对应的实现类");
        return null;
    }
}
