/*
 * WebChromeClient for YeepayActivity's WebView that answers every page geolocation prompt by
 * granting the requesting origin for this time only, without showing the user a dialog.
 */
package com.oblelio.fusionsdk.payment.jyoupay;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

final class YeepayChromeClient extends WebChromeClient {
    final YeepayActivity activity;

    YeepayChromeClient(YeepayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback.invoke(origin, true, false);

        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }
}
