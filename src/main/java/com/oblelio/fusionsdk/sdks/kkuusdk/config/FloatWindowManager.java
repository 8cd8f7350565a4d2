/*
 * Manages one float icon added to an activity's window, together with a left and a right popup
 * menu. attach must run first. It builds the view, menus, layout params, edge handler and touch
 * listener, and adds the view hidden. setFloatViewVisible then shows the icon at the left edge and
 * starts the idle thread. release removes the view and drops the references. The touch listener,
 * idle task and edge handler coordinate only through the package fields idleCount, dragging,
 * idleThread and layoutParams.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.config;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblelio.fusionsdk.resource.skin.ResourceManager;
import com.oblelio.fusionsdk.resource.skin.StringTable;
import com.oblelio.fusionsdk.resource.skin.ViewDrawableUtil;

/**
 * 悬浮窗管理
 */
public final class FloatWindowManager {
    WindowManager windowManager;
    ViewGroup floatView;
    PopupWindow rightMenu;
    PopupWindow leftMenu;
    Handler edgeHandler;

    /**
     * Shared with the touch listener and edge handler, which change x and y and push the change
     * with updateViewLayout. It is null after release.
     */
    WindowManager.LayoutParams layoutParams;

    /**
     * View-relative point of the last ACTION_DOWN, used for the listener's 20 px drag slop.
     */
    float touchDownX = 0;
    float touchDownY = 0;

    /**
     * Set once a move passes the slop. On release it decides between snapping to an edge and
     * toggling a menu.
     */
    boolean dragging = false;
    // IdleTimerTask runs only while it is this thread: release drops it, so a later show starts a new one.
    volatile Thread idleThread;

    //闲置计数 闲置大于10 初始化为-2 大于０为开始计数
    int idleCount = 1;

    private ResourceManager resourceLoader;
    /**
     * Set by release and cleared by attach. The idle task exits when it reads true.
     */
    boolean destroyed = false;

    private Activity activity;


    /**
     * Inflates a menu layout, picks its background by exact layout name and labels the four
     * entries with icons above the text. All entries share one MenuClickListener. The labels use
     * the activity field, so it must be set first, as attach does.
     */
    private PopupWindow createMenu(Context context, String layoutName) {
        PopupWindow menu = new PopupWindow(context);
        ResourceManager loader = ResourceManager.getInstance(context);
        View v = loader.getLayout(layoutName);
        LinearLayout menuLayout = (LinearLayout) v.findViewWithTag("lw_float_menu_ll");
        if (layoutName.equals("lw_float_menu_left_layout")) {
            ViewDrawableUtil.setBackground(menuLayout, ResourceManager.getInstance(context).getDrawable("lw_float_menu_left_bg", true));
        } else {
            ViewDrawableUtil.setBackground(menuLayout, ResourceManager.getInstance(context).getDrawable("lw_float_menu_right_bg", true));
        }

        TextView userRightTV = (TextView) v.findViewWithTag("lw_user_right_tv");
        TextView giftRightTV = (TextView) v.findViewWithTag("lw_gift_right_tv");
        TextView helpRightTV = (TextView) v.findViewWithTag("lw_help_right_tv");
        TextView recommendedRightTV = (TextView) v.findViewWithTag("lw_recommended_right_tv");

        bindMenuText(activity, userRightTV, StringTable.getString("lw_account"), "lw_account");
        bindMenuText(activity, giftRightTV, StringTable.getString("lw_gift"), "lw_gift");
        bindMenuText(activity, helpRightTV, StringTable.getString("lw_help"), "lw_help");
        bindMenuText(activity, recommendedRightTV, StringTable.getString("lw_recommended"), "lw_recommend");

        // One listener serves all four entries and tells them apart by view identity.
        MenuClickListener listener = new MenuClickListener(
                this, userRightTV, giftRightTV, helpRightTV, recommendedRightTV);
        userRightTV.setOnClickListener(listener);
        recommendedRightTV.setOnClickListener(listener);
        giftRightTV.setOnClickListener(listener);
        helpRightTV.setOnClickListener(listener);

        menu.setTouchable(true);
        menu.setContentView(v);
        menu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        menu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        menu.setBackgroundDrawable(ResourceManager.getInstance(context)
                .getDrawable("lw_transparent_bg", false));
        return menu;
    }


    private static FloatWindowManager instance;

