package com.oblelio.fusionsdk.util;

import org.json.JSONObject;

/**
 * The JSON object the request data is put into (put, keys, optString, toString of JSONObject).
 */
public class JsonBuilder extends JSONObject {
}
