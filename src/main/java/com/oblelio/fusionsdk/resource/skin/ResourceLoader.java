/*
 * Loads drawables and layouts from the APK's assets through one process-wide instance, bound to
 * the first Context it receives. Each loader opens an asset stream or parser, builds the object,
 * and closes the source in a finally block. Any exception is logged and yields null.
 */
package com.oblelio.fusionsdk.resource.skin;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import java.io.InputStream;

public class ResourceLoader {
  private static final String TAG = ResourceManager.class.getSimpleName();

  Context context = null;
  Resources resources = null;
  AssetManager assets = null;
  private static ResourceLoader instance = null;

  private ResourceLoader(Context context) {
    this.context = context;
    resources = context.getResources();
    assets = resources.getAssets();
  }

  /**
   * Only the first call's context is kept; any context passed later is ignored.
   */
  public static ResourceLoader getInstance(Context context) {
    if (instance == null) {
      synchronized (ResourceLoader.class) {
        if (instance == null) {
          instance = new ResourceLoader(context);
        }
      }
    }
    return instance;
  }

  public Drawable loadDrawable(String fileName, int density) {
    Drawable d = null;
    InputStream in = null;
    try {
      in = assets.open(fileName);
      TypedValue typedValue = new TypedValue();
      // The density is treated as the image's source density, so the drawable is scaled from it to
      // the screen's density.
      typedValue.density = density;
      d = Drawable.createFromResourceStream(resources, typedValue, in, null);
    } catch (Exception e) {
      Log.d(TAG, "", e);
    } finally {
      try {
        if (in != null) {
          in.close();
        }
      } catch (Exception e) {
      }
    }
    return d;
  }

  public View loadLayout(String fileName) {
    View v = null;
    XmlResourceParser parser = null;
    try {
      // The path is relative to the APK root, so assets are reached under "assets/". The file must
      // be compiled XML for this parser to read it.
      parser = assets.openXmlResourceParser("assets/" + fileName);
      LayoutInflater inflater = LayoutInflater.from(context);
      // With a null root, the root element's layout_ attributes are not turned into LayoutParams.
      v = inflater.inflate(parser, null);
    } catch (Exception e) {
      Log.e(TAG, "", e);
    } finally {
      try {
        if (parser != null) {
          parser.close();
        }
      } catch (Exception e) {
      }
    }
    return v;
  }
}
