/*
 * Builds JSON request bodies from a string map. toJson adds the entry VER=66 to the map and
 * serializes it. The other builders place that JSON text under the key jsonStr of an outer
 * org.json object, with additions such as a macStr from CommonUtils.buildSignature over that same
 * text, a CodeHash, or device fields. toWrappedJsonString and toWrappedJsonObject instead parse
 * the text back and nest it as an object.
 */
package com.sh.yunrich.huishua.util;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamBuilder {

    public static String toJson(Map<String, String> params) {
        String jsonStr = null;
        try {
            // A null map yields just {"VER":"66"}. A non-null map is modified, so the caller's map
            // keeps the VER entry afterwards.
            if (params == null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("VER", "66");
                return jsonObject.toString();
            }
            params.put("VER", "66");
            jsonStr = JSON.toJSONString(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    public static String buildSignedRequest(Map<String, String> params, String CodeHash) {
        String jsonStr = toJson(params);
        JSONObject jo = parseJson(jsonStr);
        try {
            jo = new JSONObject();
            // jsonStr is stored as a string, so the outer JSON contains it escaped, and macStr is
            // computed over exactly that string.
            jo.put("jsonStr", jsonStr);
            jo.put("CodeHash", CodeHash);
            jo.put("macStr", CommonUtils.buildSignature(jsonStr));
            jsonStr = jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            jsonStr = null;
        }
        return jsonStr;
    }

    public static String buildDeviceRequest(Map<String, String> params, JSONObject deviceInfo) {
        String jsonStr = toJson(params);
        JSONObject jo = new JSONObject();
        try {
            jo.put("jsonStr", jsonStr);
            jo.put("macStr", CommonUtils.buildSignature(jsonStr));
            // optString yields an empty string for absent keys, so missing device fields are sent
            // as empty strings.
            jo.put("M35MacCode", deviceInfo.optString("M35MacCode"));
            jo.put("MACHINENO", deviceInfo.optString("MACHINENO"));
            jo.put("FACTORY", deviceInfo.optString("FACTORY"));
            jo.put("MACHINENAME", deviceInfo.optString("MACHINENAME"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    public static String buildRequest(Map<String, String> params, boolean useSignature) {
        String jsonStr = toJson(params);
        JSONObject jo = new JSONObject();
        try {
            jo.put("jsonStr", jsonStr);
            if (useSignature) {
                jo.put("macStr", CommonUtils.buildSignature(jsonStr));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    public static JSONObject parseJson(String jsonStr) {
        JSONObject jo = null;
        try {
            // Returns null instead of throwing when the text is not a JSON object.
            jo = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
            jo = null;
        }
        return jo;
    }

    public static String toWrappedJsonString(Map<String, String> params) {
        String jsonStr = toJson(params);
        JSONObject parsed = parseJson(jsonStr);
        try {
            JSONObject jo = new JSONObject();
            // Nested as an object rather than as an escaped string, unlike buildRequest.
            jo.put("jsonStr", parsed);
            jsonStr = jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            jsonStr = null;
        }
        return jsonStr;
    }

    public static JSONObject toWrappedJsonObject(Map<String, String> params) {
        String jsonStr = toJson(params);
        JSONObject parsed = parseJson(jsonStr);
        JSONObject jo;
        try {
            jo = new JSONObject();
            jo.put("jsonStr", parsed);
        } catch (JSONException e) {
            e.printStackTrace();
            jo = null;
        }
        return jo;
    }
}
