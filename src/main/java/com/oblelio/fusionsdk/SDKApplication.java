/*
 * Application base class that loads the SDK config during attachBaseContext and builds a
 * channel-specific IApplicationListener by reflection. It then relays the attach,
 * configuration-change and create events to that listener. When no listener class exists for the
 * configured SDK, the relays are skipped.
 */
package com.oblelio.fusionsdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.IApplicationListener;
import com.oblelio.fusionsdk.util.JyLog;

import java.util.Locale;

public class SDKApplication extends Application {
	
	private IApplicationListener appListener;
	/**
	 * 创建应用监听
	 */
	private static IApplicationListener createApplicationListener(){
		IApplicationListener listener = null;
		String sdkName = FusionConfigHelper.getInstance().getSdkName();
		// The class name comes from the config's SDK name, e.g. Demo gives
		// com.oblelio.fusionsdk.adapter.SDKdemoApplication; the class needs a public no-argument
		// constructor, and any of the caught failures leaves the listener null.
		String sdkClassName = "com.oblelio.fusionsdk.adapter.SDK" +
				sdkName.toLowerCase(Locale.getDefault()) + "Application";
		try {
			listener = (IApplicationListener) Class.forName(sdkClassName).newInstance();
		} catch (ClassNotFoundException e) {
			//Debug用
			Log.d("sdkName","未找到对应类:" + sdkClassName);
		} catch (InstantiationException e) {
			JyLog.e(e.getMessage(), e);
			JyLog.e("创建" + sdkClassName + "失败");
		} catch (IllegalAccessException e) {
			JyLog.e(e.getMessage(), e);
		}
		return listener;
	}
	
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
		// The config is loaded here, after MultiDex, because createApplicationListener reads the
		// SDK name from it.
		FusionConfigHelper.getInstance().setSdkConfig(this);
		appListener = createApplicationListener();
    	if(appListener != null)appListener.onProxyAttachBaseContext(base);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	if(appListener != null)appListener.onProxyConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if(appListener != null)appListener.onProxyCreate(this);
    }
}
