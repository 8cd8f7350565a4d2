/*
 * Drives the launch splash from the callbacks of one repeating animation. Each repeat advances a
 * counter kept for the whole run, and every second repeat swaps the splash image view to the next
 * drawable. When the animation ends, control passes to the activity to start the game.
 */
package com.oblelio.fusionsdk;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import com.oblelio.fusionsdk.resource.skin.ViewDrawableUtil;

import java.util.List;

/**
 * Steps the launch splash through its images: each fade-out is followed by the next image, and the
 * game starts when the last one has faded out.
 */
final class SplashAnimationListener implements Animation.AnimationListener {
    final SDKLaunchActivity activity;
    final List<Drawable> drawables;
    /**
     * Counts repeats across the whole run and is never reset, so one listener serves one
     * animation.
     */
    private int repeats = 0;

    SplashAnimationListener(SDKLaunchActivity activity, List<Drawable> drawables) {
        this.activity = activity;
        this.drawables = drawables;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        repeats++;
        // Odd repeats end a fade-in, even ones a fade-out: 2 shows image 1, 4 shows image 2.
        if (repeats % 2 == 0) {
            ViewDrawableUtil.setImageDrawable(activity.splashImageView, drawables.get(repeats / 2));
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.startGameActivity();
    }
}
