/*
 * Launch screen that shows up to five splash images, game_splash_1 to game_splash_5, fading each
 * one in and out, then opens the game Activity and finishes itself. Without a first splash image
 * it goes straight to the game. The game Activity class comes from the FS_GAME_ACTIVITY_NAME
 * meta-data and falls back to a fixed Cocos2d-x activity name.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.oblelio.fusionsdk.resource.skin.ResourceManager;
import com.oblelio.fusionsdk.resource.skin.ViewDrawableUtil;
import com.oblelio.fusionsdk.util.JyLog;

import java.util.ArrayList;
import java.util.List;

public class SDKLaunchActivity extends Activity{
	private View splashLayout;
	ImageView splashImageView;
	private boolean hasSplash = false;
	
    public SDKLaunchActivity() {
		
	}
    
    final void startGameActivity() {
    	// Default used when the manifest has no FS_GAME_ACTIVITY_NAME meta-data entry.
    	String gameActivityName = "org.cocos2dx.lua.AppActivity";
    	try {
			ApplicationInfo appInfo = this.
					getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			String tempName = appInfo.metaData != null ? appInfo.metaData.getString("FS_GAME_ACTIVITY_NAME") : null;
			if(tempName != null)gameActivityName = tempName;
			Intent gameIntent = new Intent(this, Class.forName(gameActivityName));
			startActivity(gameIntent);
	        // Zero animations make the switch to the game happen without a visible transition.
	        overridePendingTransition(0, 0);
		} catch (ClassNotFoundException e) {
			JyLog.e("未找到对应游戏Activity类:" + gameActivityName,e);
		} catch (PackageManager.NameNotFoundException e) {
			JyLog.e("未找到对应游戏Activity类:" + gameActivityName,e);
		}
    	// Runs even when the class or package lookup failed, so the launch screen closes whether
    	// or not the game started.
    	finish();
	}
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Drawable d = ResourceManager.getInstance(this).
        		getDrawable("game_splash_1", false);
        // Only game_splash_1 decides whether a splash is shown; without it, the later images are
        // never looked up.
        if(d == null){
        	hasSplash = false;
        }
        else{
        	hasSplash = true;
        }
        
        if(hasSplash)
        {
        	splashLayout = ResourceManager.getInstance(this).
    				getLayout("jy_game_splash_layout");
        	setContentView(splashLayout);
        	List<Drawable> drawables = new ArrayList<Drawable>();
        	// Missing numbers are skipped, e.g. images 1, 2 and 4 give a list of three.
        	for(int i = 1;i <= 5;i ++){
        		d = ResourceManager.getInstance(this).
                		getDrawable("game_splash_" + i, false);
        		if(d != null){
        			drawables.add(d);
        		}
        	}
        	
        	if(drawables.size() > 0)
        	{
        		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        		animation.setRepeatMode(Animation.REVERSE);
        		// With n images there are 2n - 1 repeats, so 2n passes in all: 3 images give 6
        		// passes of 1500 ms, 9 seconds, one fade in and one fade out per image.
        		animation.setRepeatCount(drawables.size() * 2 - 1);
        		animation.setDuration(1500);
        		animation.setFillAfter(true);

        		// The layout must contain a view tagged image_view_splash; the first image is set
        		// on it before the animation starts.
        		splashImageView = (ImageView) splashLayout.findViewWithTag("image_view_splash");
        		Drawable firstDrawable = drawables.get(0);
        		if(firstDrawable != null)ViewDrawableUtil.setImageDrawable(splashImageView, firstDrawable);
        		
        		splashImageView.setAnimation(animation);
        		// The listener receives the collected images; on this path onCreate does not call
        		// startGameActivity, so the game is reached only through the listener.
        		animation.setAnimationListener(new SplashAnimationListener(this,drawables));
        	}
        	else
        	{
        		startGameActivity();
        	}
        }
        else
        {
        	startGameActivity();
        }
    }

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed, so it does not close the splash.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Clears the transition animation as this screen pauses on the way to the game Activity.
        overridePendingTransition(0, 0);
        super.onPause();
    }
}
