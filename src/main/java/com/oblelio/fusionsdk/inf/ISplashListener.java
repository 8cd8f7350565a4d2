/*
 * Callback with a single method, invoked when a splash screen finishes.
 */
package com.oblelio.fusionsdk.inf;


public interface ISplashListener {
	void onSplashFinished();
}
