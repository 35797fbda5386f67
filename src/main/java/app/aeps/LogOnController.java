/*
 * Logs a card terminal on by sending a generated RRN, the hardware serial number and an empty
 * TerminalId through the shared ApiClient request builder. On a "0" response code with
 * ResponseData present, parseResponse stores the returned TLK, TPK and New_TMK_Flag in this task's
 * own KeyStore instance, and onPostExecute passes that KeyStore to the handler with arg1 1.
 * Failures send arg1 0 with the status text, and invalid results go to
 * ApiClient.handleInvalidResponse. Unlike the other controllers, the loading dialog uses fixed
 * text, and only the status is logged, never the reply body.
 */
package app.aeps;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.models.ErrorSingletone;

import org.json.JSONException;
import org.json.JSONObject;

import app.bluetooth2.JsonRequestBuilder;
import app.prefs.PreferenceStore;
import app.api.ApiClient;
import app.api.ApiRequest;
import app.api.ApiResponse;
import app.dialog.LoadingDialog;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.DebugLogger;
import app.session.AppConfig;
import app.session.KeyStore;
import app.http.HttpClient;
import app.logging.AppLogger;

public class LogOnController extends AsyncTask<Object, Object, ApiResponse> {

    public String tag = "LogOnControllerSDK";
    public int methodId = 1;
    public AppConfig session;
    public LoadingDialog dialog;
    public Context context;
    public Handler handler;
    public String url;
    public String hwSerialNo;
    /**
     * A new instance is created per task. parseResponse fills it on the background thread and
     * onPostExecute hands it to the handler, which relies on AsyncTask making background writes
     * visible to onPostExecute.
     */
    public KeyStore keyStore;
    public PreferenceStore store;
    public LogOnController(Context context, Handler handler, String serialNo){
        this.context=context;
        this.handler=handler;
        url = "https://partner.service.example/PaymentBankBCAPI/UIService.svc/ProcessRequest/CardTransactionLogOn";
        session = AppConfig.getInstance();
        this.hwSerialNo=serialNo;
        keyStore=new KeyStore();;
    }
    /**
     * A fresh RRN is generated from the merchant id on every call. Exceptions are swallowed, so a
     * failure leaves the object partly filled.
     */
    public Object buildLogOnJson() {
        JSONObject js = new JSONObject();
        try {
            js.put("RRN", Utils.generateRefID(session.getMerchantId()));
            js.put("HwSrNo", hwSerialNo);
            js.put("TerminalId", "");

        }catch (Exception e){

        }
        return  js;
    }
    public final ApiResponse sendRequest() {
        ApiResponse res = new ApiResponse();
        try {
            JSONObject rootJson = JsonRequestBuilder.buildRequest(context,methodId, false);
            rootJson.put("ClientRefID", session.getClientRefId());
            rootJson.put("Version", session.getVersion());
            rootJson.put("MerchantId", session.getMerchantId());
            rootJson.put("ChannelID", AppConstants.CHANNEL_ID);
            rootJson.put("SDKVersion", "1.0.16");
            // All transaction details are reset to empty strings with amount "0", so values left
            // by an earlier card transaction are not reused.
            ApiClient.getInstance().setTransactionDetails("", "", "0", "", "", "", "", "");
            ApiRequest req= ApiClient.getInstance().buildRequest(2, rootJson, buildLogOnJson(),AppConstants.REQUEST_KEY);
            if (req.success) {
                DebugLogger.log(tag + " Request :" + req);
                String respText = HttpClient.post(url,req.body.toString().getBytes());
                res = parseResponse(respText);
                // Only the parsed status is logged here, not the response text.
                DebugLogger.log(tag + " Response :" + res.status);
            } else {
                res.status= req.errorMessage;
            }
        } catch (JSONException e) {
            res.status = e.toString();
        }

        return res;
    }

    @Override
    public ApiResponse doInBackground(Object... objects) {

        return sendRequest();
    }

    @Override
    public void onPostExecute(ApiResponse result) {
        super.onPostExecute(result);
        if(dialog!=null){
            dialog.dismiss();
        }
        if (ApiClient.getInstance().isValidResponse(result)) {
            if (result.status.equals("success")) {
                Message msg = new Message();
                // On success the handler receives the KeyStore filled from ResponseData.
                msg.obj = keyStore;
                msg.arg1 = 1;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.obj = result.status;
                msg.arg1 = 0;
                handler.sendMessage(msg);
            }
        } else {
            ApiClient.getInstance().handleInvalidResponse(context, result);
        }
    }
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        store=PreferenceStore.init(context);
        // The dialog is shown on the UI thread before the background request starts. onPostExecute
        // dismisses it.
        dialog = new LoadingDialog(context, "Log On Request...");
        dialog.show();
    }
    public final ApiResponse parseResponse(String respText) {
        ApiResponse res = ApiClient.getInstance().toResponse(respText);
        try {
            JSONObject json = res.json;
            String requestId = json.optString("RequestId");
            String displayMessage = json.optString("DisplayMessage");
            String responseMsg = json.optString("ResponseMessage");
            String responseCode = json.optString("ResponseCode");
            String responseData = json.optString("ResponseData");
            // ResponseData carries the terminal keys, so its content is not logged
            AppLogger.log(tag, "validateResponse: ResponseData received");
            // A non-zero trimmed code is a failure, with the status taken from handleFailResponse
            // using DisplayMessage. No keys are stored in that case.
            if (!responseCode.trim().equals("0")) {
                res.status=Utils.handleFailResponse(context, responseCode, displayMessage);
            } else {
                // A "0" code without ResponseData gives "fail" followed by the localized not-found
                // string.
                if (responseData == null || responseData.equals("null") || responseData.equals("") || responseData.length() == 0) {
                    String msg = context.getString(R.string.STR_DATA_NOT_FOUND);
                    res.status="fail"+msg;
                }else {
                    JSONObject responseDataJson = new JSONObject(responseData);
                    String  RRN= responseDataJson.optString("RRN");//transaction RRN
                    String Response= responseDataJson.optString("Response");
                    String New_TMK_Flag= responseDataJson.optString("New_TMK_Flag");

                    // A missing or blank flag is stored as "N", so the KeyStore always holds a
                    // non-empty flag after a successful parse.
                    if (New_TMK_Flag == null || New_TMK_Flag.trim().isEmpty()) {
                        New_TMK_Flag="N";
                        keyStore.setNewTmkFlag(New_TMK_Flag);
                    } else {
                        keyStore.setNewTmkFlag(New_TMK_Flag);
                    }
                    String TLK= responseDataJson.optString("TLK");
                    String TPK= responseDataJson.optString("TPK");


                    // Keys are stored as received, and "" is stored when absent. Success does not
                    // depend on either key being present.
                    keyStore.setTlk(TLK);
                    keyStore.setTpk(TPK);
                    res.status = "success";
                }
            }
        } catch (Exception e) {
            // Any exception, such as malformed ResponseData or a null res.json, gives the generic
            // error status and records the exception text in ErrorSingletone.
            res.status = AppConstants.RESPONSE_ERROR_MESSAGE;
            ErrorSingletone.getInstance().setErrorMessage(res.status);
            ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
        }
        return res;
    }
}
