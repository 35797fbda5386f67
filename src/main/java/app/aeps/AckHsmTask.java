/*
 * Posts an AckHSM request to the gateway on a background thread and reports the outcome to the
 * caller's Handler. onPreExecute shows a progress dialog, and doInBackground runs sendRequest.
 * sendRequest builds the JSON body and headers, has ApiClient wrap them, posts the payload and
 * passes the raw reply to parseResponse. onPostExecute dismisses the dialog and posts exactly one
 * Message, with arg1 set to 1 on success and 0 otherwise.
 */
package app.aeps;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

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
import app.session.AppConfig;
import app.session.KeyStore;
import app.logging.AppLogger;
import app.http.HttpClient;
import app.bluetooth2.JsonRequestBuilder;

public class AckHsmTask extends AsyncTask<Object, Object, ApiResponse> {
    public Context context;
    public Handler handler;
    public AppConfig config;
    public ProgressDialog progressDialog;
    public String url, hwSerialNo, tag = "TMKTwoRequestController";
    /**
     * Passed to JsonRequestBuilder.buildRequest as the request type; HsmDownloadKeyTask passes 41
     * here and MicroAtmStatusTask passes 0.
     */
    public int requestType = 42;

    /**
     * Created empty in the constructor and sent as the Message object when the request succeeds.
     */
    public KeyStore resultHolder;

    public AckHsmTask(Context context, Handler handler, String hwSerialNo) {
        this.context = context;
        this.handler = handler;
        this.hwSerialNo = hwSerialNo;
        config = AppConfig.getInstance();
        this.url = "https://partner.gateway.example/PaymentBankBCAPI/UIService.svc/ProcessRequest/AckHSM";
        resultHolder = new KeyStore();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // The dialog uses the caller's context, so execute must be called from the UI thread with
        // a context that can show dialogs.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading keys...");
        progressDialog.show();
    }

    @Override
    public ApiResponse doInBackground(Object... params) {
        return sendRequest();
    }

    @Override
    public void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);
        progressDialog.dismiss();

        // The status is "success" only when parseResponse saw ResponseCode 0. Any other text, such
        // as a builder error or a JSONException message, is sent as msg.obj with arg1 set to 0.
        if (response.status.equals("success")) {
            Message msg = new Message();
            msg.obj = resultHolder;
            msg.arg1 = 1;
            handler.sendMessage(msg);

        } else {
            Message msg = new Message();
            msg.obj = response.status;
            msg.arg1 = 0;
            handler.sendMessage(msg);
        }
    }

    public final ApiResponse sendRequest() {
        ApiResponse response = new ApiResponse();
        try {
            // Keys put after this call replace any keys of the same name that the builder may have
            // set.
            JSONObject request = JsonRequestBuilder.buildRequest(context, requestType,false);
            request.put("ClientRefID", config.getClientRefId());
            request.put("Version", config.getVersion());
            request.put("MerchantId", config.getMerchantId());
            request.put("ChannelID", AppConstants.CHANNEL_ID);
            request.put("SDKVersion", "1.0.16");
            request.put("TxnHash", "");

            // Sets the shared ApiClient transaction details to blanks, with "0" in the third slot,
            // before this request is wrapped.
            ApiClient.getInstance().setTransactionDetails("", "", "0", "", "", "", "", "");
            // Mode 2 is used here, with the same REQUEST_KEY as the other tasks. Only a request
            // whose isValid is true is sent over the network.
            ApiRequest cReq = ApiClient.getInstance().buildRequest(2, request, buildHeaders(), AppConstants.REQUEST_KEY);
            if (cReq.isValid) {
                DebugLogger.log(tag + " " + "Request :" + cReq);
                // This blocking POST runs on the background thread, and String.getBytes encodes
                // the payload with the platform default charset.
                String res = HttpClient.postRequest(url, cReq.payload.toString().getBytes());
                response = parseResponse(res);
                DebugLogger.log(tag + " " + "Response :" + res);
            } else {
                // No network call is made, and the builder's error text becomes the failure
                // status.
                response.status = cReq.errorMessage;
            }
        } catch (JSONException je) {
            response.status = je.toString();
        }
        return response;
    }

    public Object buildHeaders() {
        JSONObject headers = new JSONObject();
        try {
            // A new RRN is generated from the merchant id for each request. If a put fails, the
            // header object keeps only the keys already added.
            headers.put("RRN", Utils.generateRefID(config.getMerchantId()));
            headers.put("HwSrNo", hwSerialNo);
            headers.put("TerminalId", "");
        } catch (Exception e) {
        }
        return headers;
    }

    // parse response Data
    public final ApiResponse parseResponse(String res) {
        // ApiClient.parse supplies responseJson. If that is null, the first optString throws and
        // the catch sets the parse error status.
        ApiResponse response = ApiClient.getInstance().parse(res);
        JSONObject jResponse;
        try {
            jResponse = response.responseJson;
            String RequestId = jResponse.optString("RequestId");
            String DisplayMessage = jResponse.optString("DisplayMessage");
            String ResponseMessage = jResponse.optString("ResponseMessage");
            String ResponseCode = jResponse.optString("ResponseCode");
            String ResponseData = jResponse.optString("ResponseData");
            AppLogger.log(tag, "validateResponse: " + ResponseData);

            // For example, a ResponseCode of " 0 " trims to "0" and gives "success", while "5"
            // with ResponseMessage "Bad" gives "failBad".
            if (ResponseCode.trim().equals("0")) {
                response.status = "success";
            } else {
                if (ResponseMessage.trim().length() > 0) {
                    response.status = "fail" + ResponseMessage;
                } else {
                    // When ResponseMessage is blank, the localized invalid-response text is used,
                    // still prefixed with "fail".
                    response.status = "fail" + context.getString(R.string.STR_INVALID_RESPONSE);
                }
            }
        } catch (Exception e) {
            // The parse error is also recorded in the shared ErrorSingletone, with the exception
            // text as the detail.
            response.status = AppConstants.PARSE_ERROR_MESSAGE;
            ErrorSingletone.getInstance().setErrorMessage(response.status);
            ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
        }
        return response;
    }
}
