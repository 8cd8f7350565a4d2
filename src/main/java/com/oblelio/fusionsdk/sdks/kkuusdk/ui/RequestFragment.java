/*
 * Base for fragments that take request results: onRequestCallback returns true only when the
 * activity exists and the request succeeded, and on failure posts a TipRunnable with the content
 * as the message.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import android.util.Log;

import com.oblelio.fusionsdk.inf.JyRequestCallback;
import com.oblelio.fusionsdk.resource.base.BaseFragment;

public class RequestFragment extends BaseFragment implements JyRequestCallback {
    @Override
    public boolean onRequestCallback(int requestCode, boolean status,
                                     String content) {
        if (getActivity() == null) {
            Log.e("requestcallback", "activity is finish");
            return false;
        }
        if (status) {
            return true;
        } else {
            getActivity().runOnUiThread(new TipRunnable(this, content));
            return false;
        }
    }
}
