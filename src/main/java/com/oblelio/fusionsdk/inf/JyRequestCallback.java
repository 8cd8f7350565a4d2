/*
 * createOrder's callback overrides this to close the wait dialog first, then returns the result of
 * the ApiRequestCallback base class.
 */
package com.oblelio.fusionsdk.inf;

/**
 * Receives the answer of a request on the request thread: its type, whether it succeeded, and
 * the body or the error text.
 */
public interface JyRequestCallback {
	boolean onRequestCallback(int requestType, boolean success, String result);
}
