/*
 * Gives fragments a view built from a named layout and helpers that style widgets with drawables
 * and colors looked up by name. A subclass's onCreate calls setupLayout, which fills resources and
 * builds contentView. The framework then calls onCreateView, which returns that view, and
 * afterwards onActivityCreated, which calls initViews and then onLayoutReady. Every styling helper
 * reads resources, so it works only after setupLayout has run.
 */
package com.oblelio.fusionsdk.resource.base;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblelio.fusionsdk.resource.skin.ResourceManager;
import com.oblelio.fusionsdk.resource.skin.ViewDrawableUtil;

public class BaseFragment extends Fragment {
    /**
     * colorNo must be a string Color.parseColor accepts, such as "#ffffff"; any other string makes
     * it throw IllegalArgumentException.
     */
    public static void setTextStyle(TextView view, String showText, String colorNo) {
        view.setText(showText);
        view.setTextColor(Color.parseColor(colorNo));
        view.setSingleLine(true);
    }

    protected ResourceManager resources;
    protected View contentView;


    public void onLayoutReady() {
        // Hook called after the views have been initialized
    }

    /**
     * Calls super.onCreate itself, so a subclass calls this from onCreate in its place, before
     * onCreateView returns contentView. With an empty or null layoutName, contentView stays null
     * and the fragment shows no view, though initViews and onLayoutReady still run.
     */
    protected final void setupLayout(Bundle savedInstanceState, String layoutName) {
        super.onCreate(savedInstanceState);
        if (resources == null)
            resources = ResourceManager.getInstance(getActivity());
        if (!TextUtils.isEmpty(layoutName)) {
            contentView = ResourceManager.getInstance(getActivity()).getLayout(layoutName);
        }
    }

    public void initViews(View view) {
    }

    public final void loadBackground(View view, String drawableName) {
        Drawable drawable = resources.getDrawable(drawableName, false);
        ViewDrawableUtil.setBackground(view, drawable);
    }

    /**
     * The background goes on any view, but the text is set only when the view is a Button, so
     * other views keep their content.
     */
    public final void loadButton(View bt, String text, String drawableName) {
        Drawable drawable = resources.getDrawable(drawableName, true);
        ViewDrawableUtil.setBackground(bt, drawable);
        if (bt instanceof Button) {
            Button button = (Button) bt;
            button.setText(text);
        }
    }

    public final void setupExitButton(Button bt, String text) {
        bt.setText(text);
        bt.setTextSize(15);
        bt.setTextColor(Color.parseColor("#ffffff"));
        Drawable drawable = resources.getStateDrawable("lw_exit_button_bg", "lw_exit_bt");
        ViewDrawableUtil.setBackground(bt, drawable);
    }

    public final void styleEditText(EditText et, String drawableName, String colorNo) {
        et.setHintTextColor(Color.parseColor(colorNo));
        et.setTextColor(Color.parseColor(colorNo));
        Drawable drawable = resources.getDrawable("lw_transparent_bg", false);
        // setCompoundDrawables draws a drawable at its own bounds, so without this the transparent
        // drawable may take no space; sizing it to its minimum size pads both sides of the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        et.setCompoundDrawables(drawable, null, drawable, null); //设置左右的图片
        ViewDrawableUtil.setBackground(et, resources.getDrawable(drawableName, true));
    }

    public final void setupEditText(EditText et, String hideHint, String drawableName, String colorNo) {
        et.setHint(hideHint);
        et.setHintTextColor(Color.parseColor(colorNo));
        et.setTextColor(Color.parseColor(colorNo));
        ViewDrawableUtil.setBackground(et, resources.getDrawable(drawableName, false));
    }

    public final void setImageButton(ImageButton ib, String drawableName) {
        Drawable drawable = resources.getDrawable(drawableName, false);
        // The cast fails for any drawable that is not a BitmapDrawable, and a null drawable fails
        // at getBitmap; either is logged, and the button keeps its previous image.
        try {
            ib.setImageBitmap(((BitmapDrawable) drawable).getBitmap());
        } catch (Throwable t) {
            Log.w("SDKUtils", "set background failed(Throwable): ", t);
        }
    }

    public final void loadImage(ImageView view, String imgName) {
        Drawable drawable = resources.getDrawable(imgName, false);
        ViewDrawableUtil.setImageDrawable(view, drawable);
    }

    public final void setDividerImage(ListView listView, String drawableName) {
        Drawable drawable = resources.getDrawable(drawableName, false);
        listView.setDivider(drawable);
    }

    public final void setupOrangeButton(Button button, String text) {
        button.setText(text);
        button.setTextColor(Color.parseColor("#000000"));
        Drawable drawable = resources.getStateDrawable("lw_btn_orange", "lw_btn_orange_press");
        ViewDrawableUtil.setBackground(button, drawable);
    }


    /**
     * Runs after onCreateView in the fragment lifecycle, so initViews gets the view returned
     * there.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(contentView);
        onLayoutReady();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return contentView;
    }
}
