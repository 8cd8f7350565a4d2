/*
 * Game-facing entry point kept as one shared instance. init loads the SDK config, optionally
 * starts Bugly crash reporting and creates the channel adapter. It also stores the init parameters
 * and listener in FsLocalSaveHelper, then posts InitSdkTask and sends activation. Login, pay,
 * logout, exit, float view and role submission each post a small Runnable to the activity's UI
 * thread, and those tasks read the inherited adapter field when they run. Methods that reach the
 * adapter first check that it is set and otherwise do nothing or return null or false, so init
 * must come first.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.widget.Toast;

import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.ActivationHelper;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.IFusionSDK;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.payment.PaymentHelper;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.tencent.bugly.crashreport.CrashReport;

/**
* 
*  FusionSDK 默认实现
*
*/

public class FusionSDK extends FusionActivitySDK implements IFusionSDK{

	
	/**
	 * Created when the class loads; getInstance hands out this one object.
	 */
	private static FusionSDK instance = new FusionSDK();
	
	private FusionSDK(){
		
	}
	
	public static FusionSDK getInstance(){
		if(instance == null){
            instance = new FusionSDK();
        }
        return instance;
	}
	
	public static String getVersion(){
		return "2.0";
	}
	
    @Override
    public void submitGameRoleInfo(Activity activity, final GameRoleInfo info) {
    	if(adapter != null)
		{
    		activity.runOnUiThread(new SubmitRoleInfoTask(this,activity,info));
		}
    }
	
