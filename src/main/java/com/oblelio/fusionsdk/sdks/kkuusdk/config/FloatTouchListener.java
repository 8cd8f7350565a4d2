/*
 * Turns touches on the float button into drags, edge snaps and menu toggles by writing
 * FloatWindowManager's shared fields. Down records the touch point and pauses idle counting. Move
 * starts a drag once past a 20 px slop. Up either toggles the side menu or snaps the icon to a
 * screen edge. Cancel only ends the drag. Position changes go through layoutParams and
 * updateViewLayout on the manager's window.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.config;

import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

final class FloatTouchListener implements android.view.View.OnTouchListener{
    
    final FloatWindowManager owner;
    final int iconSize;
    final Display display;
    final ImageButton button;
    final int offset;

    FloatTouchListener(FloatWindowManager owner,int iconSize,Display display,ImageButton button,int offset) {
        this.owner = owner;
        this.iconSize = iconSize;
        this.display = display;
        this.button = button;
        this.offset = offset;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Both coordinates are relative to the button, like touchDownX/Y, so smaller
                // wobbles stay a tap and never set dragging.
                if (Math.abs(e.getX()-owner.touchDownX)>20.0F
                        ||Math.abs(e.getY()-owner.touchDownY)>20.0F) {
                    owner.dragging = true;
                    // While dragging, x trails the finger by a quarter icon and y by a full icon.
                    // For example, icon 135 gives 135/2/2 = 33. The release path recomputes both.
                    owner.layoutParams.x = (int) e.getRawX() - iconSize/2/2;
                    owner.layoutParams.y = (int) e.getRawY() - iconSize;
                    owner.windowManager.updateViewLayout(owner.floatView, owner.layoutParams);
                    // 拖动关闭菜单
                    if (owner.rightMenu != null
                            && owner.rightMenu.isShowing()) {
                        owner.rightMenu.dismiss();
                    }
                    if (owner.leftMenu != null && owner.leftMenu.isShowing()) {
                        owner.leftMenu.dismiss();
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // The idle timer only counts while idleCount is above 0, so -2 keeps the icon from
                // being tucked away while the finger is down.
                owner.idleCount = -2;
                owner.dragging = false;
                //获取相对mFloatView的坐标
                owner.touchDownX = e.getX();
                owner.touchDownY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Counting restarts at 1 on release, and the edge handler is triggered once it
                // passes 10.
                owner.idleCount = 1;
                int screenWidth = display.getWidth();
                int screenHeight = display.getHeight();
                if (!owner.dragging) {
                    // A tap on the right half toggles the right menu only if the icon is fully on
                    // screen. If it was tucked past the edge, the tap just pulls it back to width
                    // - icon. The break here leaves the switch and skips the layout update.
                    if (e.getRawX() > screenWidth / 2) {
                        if (owner.layoutParams.x <= screenWidth - iconSize) {
                            if (owner.rightMenu != null
                                    && owner.rightMenu.isShowing()) {
                                owner.rightMenu.dismiss();
                            } else {
                                // FloatWindowManager passes the icon size as offset, so the
                                // vertical offset offset - iconSize is 0.
                                if (owner.rightMenu != null
                                        && !owner.rightMenu.isShowing())
                                    owner.rightMenu.showAtLocation(button,
                                            (Gravity.BOTTOM | Gravity.RIGHT),
                                            iconSize, offset
                                                    - iconSize);
                            }
                            break;
                        }
                        owner.layoutParams.x = screenWidth - iconSize;
                    } else {
                        // The left half mirrors the right: x below 0 means the icon is tucked, and
                        // the tap restores x = 0 instead of opening the menu.
                        if (owner.layoutParams.x >= 0) {
                            if (owner.leftMenu != null
                                    && owner.leftMenu.isShowing()) {
                                owner.leftMenu.dismiss();
                            } else {
                                if (owner.leftMenu != null
                                        && !owner.leftMenu.isShowing())
                                    owner.leftMenu.showAtLocation(button,
                                            (Gravity.BOTTOM | Gravity.LEFT),
                                            iconSize, offset
                                                    - iconSize);
                            }
                            break;
                        }
                        owner.layoutParams.x = 0;
                    }
                }else {
                    // After a drag the icon is centred under the finger. y is then pulled up if
                    // less than one icon height remains below it. For example, height 1920, icon
                    // 135 and y 1850 leave 70 < 135, so y = 1920 - 202 = 1718.
                    owner.layoutParams.x = (int) e.getRawX() - iconSize/2;
                    owner.layoutParams.y = (int) e.getRawY() - iconSize/2;

                    if ((screenHeight - owner.layoutParams.y) <iconSize) {
                        owner.layoutParams.y = screenHeight - iconSize * 3 / 2;
                    }
                    // The horizontal position always snaps fully inside the nearer edge, whatever
                    // x was set just above.
                    if (e.getRawX() > screenWidth / 2) {
                        owner.layoutParams.x = screenWidth - iconSize;
                    } else {
                        owner.layoutParams.x =  0;
                    }

                }
                owner.windowManager.updateViewLayout(owner.floatView, owner.layoutParams);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends the drag without snapping, and idle counting starts over as on release.
                owner.dragging = false;
                owner.idleCount = 1;
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the button still gets its normal touch
        // handling.
        return false;
    }
}
