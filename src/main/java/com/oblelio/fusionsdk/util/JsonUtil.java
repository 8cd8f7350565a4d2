package com.oblelio.fusionsdk.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Request bodies from maps and maps from JSON replies.
 */
public final class JsonUtil {

    /**
     * The map as a form body "k=v&k2=v2", keys and values URL-encoded with the charset.
     */
    public static StringBuffer toQueryString(Map params, String charset) {
        StringBuffer sb = new StringBuffer();
        try {
            for (Object key : params.keySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(URLEncoder.encode(String.valueOf(key), charset)).append("=")
                        .append(URLEncoder.encode(String.valueOf(params.get(key)), charset));
            }
        } catch (UnsupportedEncodingException e) {
            JyLog.e(e.getMessage(), e);
        }
        return sb;
    }

    /**
     * The top-level members of a JSON object as org.json gives them (Integer, String,
     * JSONArray...); null when the text is not a JSON object.
     */
    public static HashMap<String, Object> toMap(String json) {
        try {
            JSONObject object = new JSONObject(json);
            HashMap<String, Object> map = new HashMap<String, Object>();
            for (Iterator it = object.keys(); it.hasNext();) {
                String key = (String) it.next();
                map.put(key, object.get(key));
            }
            return map;
        } catch (JSONException e) {
            JyLog.e(e.getMessage(), e);
            return null;
        }
    }
}