	@Override
	public void init(final Activity activity, final FsInitParams params, FsListener listener) {
		// Without a loadable config, init stops here: it shows a toast and calls onInitFailed, and
		// no adapter is created, so adapter-backed calls stay no-ops.
		if (!FusionConfigHelper.getInstance().setSdkConfig(activity)) {
			String tip = "找不到SDK配置,请检查assets文件下是否有配置文件!";
			showToast(activity,tip);
			notifyInitFailed(listener,tip);
			return;
		}
		String isBugly = FusionConfigHelper.getInstance().getSdkParam("is_bugly");
        // Crash reporting starts only when is_bugly is exactly "1"; a missing or different value
        // skips it.
        if(isBugly != null && "1".equals(isBugly))
        {
        	// Bugly上灌渠道号=游戏名字+渠道名字+fs_appid
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(activity);
            String fsAppId = FusionConfigHelper.getInstance().getSdkParam("fs_app_id");
            String sdkName = FusionConfigHelper.getInstance().getSdkParam("sdk_name");
            // The channel label is the app name, sdk_name and fs_app_id joined by underscores,
            // e.g. Demo, abc and 100 give Demo_abc_100; a missing parameter appears as the text
            // null.
            String channel = JyUtil.getAppName(activity, activity.getPackageName()) + "_"+sdkName+"_"+fsAppId;
        	strategy.setAppChannel(channel);//设置渠道
            strategy.setAppPackageName(activity.getPackageName());//设置包名
            CrashReport.initCrashReport(activity.getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
        }
		
		// Every init call creates a new adapter that replaces any earlier one.
		adapter = AdapterManager.createAdapter();
		if(adapter == null)
		{
			String tip = "初始化SDK适配器失败";
			JyLog.e(tip);
			showToast(activity,tip);
			notifyInitFailed(listener,tip);
		}
		else{
			try{
				FsLocalSaveHelper.getInstance().setFsInitParams(params);
				FsLocalSaveHelper.getInstance().setFsListener(listener);
				adapter.setAppActivity(activity);
				// Only SCREEN_ORIENTATION_LANDSCAPE counts as landscape; sensor or reverse
				// landscape is passed as false, which callers can correct later through
				// setIsLandScape.
				adapter.setIsLandScape(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				// When init is called on the UI thread, runOnUiThread runs initSDK at once, before
				// activation is sent; from another thread the two can run in either order.
				activity.runOnUiThread(new InitSdkTask(this,activity));
				ActivationHelper.getInstance(activity).sendActivation();
			}
			catch(Exception ex){
				JyLog.e("fusioninitSDK exception=" + ex.getMessage(),ex);
				String tip = "初始化融合SDK失败";
				showToast(activity,tip);
				// The listener gets the exception message, while the toast shows only a generic
				// failure text.
				notifyInitFailed(listener,ex.getMessage());
			}
		}
	}
	
	@Override
	public void login(final Activity activity,final String loginPlatform)
	{
		try{
			if(adapter != null)
	        {
				adapter.setAppActivity(activity);
				// The platform is saved before the task is posted; LoginTask then uses the logout
				// state in FsLocalSaveHelper to choose between switchLogin and login.
				FsLocalSaveHelper.getInstance().setLoginPlatform(loginPlatform);
				activity.runOnUiThread(new LoginTask(this,activity,loginPlatform));
	        }
		}
		catch(Exception ex){
			// Catches failures in the setup above, and in LoginTask only when login is called on
			// the UI thread, since runOnUiThread then runs the task at once; the toast appears
			// only if isShowErrTip allows it.
			JyLog.e("fusionlogin exception=" + ex.getMessage(),ex);
			if(FsLocalSaveHelper.getInstance().isShowErrTip()){
				showToast(activity,"登录融合SDK失败，" + ex.getMessage());
			}
		}
	}
	
	@Override
	public void pay(final Activity activity,final FsPayParams payParams,final GameRoleInfo gameInfo) {
		try{
			if(adapter != null){
				// A numeric is_sandbox value such as "1" becomes setIsSandbox(1); a null or empty
				// value leaves payParams untouched, and a non-numeric value is only logged as a
				// warning.
				String isSandbox = adapter.getSdkParam("is_sandbox");
				if(isSandbox != null && isSandbox.length() > 0){
					try {
						payParams.setIsSandbox(Integer.parseInt(isSandbox));
					}
					catch (NumberFormatException e) {
						JyLog.w(e.getMessage(),e);
					}
				}

				// Changes gameInfo in place, so PayTask receives a non-empty game name.
				fillGameName(activity,gameInfo);
				FsLocalSaveHelper.getInstance().setFsPayParams(payParams);
				// Preparation runs on the calling thread, before startPay is posted.
				PaymentHelper.prepare(activity);
				// The platform passed on is the SDK name from the config, read now, and not the
				// adapter's getSdkName.
				activity.runOnUiThread(new PayTask(this,activity,
						FusionConfigHelper.getInstance().getSdkName(),payParams,gameInfo));
			}
		}
		catch(Exception ex){
			JyLog.e("fusionpay exception=" + ex.getMessage(),ex);
			if(FsLocalSaveHelper.getInstance().isShowErrTip()){
				showToast(activity,"充值融合SDK失败，" + ex.getMessage());
			}
		}
	}
	
	@Override
	public void setIsLandScape(boolean isLandScape)
	{
		if(adapter != null)
		{
			adapter.setIsLandScape(isLandScape);
		}
	}
	
	@Override
	public void showFloatView(final Activity activity, final boolean isShow) {
		if(adapter != null)
		{
			activity.runOnUiThread(new FloatViewTask(this,activity,isShow));
		}
	}
	
	@Override
	public boolean isSupportMethod(String methodName) {
		boolean isSupport = false;
		if(adapter != null)
		{
			isSupport = adapter.isSupportMethod(methodName);
		}
		return isSupport;
	}
	
	@Override
	public void logout(final Activity activity) {
		if(adapter != null)
		{
			activity.runOnUiThread(new LogoutTask(this,activity));
		}
	}

	@Override
	public void exit(final Activity activity) {
		if(adapter != null)
		{
			activity.runOnUiThread(new ExitTask(this,activity));
		}
	}

	@Override
	public boolean isShowExitDialog() {
		return adapter==null?false:adapter.isShowExitDialog();
	}

	@Override
	public String callFunction(Activity activity, int functionId, String jsonData) {
		String ret = null;
		if(adapter != null)
		{
			// Returns whatever the adapter returns, or null when init has not created an adapter.
			ret = adapter.callFunction(activity, functionId, jsonData);
		}
		return ret;
	}
	
    @Override
    public String getExtrasConfig(String key){
		return (adapter!=null)?adapter.getExtrasConfig(key):null;
	}

	@Override
	public String getSdkName() {
		String sdkName = null;
		if(adapter != null){
			sdkName = adapter.getSdkName();
		}
		return sdkName;
	}
    
    private static void showToast(Context context,String info){
    	Toast.makeText(context, info,Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Sends the fixed codes 1 and -1 with the message; a null listener is skipped, so init may be
     * called without one.
     */
    private static void notifyInitFailed(FsListener listener,String info){
    	if(listener != null){
    		listener.onInitFailed(1, -1, info);
    	}
    }
    
    /**
     * Both login outcomes only close the login dialog that LoginTask may have shown.
     */
    public void onLoginSuccess(){
    	//完成登录流程
    	LoginDialogHelper.getInstance().dismissDialog();
    }
    
    public void onLoginFail(){
    	LoginDialogHelper.getInstance().dismissDialog();
    }
    
    public void setLoginDialog(final Activity activity,
			boolean isEnable, int adId){
    	// Stores the enable flag and id in LoginDialogHelper; LoginTask shows the dialog only when
    	// it is enabled and the adapter uses one.
    	LoginDialogHelper.getInstance().init(activity, isEnable, adId);
	}
    
    /**
     * Used by pay and by SubmitRoleInfoTask: a null or empty game name is replaced in place by the
     * app's label, e.g. an empty name in an app labelled Demo becomes Demo; info must not be null.
     */
    static void fillGameName(Activity activity,GameRoleInfo info){
    	String gameName = info.getGameName();
    	if(gameName == null || gameName.length() == 0){
    		gameName = JyUtil.getAppName(activity, activity.getPackageName());
    		info.setGameName(gameName);
    	}
    }
}
