/*
 * A no-argument hook an adapter hands on, as afterLoginSDK does to LoginAccountCallback.
 */
package com.oblelio.fusionsdk.adapter;

public interface IAdapterCallback {
    void onCallback();
}
