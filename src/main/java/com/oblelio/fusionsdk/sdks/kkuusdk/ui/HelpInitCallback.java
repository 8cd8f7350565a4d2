/*
 * Calls the help fragment's loadHelpUrl directly, on whatever thread delivers the callback; the
 * gift and password callbacks post through a Handler instead.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import com.oblelio.fusionsdk.inf.ApiInitDynUrlCallback;

/**
 * Reloads the owner's help page once the dynamic URLs are initialised.
 */
final class HelpInitCallback implements ApiInitDynUrlCallback {
    final HelpFragment owner;

    HelpInitCallback(HelpFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onInitDynUrlCallback() {
        this.owner.loadHelpUrl();
    }

}
