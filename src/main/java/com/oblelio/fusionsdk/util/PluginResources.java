package com.oblelio.fusionsdk.util;

import android.content.res.Resources;

/**
 * The SDK's resources of a package, looked up by name.
 */
public final class PluginResources {
    private final Resources resources;
    private final String packageName;

    private PluginResources(Resources resources, String packageName) {
        this.resources = resources;
        this.packageName = packageName;
    }

    public static PluginResources getInstance(Resources resources, String packageName) {
        return new PluginResources(resources, packageName);
    }

    public String getString(String name) {
        return resources.getString(resources.getIdentifier(name, "string", packageName));
    }
}
