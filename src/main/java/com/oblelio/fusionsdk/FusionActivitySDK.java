/*
 * Forwards the host Activity's lifecycle, new-intent, saved-state and result callbacks to the
 * adapter held in a protected field. Each forwarder does nothing until a subclass assigns that
 * field, as FusionSDK.init does, so the game can call them from its Activity before or after init.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.oblelio.fusionsdk.adapter.IAdapter;
import com.oblelio.fusionsdk.inf.IFusionActivitySDK;
import com.oblelio.fusionsdk.util.LoadingProgressDialog;

/*

*  FusionSDK Activity接口默认实现
*/

public class FusionActivitySDK implements IFusionActivitySDK {

	/**
	 * Set by FusionSDK.init through AdapterManager; null means init has not run or adapter
	 * creation failed, and every forwarder below then does nothing.
	 */
	protected  IAdapter adapter = null;

    public void onBackPressed(){
        if (adapter!=null){
        	adapter.onBackPressed();
        }
    }  
    public void onResume(Activity activity){
        if (adapter!=null){
        	adapter.onResume(activity);
        }
    }

    public void onCreate(Activity activity){
        if (adapter!=null){
        	adapter.onCreate(activity);
        }
    }

    public void onDestroy(Activity activity){
        if (adapter!=null){
        	adapter.onDestroy(activity);
        	// Runs only when an adapter exists and after the adapter's onDestroy, so a loading
        	// dialog that is still showing is closed together with the Activity.
        	LoadingProgressDialog.getInstance().disProgressDialog();
        }
    }

    public void onPause(Activity activity){
        if (adapter!=null){
        	adapter.onPause(activity);
        }
    }

    public void onStart(Activity activity){
        if (adapter!=null){
        	adapter.onStart(activity);
        }
    }

    public void onStop(Activity activity){
        if (adapter!=null){
        	adapter.onStop(activity);
        }
    }

    public void onRestart(Activity activity){
        if (adapter!=null){
        	adapter.onRestart(activity);
        }
    }

    public void onNewIntent(Intent intent){
        if (adapter!=null){
        	adapter.onNewIntent(intent);
        }
    }

    public void onSaveInstanceState(Bundle outState){
        if (adapter!=null){
        	adapter.onSaveInstanceState(outState);
        }
    }
    
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if(adapter != null)
		{
			adapter.onActivityResult(activity,requestCode, resultCode, data);
		}
			
	}

}
