/*
 * Performs an AEPS cash withdrawal as an AsyncTask and tells a Handler the outcome. Before the
 * work starts, it initialises the PreferenceStore singleton and shows a wait dialog. The worker
 * thread builds a header from JsonRequestBuilder and AppConfig, lets ApiClient combine it with the
 * bean payload, posts it, and parses the reply into the shared TransactionStore. On ResponseCode
 * "0" the handler receives arg1 = 1 and the bean, which may have been replaced by one filled from
 * the reply; otherwise it receives arg1 = 0 and an error string.
 */
package app.aeps;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.api.ApiResponse;
import app.bluetooth2.JsonRequestBuilder;
import app.dialog.LoadingDialog;
import app.http.HttpClient;
import app.logging.AppLogger;
import app.prefs.PreferenceStore;
import app.session.AppConfig;
import app.session.TransactionStore;
import com.ralvario.finosdk.R;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.DebugLogger;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.models.AEPSBean;
import com.ralvario.finosdk.models.ErrorSingletone;

import org.json.JSONException;
import org.json.JSONObject;

public class AepsCashWithdrawalTask
        extends AsyncTask<Object, Void, ApiResponse> {

    public Context context;
    public LoadingDialog progressDialog;
    public String logTag = "AEPSCashWithdrawalController";
    public String url;
    /**
     * Goes into the header as MethodId. createRequest below is passed its own literal 2.
     */
    public int methodId = 2;
    /**
     * Value of the RC payload field.
     */
    public String rcFlag = "Y";
    public Handler handler;
    /**
     * Starts as the caller's object. parseResponse assigns a fresh bean when a successful reply
     * includes ResponseData, and that new bean is what onPostExecute sends.
     */
    public AEPSBean bean;
    public AppConfig merchantConfig;
    public TransactionStore sessionInfo;
    /**
     * Assigned in onPreExecute.
     */
    public PreferenceStore preferenceStore;

    public AepsCashWithdrawalTask(Context context, Handler handler, AEPSBean bean) {
        this.context = context;
        this.handler = handler;
        this.url = "https://partner.fino.bank.in/PaymentBankBCAPI/UIService.svc/ProcessRequest/AEPSCashWithdraw";
        this.bean = bean;
        this.merchantConfig = AppConfig.getInstance();
        sessionInfo = TransactionStore.getInstance();
    }

    /**
     * Fills the payload from the bean plus the configured total amount, with TerminalId and
     * MobileNo left as empty strings. A throwing put still yields the object, holding whatever
     * keys were added before it.
     */
    public Object buildAepsPayload() {
        JSONObject aepsPayload = new JSONObject();
        try {


            aepsPayload.put("AadharNo", bean.getAepsUid());
            aepsPayload.put("TotalAmount", merchantConfig.getTotalAmount());
            aepsPayload.put("BankName", bean.getAepsBankName());
            aepsPayload.put("PidData", bean.getPidData());
            aepsPayload.put("RC", rcFlag);
            aepsPayload.put("NBIN", bean.getAepsBankNBIN());
            aepsPayload.put("TerminalId", "");
            aepsPayload.put("MobileNo", "");
        } catch (Exception ex) {

        }

        return aepsPayload;
    }

    @Override
    public ApiResponse doInBackground(Object... params) {
        // Executes on the background thread, so the network post and the parsing never block the
        // UI.
        return this.performRequest();
    }

    @Override
    public void onPostExecute(ApiResponse result) {

        super.onPostExecute(result);


        if(progressDialog!=null){

            progressDialog.dismiss();

        }
        // If ApiClient judges the result invalid, handleErrorResponse handles it and no Handler
        // message is sent.
        if (ApiClient.getInstance().isValidResponse(result)) {

            // "success" is set solely by parseResponse for code "0". Any other message is an error
            // text, which is forwarded as it stands.
            if (result.message.equals("success") ) {
                Message msg = new Message();
                msg.obj = bean;
                // arg1 = 1 pairs with a bean in obj. The failure branch below puts a String there
                // instead.
                msg.arg1 = 1;

                handler.sendMessage(msg);


            } else {

                Message msg = new Message();
                msg.obj = result.message;
                msg.arg1 = 0;
                handler.sendMessage(msg);

            }
        } else {
            ApiClient.getInstance()
                    .handleErrorResponse(context, result);

            return;
        }

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        // init builds the singleton on its first call and returns the existing one afterwards, so
        // later PreferenceStore.getInstance() calls stop throwing.
        preferenceStore = PreferenceStore.init(context);

        // Shown on the UI thread and dismissed in onPostExecute.
        progressDialog = new LoadingDialog(context, context.getString(R.string.STR_PLEASE_WAIT));
        progressDialog.show();
    }

    /**
     * Never returns null. A refused createRequest yields its errorMessage, and a JSONException
     * during header building yields the exception text.
     */
    public final ApiResponse performRequest() {
        ApiResponse response = new ApiResponse();
        try {
            JSONObject requestJson = JsonRequestBuilder.buildRequest(
                    context,
                    methodId,
                    false
            );
            // Merchant fields are layered onto the buildRequest header. The repeated ChannelID
            // overwrites the identical earlier value.
            requestJson.put("ClientRefID", merchantConfig.getClientRefId());
            requestJson.put("Version", merchantConfig.getVersion());
            requestJson.put("MerchantId", merchantConfig.getMerchantId());
            requestJson.put("ChannelID", AppConstants.CHANNEL_ID);
            requestJson.put("SDKVersion", "1.0.16");
            // The ApiClient singleton is given the Aadhaar number, amount and NBIN before
            // createRequest is called. The other slots are empty.
            ApiClient.getInstance()
                    .setTransactionDetails(
                            "",
                            bean.getAepsUid(),
                            merchantConfig.getTotalAmount(),
                            bean.getAepsBankNBIN(),
                            "",
                            "",
                            "",
                            ""

                    );

            // The request is posted only when apiRequest.success is true.
            ApiRequest apiRequest = ApiClient.getInstance().createRequest(
                    2,
                    requestJson,
                    buildAepsPayload(),
                    AppConstants.REQUEST_KEY
            );

            if (apiRequest.success) {
                DebugLogger.log(this.logTag + " Request :" + apiRequest);

                // The bytes use the default charset, which is UTF-8 on Android.
                String res = HttpClient.post(this.url, apiRequest.payload.toString().getBytes());
                response = this.parseResponse(res);
                DebugLogger.log(this.logTag + " Response :" + res);
                return response;
            } else {
                response.message = apiRequest.errorMessage;
                return response;
            }

        } catch (JSONException ex) {
            response.message = ex.toString();
            return response;
        }
    }

    /**
     * Decodes via ApiClient, then uses optString for the top-level fields. A missing key gives "",
     * and on Android a JSON null gives "null".
     */
    public final ApiResponse parseResponse(String res) {


        ApiResponse response = ApiClient.getInstance().decodeResponse(res);


        try {
            JSONObject resObj = response.responseJson;

            String requestId = resObj.optString("RequestId");
            String message = resObj.optString("DisplayMessage");
            String responseCode = resObj.optString("ResponseCode");
            String clientReferenceId = resObj.optString("ClientRefID");
            String responseMessage = resObj.optString("ResponseMessage");
            String responseData = resObj.optString("ResponseData");


            // Saved ahead of the branch, so the values persist in the shared store whether the
            // reply succeeds, fails or later throws.
            sessionInfo.setDisplayMessage(message);
            sessionInfo.setResponseCode(responseCode);
            sessionInfo.setClientRefId(clientReferenceId);

            AppLogger.log(logTag, "validateResponse: " + responseData);


            // Whitespace around the code is ignored, so "0 " still succeeds. An absent
            // ResponseCode becomes "" and fails.
            if (responseCode.trim().equals("0")) {


                // An empty, missing or JSON-null ResponseData still ends in "success". Only the
                // bean replacement is skipped.
                if (responseData != null && !responseData.equals("null") && !responseData.equals("") &&
                        responseData.length() != 0) {


                    // UIRes is a JSON string inside the ResponseData string, so there are two
                    // parse steps. An absent UIRes makes new JSONObject("") throw, and the generic
                    // error replaces "success".
                    JSONObject responseDataobj = new JSONObject(responseData);


                    String UIRes = responseDataobj.optString("UIRes");


                    JSONObject UIResobj = new JSONObject(UIRes);

                    // From here the bean holds the server's amount, new balance, reference and
                    // AdhaarNo, not the request values.
                    bean = AEPSBean.getFreshInstance();
                    bean.setAepsAmount(UIResobj.optString("Amount"));
                    bean.setAepsAvailableBal(UIResobj.optString("Newbalence"));
                    bean.setRefrenceNo(UIResobj.optString("RefrenceNo"));
                    bean.setAepsUid(UIResobj.optString("AdhaarNo"));
                    bean.setClientRes(responseDataobj.optString("ClientRes"));

                    sessionInfo.setClientRes(responseDataobj.optString("ClientRes"));

                }
                response.message = "success";
                return response;


            } else {
                // ClientRes is also saved for failures. Malformed ResponseData throws and swaps
                // the failure text for the generic error.
                if (responseData != null && !responseData.equals("null") && !responseData.equals("") &&
                        responseData.length() != 0) {
                    JSONObject responseDataobj = new JSONObject(responseData);
                    sessionInfo.setClientRes(responseDataobj.optString("ClientRes"));

                }
                // Converts the code and display message into the text sent to the handler.
                response.message = Utils.handleFailResponse(
                        context,
                        responseCode,
                        message
                );
                return response;

            }

        } catch (Exception ex) {
            // Every exception, including a NullPointerException from a null responseJson, becomes
            // the generic message, with the exception string stored as detail in ErrorSingletone.
            response.message = AppConstants.GENERIC_ERROR_MESSAGE;

            ErrorSingletone.getInstance()
                    .setErrorMessage(response.message);
            ErrorSingletone.getInstance()
                    .setErrorDtlsMessage(ex.toString());

            return response;
        }
    }


}
