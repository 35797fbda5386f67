/*
 * Requests a new master key from the HSMDownloadKey endpoint on a background thread and hands it
 * to the caller's Handler. It follows the same path as AckHsmTask: progress dialog, then
 * sendRequest, ApiClient wrapping, POST and parseResponse, then one Message from onPostExecute. On
 * success, parseResponse reads the New_Master_Key field out of the nested ResponseData JSON into
 * newMasterKey, and that string is sent as msg.obj with arg1 set to 1. Every failure sends the
 * status text with arg1 set to 0.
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

public class HsmDownloadKeyTask extends AsyncTask<Object, Object, ApiResponse> {
    public Context context;
    public Handler handler;
    public AppConfig config;
    public ProgressDialog progressDialog;
    public String url, hwSerialNo, tag = "TMKTwoRequestController";
    /**
     * Written by parseResponse on the background thread and read in onPostExecute. AsyncTask makes
     * writes from doInBackground visible to onPostExecute.
     */
    public String newMasterKey;
    /**
     * This request type is passed to JsonRequestBuilder; AckHsmTask uses 42.
     */
    public int requestType = 41;
    public KeyStore resultHolder;

    public HsmDownloadKeyTask(Context context, Handler handler, String hwSerialNo) {
        this.context = context;
        this.handler = handler;
        this.hwSerialNo = hwSerialNo;
        this.url = "https://partner.gateway.example/PaymentBankBCAPI/UIService.svc/ProcessRequest/HSMDownloadKey";
        config = AppConfig.getInstance();
        resultHolder = new KeyStore();

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Log On Request...");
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

        // parseResponse sets only the lowercase "success", so the case-insensitive match gives the
        // same result here. If New_Master_Key is absent, optString yields "", so msg.obj can be an
        // empty string even though arg1 is 1.
        if (response.status.equalsIgnoreCase("success")) {
            Message msg = new Message();
            msg.obj = newMasterKey;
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
            JSONObject request = JsonRequestBuilder.buildRequest(context, requestType,false);
            request.put("ClientRefID", config.getClientRefId());
            request.put("Version", config.getVersion());
            request.put("MerchantId", config.getMerchantId());
            request.put("ChannelID", AppConstants.CHANNEL_ID);
            request.put("SDKVersion", "1.0.16");
            request.put("TxnHash", "");

            // Resets the shared ApiClient transaction details before wrapping, the same way as
            // AckHsmTask.
            ApiClient.getInstance().setTransactionDetails("","","0", "","", "","","");

            // The header object carries a fresh RRN, the hardware serial number and an empty
            // TerminalId.
            ApiRequest cReq = ApiClient.getInstance().buildRequest(2, request, buildHeaders(), AppConstants.REQUEST_KEY);
            if (cReq.isValid) {
                DebugLogger.log(tag + " " + "Request :" + cReq);
                String res = HttpClient.postRequest(url, cReq.payload.toString().getBytes());
                response = parseResponse(res);
                // the response carries the new master key, so its content is not logged
                DebugLogger.log(tag + " " + "Response received");
            } else {
                response.status = cReq.errorMessage;
            }
        } catch (JSONException je) {
            // A JSONException from building the body ends the task with its text as the failure
            // status.
            response.status = je.toString();
        }
        return response;
    }

    public Object buildHeaders() {
        JSONObject headers = new JSONObject();
        try {
            // If generating the RRN throws, the header object ends up with none of the three keys.
            headers.put("RRN", Utils.generateRefID(config.getMerchantId()));
            headers.put("HwSrNo", hwSerialNo);
            headers.put("TerminalId", "");
        } catch (Exception e) {
        }
        return headers;
    }

    // parse response Data
    public final ApiResponse parseResponse(String res) {
        ApiResponse response = ApiClient.getInstance().parse(res);
        JSONObject jResponse;
        try {
            jResponse = response.responseJson;
            String RequestId = jResponse.optString("RequestId");
            String DisplayMessage = jResponse.optString("DisplayMessage");
            String ResponseMessage = jResponse.optString("ResponseMessage");
            String ResponseCode = jResponse.optString("ResponseCode");
            String ResponseData = jResponse.optString("ResponseData");
            // Only a marker is logged, so the ResponseData holding the key is never written out.
            AppLogger.log(tag, "validateResponse");

            if (ResponseCode.trim().equals("0")) {
                // Success is set first and then overwritten below if ResponseData carries nothing.
                response.status = "success";

                // optString turns a JSON null into the text "null", so that value counts as
                // missing data, just like an empty string.
                if (ResponseData != null && !ResponseData.equals("null") && !ResponseData.equals("") && ResponseData.length() != 0) {
                    // ResponseData is JSON text. If it is malformed, this line throws and the
                    // catch replaces the status with the parse error.
                    JSONObject jsonObject = new JSONObject(ResponseData);
                    this.newMasterKey = jsonObject.optString("New_Master_Key");

                } else {
                    // For example, code 0 with an empty ResponseData gives "fail" plus the
                    // localized data-not-found text, and newMasterKey stays null.
                    response.status = "fail" + context.getString(R.string.STR_DATA_NOT_FOUND);
                }

            } else {
                // For any non-zero code, Utils.handleFailResponse builds the status from the code
                // and DisplayMessage.
                response.status = Utils.handleFailResponse(context, ResponseCode, DisplayMessage);
            }
        } catch (Exception e) {
            response.status = AppConstants.PARSE_ERROR_MESSAGE;
            ErrorSingletone.getInstance().setErrorMessage(response.status);
            ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
        }
        return response;
    }

}
