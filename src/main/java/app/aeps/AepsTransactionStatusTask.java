/*
 * Fetches the result of the last AEPS transaction on a background thread and passes it to a
 * Handler. onPreExecute shows a wait dialog, and doInBackground calls performRequest.
 * performRequest builds the request, lets ApiClient wrap it, posts it and hands the reply to
 * parseResponse. parseResponse writes the reply's fields into the shared AEPSBean and
 * TransactionStore singletons and reduces the outcome to a status string. For a valid response,
 * onPostExecute dismisses the dialog and sends arg1 1 with the AEPSBean on "success", or arg1 0
 * with the status text; other responses go to ApiClient.handleInvalidResponse and no message is
 * sent.
 */
package app.aeps;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.DebugLogger;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.models.AEPSBean;
import com.ralvario.finosdk.models.ErrorSingletone;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.api.ApiResponse;
import app.bluetooth2.JsonRequestBuilder;
import app.dialog.LoadingDialog;
import app.session.AppConfig;
import app.session.TransactionStore;
import app.prefs.PreferenceStore;
import app.http.HttpClient;
import app.logging.AppLogger;

public class AepsTransactionStatusTask extends AsyncTask<Object, Void, ApiResponse> {
    public Context context;
    public String tag = "AEPSTransactionStatusControllerSDK";
    public String url;
    public PreferenceStore microAtmHelper;
    public AEPSBean aepsBean;
    public Handler handler;
    public LoadingDialog progressDialog;
    public TransactionStore transactionStore;
    /**
     * Request type handed to JsonRequestBuilder.buildRequest, which creates the base request
     * object that performRequest then extends.
     */
    public int requestType = 520;
    public AppConfig merchantSession;

