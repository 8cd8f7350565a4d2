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
	
	private IApplicationListener appLiscener;
	/**
	 * 创建应用监听
	 */
	private static IApplicationListener createApplicationListener(){
		IApplicationListener listener = null;
		String sdkName = FusionConfigHelper.getInstance().getSdkName();
		String sdkClassName = "com.oblelio.fusionsdk.adapter.SDK" +
				sdkName.toLowerCase(Locale.getDefault()) + "Application";
		Class<?> classType;
		try {
			classType = Class.forName(sdkClassName);
			listener = (IApplicationListener)classType.newInstance();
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
        // MultiDex goes first so that later code can load classes from secondary dex files. The
        // config must be loaded before createApplicationListener reads the SDK name from it.
        MultiDex.install(this);
		FusionConfigHelper.getInstance().setSdkConfig(this);
		appLiscener = createApplicationListener();
    	if(appLiscener != null)appLiscener.onProxyAttachBaseContext(base);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	if(appLiscener != null)appLiscener.onProxyConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if(appLiscener != null)appLiscener.onProxyCreate(this);
    }
}
