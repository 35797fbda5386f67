/*
 * Builds the base request header that the AEPS tasks extend: MethodId from the caller, IsEncrypt
 * from AppConstants, the channel, and explicit nulls for ProductCode and Amount.
 */
package app.bluetooth2;

import android.content.Context;

import com.ralvario.finosdk.helpers.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class JsonRequestBuilder {
    public static JSONObject buildRequest(Context context, Integer methodId, boolean isEncrypted) {
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("MethodId", methodId);
            requestObj.put("IsEncrypt", AppConstants.IS_ENCRYPT ? true : false);
            requestObj.put("ChannelID", AppConstants.CHANNEL_ID);

            // JSONObject.NULL keeps the key in the output as a JSON null, whereas put with a Java
            // null would remove it.
            requestObj.put("ProductCode", JSONObject.NULL);
            requestObj.put("Amount", JSONObject.NULL);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return requestObj;
    }
}
