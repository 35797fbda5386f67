/*
 * Runs an AEPS balance enquiry off the UI thread and reports the result to a Handler. onPreExecute
 * shows a wait dialog. doInBackground calls performRequest, which adds AppConfig merchant settings
 * to the base header from JsonRequestBuilder, has ApiClient wrap it with the payload from the
 * bean, posts it and passes the reply to parseResponse. parseResponse writes reply fields into the
 * shared TransactionStore and may swap bean for a fresh instance. onPostExecute then sends arg1 =
 * 1 with that bean, or arg1 = 0 with an error text.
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

public class AepsBalanceEnquiryTask
        extends AsyncTask<Object, Void, ApiResponse> {

    public Context context;
    public LoadingDialog progressDialog;
    public String logTag = "AEPSBalanceEnquiryControllerSDK";
    /**
     * Sent as MethodId in the base header that JsonRequestBuilder builds.
     */
    public int methodId = 520;
    /**
     * Sent as the RC field of the payload.
     */
    public String rcFlag = "Y";
    public Handler handler;
    /**
     * Comes from the caller. parseResponse replaces it when a successful reply carries
     * ResponseData, so the handler then receives the new object.
     */
    public AEPSBean bean;
    public AppConfig merchantConfig;
    public String url;
    public TransactionStore sessionInfo;

    public AepsBalanceEnquiryTask(Context context, Handler handler, AEPSBean bean) {
        this.context = context;
        this.handler = handler;
        this.url = "https://partner.fino.bank.in/PaymentBankBCAPI/UIService.svc/ProcessRequest/AEPSBalanceInquiry";
        this.bean = bean;
        this.merchantConfig = AppConfig.getInstance();
        sessionInfo = TransactionStore.getInstance();
    }

    /**
     * Builds the inner payload from the caller's bean and the configured total amount, with
     * TerminalId and MobileNo sent as empty strings. If a put throws, the object is still
     * returned, holding only the keys added before it.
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
        // Runs on AsyncTask's worker thread, which keeps the HTTP post and the parsing off the UI
        // thread.
        return this.performRequest();
    }

    @Override
    public void onPostExecute(ApiResponse result) {

        super.onPostExecute(result);


        // The dialog is dismissed before the handler is told anything, whatever the outcome.
        if(progressDialog!=null){

            progressDialog.dismiss();

        }
        // When ApiClient rejects the response, handleErrorResponse takes over and the handler gets
        // no message at all.
        if (ApiClient.getInstance().isValidResponse(result)) {

            // Only parseResponse sets the literal "success", and only for ResponseCode "0". Every
            // other path leaves an error text in message: the createRequest error, a JSONException
            // text, the mapped failure text or the generic error.
            if (result.message.equals("success") ) {
                Message msg = new Message();
                msg.obj = bean;

                // arg1 = 1 marks success. obj is the bean, possibly the fresh one holding the
                // reply's amount, balance, reference and AdhaarNo.
                msg.arg1 = 1;

                handler.sendMessage(msg);


            } else {

                Message msg = new Message();
                // On failure obj is a String rather than a bean, so a receiver must check arg1
                // before casting obj.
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


        // Runs on the UI thread before doInBackground. The dialog stays up until onPostExecute
        // dismisses it.
        progressDialog = new LoadingDialog(context, context.getString(R.string.STR_PLEASE_WAIT));
        progressDialog.show();
    }

    /**
     * Always returns a non-null ApiResponse. A failed createRequest copies its errorMessage into
     * it, and a JSONException while building the header becomes the exception's text.
     */
    public final ApiResponse performRequest() {
        ApiResponse response = new ApiResponse();
        try {
            JSONObject requestJson = JsonRequestBuilder.buildRequest(
                    context,
                    methodId,
                    false
            );
            // These keys extend the header from buildRequest. ChannelID is put again with the same
            // constant and replaces the earlier entry.
            requestJson.put("ClientRefID", merchantConfig.getClientRefId());
            requestJson.put("Version", merchantConfig.getVersion());
            requestJson.put("MerchantId", merchantConfig.getMerchantId());
            requestJson.put("ChannelID", AppConstants.CHANNEL_ID);
            requestJson.put("SDKVersion", "1.0.16");
            // Records the Aadhaar number, amount and NBIN on the shared ApiClient before
            // createRequest runs. The other arguments are empty strings.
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

            ApiRequest apiRequest = ApiClient.getInstance().createRequest(
                    1,
                    requestJson,
                    buildAepsPayload(),
                    AppConstants.REQUEST_KEY
            );

            if (apiRequest.success) {
                DebugLogger.log(this.logTag + " Request :" + apiRequest);

                // The payload's JSON text is encoded with the platform default charset, which is
                // UTF-8 on Android. The raw reply string goes to parseResponse.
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
     * Decodes the reply through ApiClient and reads the top-level fields with optString. optString
     * yields "" for a missing key and, on Android, the text "null" for a JSON null.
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


            // These are stored before the code is checked, so the shared store holds them on
            // success and failure alike, even if later parsing throws.
            sessionInfo.setDisplayMessage(message);
            sessionInfo.setResponseCode(responseCode);
            sessionInfo.setClientRefId(clientReferenceId);

            AppLogger.log(logTag, "validateResponse: " + responseData);


            // trim allows padding, so " 0 " counts as success. A missing ResponseCode reads as ""
            // and takes the failure branch.
            if (responseCode.trim().equals("0")) {


                // Parsing is skipped when ResponseData is absent, empty or a JSON null. The reply
                // still counts as success, and bean stays the caller's object.
                if (responseData != null && !responseData.equals("null") && !responseData.equals("") &&
                        responseData.length() != 0) {


                    // ResponseData and its UIRes field are each JSON text nested as strings, so
                    // each is parsed on its own. A missing UIRes gives new JSONObject(""), which
                    // throws, and the catch below turns the success into the generic error.
                    JSONObject responseDataobj = new JSONObject(responseData);




                    String UIRes = responseDataobj.optString("UIRes");


                    JSONObject UIResobj = new JSONObject(UIRes);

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
                // ClientRes is kept even for a failed reply. If ResponseData is not valid JSON,
                // the catch replaces the failure text with the generic error.
                if (responseData != null && !responseData.equals("null") && !responseData.equals("") &&
                        responseData.length() != 0) {
                    JSONObject responseDataobj = new JSONObject(responseData);
                    sessionInfo.setClientRes(responseDataobj.optString("ClientRes"));

                }
                // Utils maps the response code and display message to the text the handler
                // receives.
                response.message = Utils.handleFailResponse(
                        context,
                        responseCode,
                        message
                );
                return response;

            }

        } catch (Exception ex) {
            // Any exception lands here and ends as the generic message, with the exception text
            // recorded as detail in ErrorSingletone. A null responseJson from decodeResponse also
            // lands here, through a NullPointerException at the first optString.
            response.message = AppConstants.GENERIC_ERROR_MESSAGE;

            ErrorSingletone.getInstance()
                    .setErrorMessage(response.message);
            ErrorSingletone.getInstance()
                    .setErrorDtlsMessage(ex.toString());

            return response;
        }
    }


}
