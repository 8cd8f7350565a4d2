/*
 * The activation answer arrives as a raw Map, so callers cast its values themselves.
 */
package com.oblelio.fusionsdk.inf;

import java.util.Map;

public interface ApiSendActivationCallback {
	void onSendActivationCallback(Map info);
}
