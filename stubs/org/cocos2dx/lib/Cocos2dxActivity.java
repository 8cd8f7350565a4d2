/*
 * STAND-IN for the cocos2d-x engine's activity, the base of the game's AppActivity. arpgexit shows
 * the exit confirm on a real engine; here it records its arguments in exitCalls for tests to read.
 */
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike the engine's activity, whose onCreate loads the native libraries and builds its GL view,
 * this one adds nothing to Activity's lifecycle, so no part of the engine is set up.
 */
public class Cocos2dxActivity extends Activity {
    /**
     * Each call as {title, message, ok, cancel}.
     */
    public static final List<String[]> exitCalls = new CopyOnWriteArrayList<String[]>();

    public static void arpgexit(String title, String message, String ok, String cancel) {
        exitCalls.add(new String[]{title, message, ok, cancel});
    }
}
