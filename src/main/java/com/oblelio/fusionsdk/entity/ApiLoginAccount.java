/*
 * Serializable account holder: an account name plus optional details flattened from a Map into a
 * JSON string with JsonBuilder.
 */
package com.oblelio.fusionsdk.entity;

import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JsonBuilder;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class ApiLoginAccount implements Serializable {
    public String accountName = null;
    public String accountDetail = null;

    public ApiLoginAccount() {
    }

    public ApiLoginAccount(String accountName) {
        this.accountName = accountName;
    }

    /**
     * Map keys must be Strings: the cast happens while iterating, and only JSONException is
     * caught.
     */
    public ApiLoginAccount(String accountName, Map accountDetail) {
        this.accountName = accountName;

        if (accountDetail != null) {

            try {
                JsonBuilder jb = new JsonBuilder();
                for (String key : (Set<String>) accountDetail.keySet()) {
                    jb.put(key, accountDetail.get(key));
                }
                this.accountDetail = jb.toString();
            } catch (JSONException e) {
                JyLog.e(e.getMessage(), e);
            }
        }
    }
}
