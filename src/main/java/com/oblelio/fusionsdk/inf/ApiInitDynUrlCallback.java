/*
 * Called after DynUrlManager's request has stored the kkuu URLs.
 */
package com.oblelio.fusionsdk.inf;

public interface ApiInitDynUrlCallback {
	void onInitDynUrlCallback();
}