    /**
     * Created on first call. release() does not clear it, so later attach calls reuse this object.
     */
    public static FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }


    /**
     * Sets the text and places the named drawable above it at its minimum size.
     */
    private static void bindMenuText(Context context, TextView textView, String text, String drawableName) {
        textView.setText(text);
        textView.setSingleLine(true);
        Drawable drawable = ResourceManager.getInstance(context).getDrawable(drawableName, false);
        //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * 判断浮动是否已显示
     */
    final boolean isFloatViewShown() {
        // Side effect: when the view is missing or hidden, idleCount is set to -2. The idle timer
        // then stops counting until the next touch release or show sets it back to 1. The field is
        // read once: release may clear it from the main thread meanwhile.
        ViewGroup view = floatView;
        if (view == null || !view.isShown()) {
            idleCount = -2;
            return false;
        }
        return true;
    }

    /**
     * 先执行attach再可使用
     */
    public final void attach(final Activity activity) {
        // Stored before createMenu runs, because the menu labels read it.
        this.activity = activity;
        // Clears the flag left by release, so an idle thread started after this attach is not
        // stopped at once.
        destroyed = false;
        resourceLoader = ResourceManager.getInstance(activity);
        // A repeated attach first removes the old icon from its window, so two icons are never
        // added.
        if (floatView != null && windowManager != null
                && floatView.getParent() != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }
        // setContext keeps only the first non-null context, so later activities do not replace it.
        KkuuSdkState.getInstance().setContext(activity.getApplicationContext());
        //获得WindowManager
        windowManager = activity.getWindowManager();
        //获得FloatView实例
        floatView = (ViewGroup) resourceLoader.getLayout("lw_float_view");
        ImageButton button = (ImageButton) floatView.findViewWithTag("float_ib");
        ViewDrawableUtil.setBackground(button, resourceLoader.getDrawable("lw_logo", false));

        //设置WindowManger的属性
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.TRANSLUCENT;//透明效果
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        //在保持原比例的情况下　在不同分辨率的手机上用密度来适配大小
        params.width = params.height = (int) (45 * activity.getResources().getDisplayMetrics().density);
        params.x = 0;
        params.y = 0;
        layoutParams = params;///悬浮窗幕口参数
        leftMenu = createMenu(activity, "lw_float_menu_left_layout");
        rightMenu = createMenu(activity, "lw_float_menu_right_layout");
        // The view is added and then set to GONE, so it stays invisible until
        // setFloatViewVisible(true).
        windowManager.addView(floatView, layoutParams);//添加悬浮窗

        final int floatViewSize = (int) (45 * activity.getResources().getDisplayMetrics().density);
        final Display display = windowManager.getDefaultDisplay();
        //默认隐藏
        floatView.setVisibility(View.GONE);
        // Bound to the main looper, so the idle thread's message updates the view on the UI
        // thread.
        edgeHandler = new EdgeSnapHandler(this, activity.getApplicationContext().getMainLooper(), display, floatViewSize);
        // The icon size is also passed as the menu offset, which makes the listener's vertical
        // popup offset zero.
        button.setOnTouchListener(new FloatTouchListener(this, floatViewSize, display, button, floatViewSize));
    }

    /**
     * 设置悬浮窗是否可见
     */
    public final void setFloatViewVisible(boolean show) {
        // Needs an earlier attach whose view is still in a window. Otherwise only an error is
        // logged.
        if (windowManager != null && floatView != null
                && floatView.getParent() != null) {
            if (show) {
                floatView.setVisibility(View.VISIBLE);
                Display display = windowManager.getDefaultDisplay();
                int screenHeight = display.getHeight();
                // x = 0 puts the icon fully inside the left edge, undoing any tuck by the edge
                // handler.
                layoutParams.x = 0;
                // shown in full at the edge again: idle counting starts over
                idleCount = 1;
                //悬浮窗显示时启动闲置计时线程
                if (isFloatViewShown() && idleThread == null) {
                    idleThread = new Thread(new IdleTimerTask(this));
                    idleThread.start();
                }
                // y sits at 70% of the screen height, for example 1920 gives 1344.
                layoutParams.y = (int) (screenHeight * 0.7);
                windowManager.updateViewLayout(floatView, layoutParams);
            } else {
                // Hiding leaves the idle thread alive. isFloatViewShown keeps it from counting by
                // setting idleCount to -2.
                floatView.setVisibility(View.GONE);
            }
        } else {
            Log.e("showFloatView", "" + KkuuSdkState.getInstance().getPluginResources().getString("show_floatviwe_before_create"));
        }
    }

    /**
     * 释放资源
     */
    public final void release() {
        // destroyed and the dropped idleThread make the idle thread exit at its next 1.5 s tick.
        // Open menus are closed, and neither they nor the activity stay referenced.
        if (floatView != null && windowManager != null && floatView.getParent() != null) {
            windowManager.removeView(floatView);
        }
        if (leftMenu != null && leftMenu.isShowing()) {
            leftMenu.dismiss();
        }
        if (rightMenu != null && rightMenu.isShowing()) {
            rightMenu.dismiss();
        }
        destroyed = true;
        idleThread = null;
        this.leftMenu = null;
        this.rightMenu = null;
        this.activity = null;
        this.floatView = null;
        this.windowManager = null;
        this.layoutParams = null;
    }

}
