/*
 * Sends an acknowledgment for an EMV transaction and reports the outcome, with the available
 * balance on success, to a Handler. JsonRequestBuilder gives the base request and AppConfig adds
 * the client fields. ApiClient then wraps it with acknowledgment data made from the request id and
 * RRN saved in PreferenceStore. parseResponse reads the balance from the nested Uires object into
 * availableBalance, which onPostExecute sends with arg1 1 and extraArg as arg2; failures send the
 * whole ApiResponse with arg1 0.
 */
package app.aeps;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.DebugLogger;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.models.ErrorSingletone;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.api.ApiResponse;
import app.bluetooth2.JsonRequestBuilder;
import app.dialog.LoadingDialog;
import app.session.AppConfig;
import app.session.ResultCallback;
import app.prefs.PreferenceStore;
import app.http.HttpClient;
import app.logging.AppLogger;

public class EmvAcknowledgmentTask extends AsyncTask<Object, Void, ApiResponse> {
    public Context context;
    public String tag = "EMVAcknowledgmentController";
    public String url;
    public int requestType;
    public Handler handler;
    public LoadingDialog progressDialog;
    /**
     * Starts empty and stays empty when a successful reply has no ResponseData.
     */
    public String availableBalance;
    /**
     * Sent as arg2 on success; it stays 0 unless a caller sets this public field.
     */
    public int extraArg = 0;
    public String transactionId;
    public AppConfig merchantSession;

    /**
     * requestType is chosen by the caller and passed to JsonRequestBuilder.buildRequest.
     */
    public EmvAcknowledgmentTask(Context context, ResultCallback resultCallback, Handler handler, String txId, int requestType) {
        this.context = context;
        this.transactionId = txId;
        this.handler = handler;
        this.requestType = requestType;
        this.availableBalance = "";
        this.merchantSession = AppConfig.getInstance();
        this.url = "https://api.payments.example/PaymentBankBCAPI/UIService.svc/ProcessRequest/AckEMV";
    }

    /**
     * Reads the request id and RRN saved earlier in PreferenceStore and always marks the status
     * "S"; a missing preference gives null, and JSONObject.put with null leaves that key out.
     */
    public final Object buildAckData() {
        JSONObject ack = new JSONObject();
        try {
            ack.put("X_CORRELATION_ID", PreferenceStore.init(context).getString(PreferenceStore.PrefKey.MICRO_ATM_REQUEST_ID, null));
            ack.put("RRN", PreferenceStore.init(context).getString(PreferenceStore.PrefKey.MICRO_ATM_RRN, null));
            ack.put("Status", "S");
            Log.e(tag, "getRequestData:" + ack.toString());
        } catch (Exception e) {
            // the acknowledgment is sent with the fields added so far
        }
        return ack;
    }

    public final ApiResponse performRequest() {
        ApiResponse response = new ApiResponse();
        try {
            JSONObject requestData = JsonRequestBuilder.buildRequest(context, requestType, false);
            requestData.put("ClientRefID", merchantSession.getClientRefId());
            requestData.put("Version", merchantSession.getVersion());
            requestData.put("MerchantId", merchantSession.getMerchantId());
            requestData.put("ChannelID", AppConstants.CHANNEL_ID);
            requestData.put("SDKVersion", "1.0.16");
            // Resets ApiClient's transaction data to empty strings and "0" before the request is
            // wrapped.
            ApiClient.getInstance().setTransactionData("", "", "0", "", "", "", "", "");
            ApiRequest apiRequest = ApiClient.getInstance().buildRequest(2, requestData, buildAckData(), AppConstants.EMV_ACK_ACTION);
            if (apiRequest.valid) {
                DebugLogger.log(tag + " Request :" + apiRequest);
                String result = HttpClient.post(url, apiRequest.payload.toString().getBytes());
                response = parseResponse(result);
                DebugLogger.log(tag + " Response :" + result);
            } else {
                // When ApiClient rejects the request, nothing is posted and its message becomes
                // the status.
                response.status = apiRequest.message;
            }
        } catch (JSONException e) {
            // A JSONException sets the exception text as the status, so onPostExecute reports it
            // with arg1 0.
            response.status = e.toString();
        }
        return response;
    }

    @Override
    public ApiResponse doInBackground(Object... params) {
        return this.performRequest();
    }

    @Override
    public void onPostExecute(final ApiResponse result) {
        super.onPostExecute(result);

        try {
            // Guarded and wrapped because onPreExecute may have failed to create or show the
            // dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any status other than exactly "success" is a failure, including the generic error
        // message and exception text.
        if (result.status.equals("success")) {
            Message message = new Message();
            Object obj = availableBalance;
            message.obj = obj;
            message.arg2 = extraArg;
            message.arg1 = 1;
            handler.sendMessage(message);

        } else {
            Message message = new Message();
            // The whole ApiResponse is sent on failure, not just its status, so the receiver has
            // to read the status from it.
            message.obj = result;
            message.arg1 = 0;
            handler.sendMessage(message);

        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // A failure to show the dialog is only printed; the request still runs.
        try {
            String dialogMessage = context.getString(R.string.STR_PLEASE_WAIT);
            progressDialog = new LoadingDialog(context, dialogMessage);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final ApiResponse parseResponse(String response) {
        String status = "";
        ApiResponse result = ApiClient.getInstance().parseResponse(response);
        try {
            JSONObject jsonResponse = result.json;
            String requestId = jsonResponse.optString("RequestId");
            String displayMessage = jsonResponse.optString("DisplayMessage");
            String responseMessage = jsonResponse.optString("ResponseMessage");
            String responseCode = jsonResponse.optString("ResponseCode");
            String responseData = jsonResponse.optString("ResponseData");
            AppLogger.log(tag, "validateResponse: " + responseData);
            // Code 0 is success even without ResponseData; availableBalance then stays empty.
            if (responseCode.trim().equals("0")) {
                if (responseData != null && !responseData.equalsIgnoreCase("null") && !responseData.equalsIgnoreCase("") && responseData.length() != 0) {
                    JSONObject jsonData = new JSONObject(responseData);
                    String uiResponse = jsonData.optString("Uires");
                    // Uires is a nested JSON string; if it is missing, the empty string fails to
                    // parse and the catch block sets the error status.
                    JSONObject uiResponseJson = new JSONObject(uiResponse);
                    availableBalance = uiResponseJson.optString("AvailableBalance");
                }
                status = "success";
            } else {
                // On failure ResponseData is still parsed, so malformed data there turns the
                // result into the generic error status instead of the failure message.
                if (responseData != null && !responseData.equalsIgnoreCase("null") && !responseData.equalsIgnoreCase("") && responseData.length() != 0) {
                    JSONObject jsonData = new JSONObject(responseData);
                    String uiResponse = jsonData.optString("Uires");
                    String clientRefId = jsonResponse.optString("ClientRefID");
                }
                status = Utils.handleFailResponse(context, responseCode, displayMessage);
            }
            result.status = status;
        } catch (Exception e) {
            // Parse failures are stored in ErrorSingletone and reported as
            // AppConstants.ERROR_MESSAGE.
            status = AppConstants.ERROR_MESSAGE;
            result.status = status;
            ErrorSingletone.getInstance().setErrorMessage(status);
            ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
        }
        return result;
    }

}
