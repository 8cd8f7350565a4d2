/*
 * Sends user info to a remote task endpoint and checks whether a package is present on the device.
 * postUserInfo encodes the map as a UTF-8 query string and queues it on RequestThread with request
 * type 105. SdkAccountCallback receives the reply.
 */
package com.oblelio.fusionsdk.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.oblelio.fusionsdk.request.RequestThread;
import com.oblelio.fusionsdk.util.JsonUtil;

import java.util.HashMap;

public final class AdvHelper {
	
	/**
	 * info becomes the request body. accountInfo is kept by the callback and saved only when the
	 * server answers status 1.
	 */
	public static void postUserInfo(Context context, HashMap info, String accountInfo) {
		StringBuffer query = JsonUtil.toQueryString(info, "utf-8");
		String url = "https://adv.example/index.php?m=task&a=postUser";
		RequestThread.getInstance().enqueue(null, url, query.toString(),
				new SdkAccountCallback(context,accountInfo), 105);
	}
	
	public static boolean isPackageInstalled(Context context, String pkgName) {  
	    boolean retVal = true;  
	  
	    // A null or empty name counts as not installed, and so does a missing package. Any other
	    // failure from the lookup is rethrown as Resources.NotFoundException.
	    if (!TextUtils.isEmpty(pkgName)) {  
	        PackageManager pm = context.getPackageManager();  
	        try {  
	            pm.getPackageInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);  
	        } catch (PackageManager.NameNotFoundException e) {  
	            retVal = false;  
	        } catch (Exception e) { 
	            throw new Resources.NotFoundException();  
	        }
	    }else{
	    	retVal = false;
	    }  
	    return retVal;  
	}  

}
