/*
 * Groups the shared ResourceLoader, an empty StateListDrawable and a default drawable loaded from
 * the assets at density 360. ResourceManager.getStateDrawable fills in the states from these.
 */
package com.oblelio.fusionsdk.resource.skin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class ButtonStateDrawable {
  ResourceLoader loader = null;
  StateListDrawable stateDrawable = new StateListDrawable();
  Drawable defaultDrawable = null;

  public ButtonStateDrawable(Context context, String path) {
    loader = ResourceLoader.getInstance(context);
    // The path is relative to the assets; defaultDrawable is null if loading fails.
    defaultDrawable = loader.loadDrawable(path, 360);
  }
}
