/*
 * Each method mirrors the Application callback of the same stage: attaching the base context, a
 * configuration change, and creation.
 */
package com.oblelio.fusionsdk.inf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * An SDK's own Application hooks, called by SDKApplication.
 */
public interface IApplicationListener {
	void onProxyAttachBaseContext(Context base);

	void onProxyConfigurationChanged(Configuration newConfig);

	void onProxyCreate(Application application);
}
