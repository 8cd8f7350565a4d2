/*
 * Gives activities a layout chosen by name and image loading by drawable name, both through
 * ResourceManager. A subclass's onCreate calls setupLayout, which sets the content view and then
 * calls initView and onLayoutReady in that order.
 */
package com.oblelio.fusionsdk.resource.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.oblelio.fusionsdk.resource.skin.ResourceManager;
import com.oblelio.fusionsdk.resource.skin.ViewDrawableUtil;

public class BaseActivity extends Activity {
    protected ResourceManager resources;
    protected View contentView;


    public void onLayoutReady() {
        // Hook called after the content view has been set up
    }

    /**
     * Runs super.onCreate itself, so it stands in for that call. An empty or null layoutName skips
     * the content view and both hooks.
     */
    protected final void setupLayout(Bundle savedInstanceState, String layoutName) {
        super.onCreate(savedInstanceState);
        if (resources == null)
            resources = ResourceManager.getInstance(getApplicationContext());
        if (!TextUtils.isEmpty(layoutName)) {
            contentView = ResourceManager.getInstance(this).getLayout(layoutName);
            setContentView(contentView);
            initView(contentView);
            onLayoutReady();
        }
    }

    public void initView(View view) {
    }

    public final void loadImage(ImageView view, String imgName) {
        Drawable drawable = resources.getDrawable(imgName, false);
        ViewDrawableUtil.setImageDrawable(view, drawable);
    }

}
