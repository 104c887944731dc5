// Stands in for zt.org.json.JSONArray, the repackaged org.json the app was built with. Parsing and
// printing are handed on to Android's own org.json.JSONArray; nested values come back as zt types.
package zt.org.json;

import java.lang.reflect.Array;
import java.util.Collection;

public class JSONArray {

    final org.json.JSONArray inner;

    public JSONArray() {
        inner = new org.json.JSONArray();
    }

    public JSONArray(String source) {
        try {
            inner = new org.json.JSONArray(source);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    JSONArray(org.json.JSONArray inner) {
        this.inner = inner;
    }

    /** A Collection or an array, element by element. */
    static JSONArray of(Object values) {
        JSONArray array = new JSONArray();
        if (values instanceof Collection) {
            for (Object value : (Collection<?>) values) {
                array.put(value);
            }
        } else {
            for (int i = 0; i < Array.getLength(values); i++) {
                array.put(Array.get(values, i));
            }
        }
        return array;
    }

    public int length() {
        return inner.length();
    }

    public JSONObject optJSONObject(int index) {
        org.json.JSONObject value = inner.optJSONObject(index);
        return value == null ? null : new JSONObject(value);
    }

    public JSONObject getJSONObject(int index) {
        try {
            return new JSONObject(inner.getJSONObject(index));
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public JSONArray put(Object value) {
        inner.put(JSONObject.unwrap(value));
        return this;
    }

    public void clear() {
        for (int i = inner.length() - 1; i >= 0; i--) {
            inner.remove(i);
        }
    }

    @Override
    public String toString() {
        return inner.toString();
    }
}
