// Stands in for zt.org.json.JSONException, the repackaged org.json exception the app was built with:
// unchecked (extends RuntimeException), as the callers' catch clauses need.
package zt.org.json;

public class JSONException extends RuntimeException {

    public JSONException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
