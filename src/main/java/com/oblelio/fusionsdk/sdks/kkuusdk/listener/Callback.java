/*
 * A no-argument completion hook; onComplete passes no result or error.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.listener;

public interface Callback {

    void onComplete();
}
