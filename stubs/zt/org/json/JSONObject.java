// Stands in for zt.org.json.JSONObject, the repackaged org.json the app was built with. Parsing and
// printing are handed on to Android's own org.json.JSONObject (which keeps insertion order); nested
// objects and arrays come back as zt types wrapping the same Android objects, so changes reach the parent.
package zt.org.json;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class JSONObject {

    final org.json.JSONObject inner;

    public JSONObject() {
        inner = new org.json.JSONObject();
    }

    public JSONObject(String source) {
        try {
            inner = new org.json.JSONObject(source);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    JSONObject(org.json.JSONObject inner) {
        this.inner = inner;
    }

    /** Turns a zt value (or a Map, Collection or array, as org.json does) into what Android's org.json stores. */
    static Object unwrap(Object value) {
        if (value instanceof JSONObject) {
            return ((JSONObject) value).inner;
        }
        if (value instanceof JSONArray) {
            return ((JSONArray) value).inner;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            return object.inner;
        }
        if (value instanceof Collection || (value != null && value.getClass().isArray())) {
            return JSONArray.of(value).inner;
        }
        return value;
    }

    /** Turns a value read from Android's org.json into the zt type the callers expect. */
    static Object wrap(Object value) {
        if (value instanceof org.json.JSONObject) {
            return new JSONObject((org.json.JSONObject) value);
        }
        if (value instanceof org.json.JSONArray) {
            return new JSONArray((org.json.JSONArray) value);
        }
        return value;
    }

    public String getString(String key) {
        try {
            return inner.getString(key);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public String optString(String key) {
        return optString(key, "");
    }

    /** As org.json: a missing key or a JSON null gives the default. */
    public String optString(String key, String defaultValue) {
        Object value = inner.opt(key);
        return org.json.JSONObject.NULL.equals(value) ? defaultValue : value.toString();
    }

    public double optDouble(String key) {
        return inner.optDouble(key);
    }

    public double optDouble(String key, double defaultValue) {
        return inner.optDouble(key, defaultValue);
    }

    public int optInt(String key) {
        return inner.optInt(key);
    }

    public int optInt(String key, int defaultValue) {
        return inner.optInt(key, defaultValue);
    }

    public long optLong(String key) {
        return inner.optLong(key);
    }

    public boolean optBoolean(String key, boolean defaultValue) {
        return inner.optBoolean(key, defaultValue);
    }

    public JSONObject optJSONObject(String key) {
        org.json.JSONObject value = inner.optJSONObject(key);
        return value == null ? null : new JSONObject(value);
    }

    public JSONArray optJSONArray(String key) {
        org.json.JSONArray value = inner.optJSONArray(key);
        return value == null ? null : new JSONArray(value);
    }

    public JSONObject put(String key, Object value) {
        try {
            inner.put(key, unwrap(value));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
        return this;
    }

    public JSONObject put(String key, double value) {
        return put(key, (Object) value);
    }

    public JSONObject put(String key, int value) {
        return put(key, (Object) value);
    }

    public JSONObject put(String key, long value) {
        return put(key, (Object) value);
    }

    public JSONObject put(String key, boolean value) {
        return put(key, (Object) value);
    }

    public Object remove(String key) {
        return wrap(inner.remove(key));
    }

    public int length() {
        return inner.length();
    }

    /**
     * Keys come in the order they were put, here and in toString, since Android's org.json keeps a
     * LinkedHashMap. org.json's own JSONObject holds a HashMap and keeps no order.
     */
    public Set<String> keySet() {
        return inner.keySet();
    }

    @Override
    public String toString() {
        return inner.toString();
    }
}
