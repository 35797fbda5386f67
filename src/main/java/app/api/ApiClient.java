package app.api;

import android.content.Context;

import com.ralvario.finosdk.encryption.AES_BC;
import com.ralvario.finosdk.encryption.EncryptionHelper;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.DebugLogger;
import com.ralvario.finosdk.helpers.Utils;

import org.json.JSONObject;

import java.security.SecureRandom;

import app.session.AppConfig;

/**
 * Builds and reads the partner bank API's encrypted envelopes (the same scheme ClientValidationTask
 * writes out by hand): the request is {payloadData, hashValue, sessionId}, where payloadData is the
 * request object (with the body as RequestData) encrypted with this client's encryption key,
 * hashValue is the encrypted hash of the key and the action (and, for financial requests, the
 * amount), and sessionId carries the encryption key under the API key. A reply is {payloadResponse,
 * dk, seq, rc}: with rc 0 the payload is encrypted with the new key dk, else with the encryption key.
 */
public class ApiClient {
    private static ApiClient instance;
    private String encryptionKey;
    private String decryptionKey = "";
    private String sessionId = "";
    private String sequence = "";
    private String[] transactionDetails = new String[8];

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public static AppConfig getConfig() {
        return AppConfig.getInstance();
    }

    public String getEncryptionKey() {
        if (encryptionKey == null) {
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            StringBuilder sb = new StringBuilder();
            for (byte b : key) sb.append(String.format("%02X", b));
            encryptionKey = sb.toString();
        }
        return encryptionKey;
    }

    public String getDecryptionKey() { return decryptionKey; }
    public void setDecryptionKey(String key) { decryptionKey = key; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String id) { sessionId = id; }
    public void setSequence(String seq) { sequence = seq; }

    public int parseReturnCode(String rc) {
        try {
            return Integer.parseInt(rc.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** PIN data, KSN/Aadhaar, amount, NBIN/PAN pieces, PIN block, track 2 and card number of the next request. */
    public void setTransactionDetails(String a, String b, String amount, String d, String e, String f, String g, String h) {
        transactionDetails = new String[]{a, b, amount, d, e, f, g, h};
    }

    public void setTransactionData(String a, String b, String amount, String d, String e, String f, String g, String h) {
        setTransactionDetails(a, b, amount, d, e, f, g, h);
    }

    public void storeCardInfo(String a, String b, String amount, String d, String e, String f, String g, String h) {
        setTransactionDetails(a, b, amount, d, e, f, g, h);
    }

    public void setRequestDetails(String a, String b, String amount, String d, String e, String f, String g, String h) {
        setTransactionDetails(a, b, amount, d, e, f, g, h);
    }

    /**
     * type 1 is an enquiry, type 2 a financial request whose hash also covers the amount. The
     * body goes in as RequestData; the session id is added to the request object.
     */
    public ApiRequest buildRequest(int type, JSONObject request, Object body, String action) {
        ApiRequest apiRequest = new ApiRequest();
        try {
            String key = getEncryptionKey();
            request.put("SessionId", sessionId);
            request.put("RequestData", String.valueOf(body));
            String hashInput = key + action + (type == 2 && transactionDetails[2] != null ? transactionDetails[2] : "");
            JSONObject envelope = new JSONObject();
            if (AppConstants.ENCRYPTION_ENABLED) {
                envelope.put("payloadData", Utils.replaceNewLine(AES_BC.getInstance().encryptEncode(request.toString(), key)));
                envelope.put("hashValue", Utils.replaceNewLine(AES_BC.getInstance().encryptEncode(EncryptionHelper.hash(hashInput), key)));
                envelope.put("sessionId", Utils.replaceNewLine(EncryptionHelper.encryptSessionKey(null, key)));
            } else {
                envelope = request;
            }
            apiRequest.set(envelope, true, "");
        } catch (Exception e) {
            apiRequest.set(null, false, e.toString());
        }
        return apiRequest;
    }

    public ApiRequest createRequest(int type, JSONObject request, Object body, String action) {
        return buildRequest(type, request, body, action);
    }

    public ApiRequest sendRequest(int type, JSONObject request, Object body, String action) {
        return buildRequest(type, request, body, action);
    }

    /** Decrypts a reply; a transport error ("Error:...") or unreadable body sets error. */
    public ApiResponse toResponse(String text) {
        ApiResponse response = new ApiResponse();
        if (text == null || text.startsWith("Error:")) {
            response.error = text == null ? AppConstants.DEFAULT_ERROR_MESSAGE : text.substring(6);
            response.status = response.message = response.error;
            return response;
        }
        try {
            String plain = text;
            if (AppConstants.ENCRYPTION_ENABLED) {
                JSONObject res = new JSONObject(text);
                String encrypted = res.optString("payloadResponse");
                String key = getEncryptionKey();
                if (parseReturnCode(res.optString("rc")) == 0) {
                    setDecryptionKey(AES_BC.getInstance().decryptDecode(Utils.replaceNewLine(res.optString("dk")), key));
                    setSequence(AES_BC.getInstance().decryptDecode(Utils.replaceNewLine(res.optString("seq")), key));
                    key = getDecryptionKey();
                }
                plain = AES_BC.getInstance().decryptDecode(Utils.replaceNewLine(encrypted), key);
            }
            DebugLogger.log("ApiClient decrypted: " + plain);
            JSONObject json = new JSONObject(plain);
            response.setJson(json);
            setSessionId(json.optString("SessionId", sessionId));
        } catch (Exception e) {
            response.error = AppConstants.RESPONSE_ERROR_MESSAGE;
            response.status = response.message = response.error;
        }
        return response;
    }

    public ApiResponse parse(String text) { return toResponse(text); }
    public ApiResponse parseResponse(String text) { return toResponse(text); }
    public ApiResponse decodeResponse(String text) { return toResponse(text); }

    public boolean isValidResponse(ApiResponse response) {
        return response != null && response.error == null;
    }

    public boolean isSuccess(ApiResponse response) { return isValidResponse(response); }
    public boolean isSuccessful(ApiResponse response) { return isValidResponse(response); }
    public boolean isValid(ApiResponse response) { return isValidResponse(response); }

    /** A reply that could not be read ends the transaction with its error. */
    public void handleInvalidResponse(Context context, ApiResponse response) {
        String text = response == null ? AppConstants.DEFAULT_ERROR_MESSAGE : response.error;
        Utils.showErrorDialogFinish(context, AppConstants.ERROR_TITLE, text, false, true);
    }

    public void handleError(Context context, ApiResponse response) { handleInvalidResponse(context, response); }
    public void handleErrorResponse(Context context, ApiResponse response) { handleInvalidResponse(context, response); }
    public void showError(Context context, ApiResponse response) { handleInvalidResponse(context, response); }
}
