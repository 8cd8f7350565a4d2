/*
 * Resolves skin resources by name. A packaged resource id found through getIdentifier is used
 * first, and when the id is 0 the code falls back to files in the assets through ResourceLoader.
 * The instance is a double-checked singleton built from the application context. The static
 * inflateLayout applies the same lookup order directly with an Activity.
 */
package com.oblelio.fusionsdk.resource.skin;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.oblelio.fusionsdk.util.JyLog;

public class ResourceManager {
  public static boolean enabledFlag = false;
  private static volatile ResourceManager instance = null;
  private LayoutInflater layoutInflater = null;
  private String packageName = "";
  private ResourceLoader loader = null;
  private Resources resources = null;
  private Context context = null;

  /**
   * A packaged layout resource takes priority; the assets copy is tried only when no resource id
   * exists. Returns null if neither loads.
   */
  public static View inflateLayout(Activity activity, String layoutName) {
    Resources r = activity.getResources();
    LayoutInflater inflater = activity.getLayoutInflater();
    int id = r.getIdentifier(layoutName, "layout", activity.getPackageName());
    View v = null;
    if (id == 0) {
      // 资源中没有该布局时从 assets 加载，加载失败返回 null
      AssetManager assets = activity.getAssets();
      XmlResourceParser parser = null;
      try {
        parser = assets.openXmlResourceParser("assets/layout/" + layoutName + ".xml");
        v = LayoutInflater.from(activity).inflate(parser, null);
        return v;
      } catch (Exception e) {
        JyLog.e(e.getMessage(), e);
      } finally {
        try {
          if (parser != null)
            parser.close();
        } catch (Exception e) {
          JyLog.e(e.getMessage(), e);
        }
      }
    }
    if (id != 0) {
      v = inflater.inflate(id, null);
    }
    return v;
  }


  private ResourceManager(Context context) {
    // Keeps the application context, so the singleton does not hold a reference to the caller's
    // Activity.
    this.context = context.getApplicationContext();
    loader = ResourceLoader.getInstance(this.context);
    resources = this.context.getResources();
    packageName = this.context.getApplicationInfo().packageName;
    layoutInflater = LayoutInflater.from(this.context);
  }

  public static ResourceManager getInstance(Context context) {
    if (instance == null) {
      synchronized (ResourceManager.class) {
        if (instance == null) {
          instance = new ResourceManager(context);
        }
      }
    }
    return instance;
  }

  public Drawable getStateDrawable(String nor, String pr) {
    int norid = resources.getIdentifier(nor, "drawable", packageName);
    int prid = resources.getIdentifier(pr, "drawable", packageName);
    StateListDrawable sld = null;
    // Only when neither image is packaged are both nine-patches read from the assets at density
    // 360, through a ButtonStateDrawable.
    if (norid == 0 && prid == 0) {
      ButtonStateDrawable btd = new ButtonStateDrawable(context, "drawable/" + nor + ".9.png");
      String prl = "drawable/" + pr + ".9.png";
      btd.stateDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, btd.loader.loadDrawable(prl, 360));
      // StateListDrawable uses the first matching entry. The empty set matches every state, so it
      // must be added after the pressed entry.
      btd.stateDrawable.addState(new int[]{}, btd.defaultDrawable);
      sld = btd.stateDrawable;
    } else {
      // one image may be packaged without the other: the other comes from the assets, as getDrawable does
      sld = new StateListDrawable();
      // Here the pressed entry needs only state_pressed, while the asset branch above also
      // requires state_enabled.
      sld.addState(new int[]{android.R.attr.state_pressed}, getDrawable(pr, true));
      sld.addState(new int[]{}, getDrawable(nor, true));
    }
    return sld;
  }

  public Drawable getDrawable(String name, boolean isPng9) {
    int id = resources.getIdentifier(name, "drawable", packageName);
    Drawable d = null;
    if (id == 0) {
      // For example, name "btn" becomes "drawable/btn.9.png" when isPng9 is true and
      // "drawable/btn.png" otherwise. It is then loaded at density 240.
      String nine = isPng9 ? ".9" : "";
      name = "drawable/" + name + nine + ".png";
      d = loader.loadDrawable(name, 240);
    } else {
      d = resources.getDrawable(id);
    }
    return d;
  }

  public View getLayout(String layoutName) {
    int id = resources.getIdentifier(layoutName, "layout", packageName);
    View v = null;
    // For example, "login" is read from "assets/layout/login.xml", because the loader adds the
    // "assets/" prefix.
    if (id == 0)
      v = loader.loadLayout("layout/" + layoutName + ".xml");
    else
      v = layoutInflater.inflate(id, null);
    return v;
  }
}
