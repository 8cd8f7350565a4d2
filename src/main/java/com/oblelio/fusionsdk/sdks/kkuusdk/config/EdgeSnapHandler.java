/*
 * On message 10 from the idle timer, pushes the float icon mostly past the nearer screen edge and
 * closes any open menu. It runs on the looper passed in, which FloatWindowManager sets to the main
 * looper.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.config;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;

final class EdgeSnapHandler extends Handler {
    
    final FloatWindowManager owner;
    final Display display;
    final int iconSize;

    EdgeSnapHandler(FloatWindowManager owner,Looper looper,Display display,int iconSize) {
        super(looper);
        this.owner = owner;
        this.display = display;
        this.iconSize = iconSize;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        int screenWidth = this.display.getWidth();
        // Only message 10 acts, and only while the manager still holds its window objects and the
        // view is shown. A hidden view also gets idleCount reset to -2 by isFloatViewShown.
        if (msg.what == 10&&owner.layoutParams!=null&&owner.windowManager!=null&&owner.isFloatViewShown()) {

            //隐藏效果
           if (owner.layoutParams.x < screenWidth / 2) {
                // With icon 135 px, the left side gives x = -90, so one third stays visible. The
                // right side gives x = width - 45, which also leaves one third on screen.
                owner.layoutParams.x = 0 - iconSize * 2 / 3;
            } else {
               owner.layoutParams.x = screenWidth
                       - iconSize / 3;
            }
            owner.windowManager.updateViewLayout(owner.floatView, owner.layoutParams);
            if (owner.rightMenu != null && owner.rightMenu.isShowing()) {
                owner.rightMenu.dismiss();
            }
            if (owner.leftMenu != null && owner.leftMenu.isShowing()) {
                owner.leftMenu.dismiss();
            }
        }
    }

}
