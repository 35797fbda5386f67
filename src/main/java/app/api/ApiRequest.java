package app.api;

import org.json.JSONObject;

/**
 * A request built by ApiClient for the partner bank API. The tasks read the body as payload or
 * body and the build result as success, isValid or valid: each pair holds the same value.
 */
public class ApiRequest {
    public JSONObject payload;
    public JSONObject body;
    public boolean success;
    public boolean isValid;
    public boolean valid;
    public String errorMessage = "";
    public String message = "";
    public String error = "";

    void set(JSONObject body, boolean ok, String errorText) {
        this.payload = body;
        this.body = body;
        this.success = ok;
        this.isValid = ok;
        this.valid = ok;
        this.errorMessage = errorText;
        this.message = errorText;
        this.error = errorText;
    }

    @Override
    public String toString() {
        return String.valueOf(payload);
    }
}
