package app.api;

import org.json.JSONObject;

/**
 * A reply of the partner bank API as ApiClient decoded it. responseJson, json and data hold the
 * same decrypted object; status and message carry the task's outcome. error is set only when the
 * reply could not be read at all (transport error or undecryptable body).
 */
public class ApiResponse {
    public String status = "";
    public String message = "";
    public JSONObject responseJson = new JSONObject();
    public JSONObject json = responseJson;
    public JSONObject data = responseJson;
    public String error;

    void setJson(JSONObject object) {
        responseJson = object;
        json = object;
        data = object;
    }
}
