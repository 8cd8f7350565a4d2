/*
 * Outcome of one request attempt: success flag plus body or error text.
 */
package com.oblelio.fusionsdk.request;

public final class HttpResult {
	public boolean success = false;
	public String message = null;
}
