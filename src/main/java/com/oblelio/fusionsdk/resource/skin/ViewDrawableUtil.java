/*
 * Sets drawables on views, catching and logging any Throwable instead of passing it to the caller.
 */
package com.oblelio.fusionsdk.resource.skin;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public final class ViewDrawableUtil {

    public static void setBackground(View view, Drawable drawable) {
        try {
            // View.setBackground exists from API 16 (JELLY_BEAN) on; earlier versions use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        } catch (Throwable e) {
            Log.w("SDKUtils", "set background failed(Throwable): ", e);
        }

    }

    public static void setImageDrawable(ImageView iv, Drawable drawable) {
        try {
            // Only a BitmapDrawable works here. A StateListDrawable, a nine-patch or a null value
            // throws, the error is logged, and the image is left unchanged.
            iv.setImageBitmap(((BitmapDrawable) drawable).getBitmap());
        } catch (Throwable e) {
            Log.w("SDKUtils", "set background failed(Throwable): ", e);
        }
    }
}
