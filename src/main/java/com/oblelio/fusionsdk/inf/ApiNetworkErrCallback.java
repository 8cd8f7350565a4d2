/*
 * apiNetworkCallback defaults to the OK path, so an implementer supplies only the retry and
 * give-up actions.
 */
package com.oblelio.fusionsdk.inf;

/**
 * Answers the network error dialog: OK retries, cancel gives up.
 */
public interface ApiNetworkErrCallback {
	default void apiNetworkCallback() {
		onNetworkErrOkCallback();
	}

	void onNetworkErrOkCallback();

	void onNetworkErrCancelCallback();
}
