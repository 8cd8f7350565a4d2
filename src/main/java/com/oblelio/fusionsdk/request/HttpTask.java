/*
 * Runs an HTTP GET off the main thread: doInBackground takes the URL as the first execute argument
 * and hands it to HttpUtil.getWithRetry with the callback and code 111. The no-argument
 * constructor leaves callback null and code 0.
 */
package com.oblelio.fusionsdk.request;

import android.os.AsyncTask;

import com.oblelio.fusionsdk.inf.JyRequestCallback;
import com.oblelio.fusionsdk.util.JyLog;

public final class HttpTask extends AsyncTask{
    private JyRequestCallback callback;
    private int what;

    public HttpTask() {
        super();
    }

    public HttpTask(JyRequestCallback callback) {
        super();
        this.callback=callback;
        what=111;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // execute(url) hands in an Object[], execute(new String[]{url}) a String[]
        String url=(String)params[0];
        JyLog.d(url);
        return HttpUtil.getWithRetry(url,callback,what);
    }
}