    public AepsTransactionStatusTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        url = "https://api.payments.example/PaymentBankBCAPI/UIService.svc/ProcessRequest/AEPSLastTransactionStatus";
        // The three session objects come from getInstance, so the values parseResponse writes are
        // seen by any other code holding the same instances.
        merchantSession = AppConfig.getInstance();
        aepsBean = AEPSBean.getInstance();
        transactionStore = TransactionStore.getInstance();
    }

    /**
     * Builds the correlation object passed to ApiClient.buildRequest, carrying the client
     * reference id under X_CORRELATION_ID; if put throws, the object is returned without it.
     */
    public Object buildCorrelationData() {
        JSONObject correlationData = new JSONObject();
        try {
            correlationData.put("X_CORRELATION_ID", merchantSession.getClientRefId());
        } catch (Exception e) {
            // the correlation data is sent without the id
        }
        return correlationData;
    }

    /**
     * Runs on the background thread and always returns an ApiResponse: the parsed reply, one whose
     * status is ApiClient's validation message, or, after a JSONException, the freshly created
     * object as it was.
     */
    public final ApiResponse performRequest() {
        ApiResponse response = new ApiResponse();
        try {
            JSONObject requestData = JsonRequestBuilder.buildRequest(context, requestType, false);
            requestData.put("ClientRefID", merchantSession.getClientRefId());
            requestData.put("Version", merchantSession.getVersion());
            requestData.put("MerchantId", merchantSession.getMerchantId());
            requestData.put("Version", merchantSession.getVersion());
            requestData.put("ChannelID", AppConstants.CHANNEL_ID);
            requestData.put("SDKVersion", "1.0.16");

            // ApiClient combines the request data, correlation data and status action into the
            // payload; when it marks the request invalid, nothing is posted.
            ApiRequest apiRequest = ApiClient.getInstance().buildRequest(1, requestData, buildCorrelationData(), AppConstants.AEPS_STATUS_ACTION);

            if (apiRequest.valid) {
                DebugLogger.log(tag + " Request :" + apiRequest);
                // HttpClient.post blocks until the server replies, which is why this runs from
                // doInBackground and not on the UI thread.
                String result = HttpClient.post(url, apiRequest.payload.toString().getBytes());
                response = parseResponse(result);
                DebugLogger.log(tag + " Response :" + result);
            } else {
                response.status = apiRequest.message;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public ApiResponse doInBackground(Object... params) {
        return performRequest();
    }

    @Override
    public void onPostExecute(ApiResponse result) {
        super.onPostExecute(result);
        if (progressDialog != null)
            progressDialog.dismiss();
        // Only responses ApiClient accepts reach the handler; for the rest
        // ApiClient.handleInvalidResponse takes over and the handler is never called.
        if (ApiClient.getInstance().isValidResponse(result)) {
            // parseResponse sets exactly "success" only for code 0 or 1 with usable ResponseData;
            // every other outcome is sent as text with arg1 0.
            if (result.status.equals("success")) {
                Message message = new Message();
                // The handler receives the same singleton bean that parseResponse filled.
                Object obj = aepsBean;
                message.obj = obj;
                message.arg1 = 1;
                handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.obj = result.status;
                message.arg1 = 0;
                handler.sendMessage(message);
            }
        } else {
            ApiClient.getInstance().handleInvalidResponse(context, result);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        microAtmHelper = PreferenceStore.init(context);
        String dialogMessage = context.getString(R.string.STR_PLEASE_WAIT);
        progressDialog = new LoadingDialog(context, dialogMessage);
        progressDialog.show();
    }

    /**
     * Lets ApiClient turn the raw reply into an ApiResponse, then reads its json; if that json is
     * null, the optString call throws and the catch block reports AppConstants.ERROR_MESSAGE.
     */
    public final ApiResponse parseResponse(String response) {
        String message = "";
        ApiResponse result = ApiClient.getInstance().parseResponse(response);
        try {
            JSONObject jsonResponse = result.json;
            String requestId = jsonResponse.optString("RequestId");
            String displayMessage = jsonResponse.optString("DisplayMessage");
            String responseCode = jsonResponse.optString("ResponseCode");
            String clientRefId = jsonResponse.optString("ClientRefID");
            String responseMessage = jsonResponse.optString("ResponseMessage");
            String responseData = jsonResponse.optString("ResponseData");
            // Display message, code and reference id are stored before the code is checked, so
            // failure handling elsewhere can still read them.
            transactionStore.setDisplayMessage(displayMessage);
            transactionStore.setResponseCode(responseCode);
            transactionStore.setClientRefId(clientRefId);
            AppLogger.log(tag, "validateResponse: " + responseData);
            // Both "0" and "1" count as success when ResponseData is present; without it there is
            // no status, so it fails like any other code.
            if (responseCode.trim().equals("0") || responseCode.trim().equals("1")) {
                // optString yields "" for a missing key and "null" for a JSON null, so both are
                // treated as absent here.
                if (responseData != null && !responseData.equals("null") && responseData.length() != 0) {
                    // ResponseData is itself a JSON string and its LastTxnUIRes entry is another
                    // one, so two parses are needed; a missing LastTxnUIRes gives "", which
                    // JSONObject rejects, ending in the catch block.
                    JSONObject uiResponse = new JSONObject(responseData);
                    String lastTxnUIRes = uiResponse.optString("LastTxnUIRes");
                    JSONObject lastTransactionUiRes = new JSONObject(lastTxnUIRes);
                    aepsBean.setStatus(lastTransactionUiRes.optString("status"));
                    aepsBean.setAepsAmount(lastTransactionUiRes.optString("TxnAmount"));
                    aepsBean.setLocalDate(lastTransactionUiRes.optString("DateTime"));
                    aepsBean.setAepsTxnNo(lastTransactionUiRes.optString("RefrenceNo"));
                    aepsBean.setTransactionType(lastTransactionUiRes.optString("TxnType"));
                    aepsBean.setAepsUid(lastTransactionUiRes.optString("AddharNo"));
                    aepsBean.setStatus(lastTransactionUiRes.optString("Status"));
                    aepsBean.setClientRes(uiResponse.optString("LastTxnClientRes"));
                    transactionStore.setClientResponse(uiResponse.optString("LastTxnClientRes"));
                    message = "success";
                } else {
                    message = Utils.handleFailResponse(context, responseCode, displayMessage);
                }
            } else {
                message = Utils.handleFailResponse(context, responseCode, displayMessage);
            }
            result.status = message;
        } catch (Exception e) {
            // Any parse failure becomes the generic error status, and the message and exception
            // text are also stored in ErrorSingletone for later display.
            message = AppConstants.ERROR_MESSAGE;
            result.status = message;
            ErrorSingletone.getInstance().setErrorMessage(message);
            ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
        }
        return result;
    }
}
