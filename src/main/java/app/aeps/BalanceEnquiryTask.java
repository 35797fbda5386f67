/*
 * Sends a card balance enquiry to the remote service on a worker thread and reports the outcome to
 * a Handler. onPreExecute shows a wait dialog. doInBackground runs callServer, which joins a
 * header from JsonRequestBuilder with the body from buildJsonRequest, lets ApiClient wrap it,
 * posts it and passes the reply to parseResponse. onPostExecute turns the resulting message into a
 * Handler message, or an error shown by ApiClient. The same ResultCallback supplies the card
 * fields sent and receives the fields parsed back.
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
import com.ralvario.finosdk.models.ErrorSingletone;

import org.json.JSONException;
import org.json.JSONObject;

import app.bluetooth2.JsonRequestBuilder;
import app.prefs.PreferenceStore;
import app.api.ApiClient;
import app.api.ApiRequest;
import app.api.ApiResponse;
import app.dialog.LoadingDialog;
import app.session.AppConfig;
import app.session.ResultCallback;
import app.session.TransactionStore;
import app.http.HttpClient;
import app.logging.AppLogger;

public class BalanceEnquiryTask extends AsyncTask<Object, String, ApiResponse> {

    public String logTag = "EMVBalanceEnquiryController";
    public String url;
    public Context context;
    public Handler handler;
    public LoadingDialog progressDialog;
    public PreferenceStore session;
    public TransactionStore appData;
    public AppConfig transactionInfo;
    /**
     * Passed both to JsonRequestBuilder.buildRequest and as the MethodId header field, so the two
     * carry the same value.
     */
    public int methodId = 5;
    /**
     * Supplies the PIN, track 2, card number, sequence number, chip data and EMV flag that are
     * sent. It receives the parsed reply fields and goes to the Handler as Message.obj on success.
     */
    public ResultCallback cardData;

    public BalanceEnquiryTask(Context context, Handler handler, ResultCallback cardData) {
        this.context = context;
        this.handler = handler;
        this.url = "https://partner.service.example/BCAPI/UIService.svc/ProcessRequest/CardBalanceEnquiryEMV";
        transactionInfo = AppConfig.getInstance();
        this.cardData = cardData;
        appData = TransactionStore.getInstance();
    }

    //Build JSON request
    public Object buildJsonRequest() {
        // Body values come from AppConfig (amount and mobile number) and from cardData, with
        // TerminalId and Merchant_Address sent as empty strings. An exception from put is
        // swallowed, so the caller can get an object missing the keys after the failing one.
        JSONObject request = new JSONObject();
        try {
            request.put("TerminalId", "");
            request.put("Amount", transactionInfo.getAmount());
            request.put("PIN_Data", cardData.getPinData());
            request.put("Track_2_data", cardData.getTrack2Data());
            request.put("card_Num", cardData.getCardNumber());
            request.put("card_Sequence_Number_EMV", cardData.getCardSequenceNumber());
            request.put("chip_Data_EMV", cardData.getChipData());
            request.put("mobileNumber", transactionInfo.getMobileNumber());
            request.put("IsEMV", cardData.getIsEmv());
            request.put("Merchant_Address", "");

        } catch (Exception ignored) {

        }
        return request;
    }


    // Call Server
    public final ApiResponse callServer() {
        ApiResponse response = new ApiResponse();
        try {
            // The header is completed with the client reference, version, merchant, method and
            // channel fields. Below, ApiClient stores the card details with amount "0", and
            // createRequest gets 1 as its first argument.
            JSONObject plainTextObj =JsonRequestBuilder.buildRequest(context, methodId,false);
            // Set fields in the client object
            plainTextObj.put("ClientRefID", transactionInfo.getClientRefId());
            plainTextObj.put("Version", transactionInfo.getVersion());
            plainTextObj.put("MerchantId", transactionInfo.getMerchantId());
            plainTextObj.put("MethodId", methodId);
            plainTextObj.put("ChannelID", AppConstants.CHANNEL_ID);
            plainTextObj.put("SDKVersion", "1.0.16");
            // Store Card Information
            ApiClient.getInstance().storeCardInfo("","","0",
                     "", "",cardData.getPinData(),cardData.getTrack2Data(), cardData.getCardNumber());
            // Create Initial Request
            ApiRequest request = ApiClient.getInstance().createRequest(1, plainTextObj
                    , buildJsonRequest(),AppConstants.API_KEY);
            // Process Request
            if (request.success) {
                // The post happens only when ApiClient built the request. The payload's string
                // form is sent as bytes in the platform default charset, and parseResponse then
                // fills cardData and TransactionStore from the reply.
                DebugLogger.log(logTag + " Request :" + request);
                String stringResponse = HttpClient.post(url, request.payload.toString().getBytes());
                response = parseResponse(stringResponse);
                DebugLogger.log(logTag + " Response :" + stringResponse);
            } else {
                response.message = request.errorMessage;
            }
        } catch (JSONException ex) {
            // A JSONException from filling the header ends the call with the exception text as the
            // message; errors while reading the reply are caught inside parseResponse.
            response.message = ex.toString();
        }
        return response;
    }

    @Override
    public ApiResponse doInBackground(Object... values) {
        return callServer();
    }

    /**
     * Runs on the UI thread. If ApiClient.isSuccess accepts the response, "success" sends arg1 1
     * with cardData as obj. Any other text sends arg1 2 when the retry flag trims to "y" in either
     * case (" Y " counts), else arg1 0, both with the message as obj. A rejected response only
     * calls ApiClient.showError.
     */
    @Override
    public void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);
        if (progressDialog != null)
            progressDialog.dismiss();
        if (ApiClient.getInstance().isSuccess(response)) {
            if (response.message.equals("success")) {
                Message msg = new Message();
                msg.obj = cardData;
                msg.arg1 = 1;
                handler.sendMessage(msg);
            }else{
                if (cardData.getRetryFlag()!=null && cardData.getRetryFlag().trim().equalsIgnoreCase("y")){
                    Message msg = new Message();
                    msg.obj = response.message;
                    msg.arg1 = 2;
                    handler.sendMessage(msg);
                }else{
                    Message msg = new Message();
                    msg.obj = response.message;
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                }
            }
        } else {
            ApiClient.getInstance().showError(context, response);
        }

    }

    /**
     * Runs on the UI thread before doInBackground, so the wait dialog is up for the whole network
     * call; onPostExecute removes it.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        session = PreferenceStore.init(context);
        progressDialog = new LoadingDialog(context, context.getString(R.string.STR_PLEASE_WAIT));
        progressDialog.show();
    }


    /**
     * Returns ApiClient's parsed response with its message replaced by "success", "fail", the text
     * from Utils.handleFailResponse, or the default error message. Along the way it writes
     * DisplayMessage, ResponseCode and ClientRefID to TransactionStore.
     */
    public final ApiResponse parseResponse(String stringResponse) {
        String message = "success";
        ApiResponse response = ApiClient.getInstance().parseResponse(stringResponse);
        try {
            JSONObject finalData = response.data;
            finalData.optString("RequestId");
            String DisplayMessage = finalData.optString("DisplayMessage");
            String ResponseCode = finalData.optString("ResponseCode");
            String ClientRefID = finalData.optString("ClientRefID");
            finalData.optString("ResponseMessage");
            String ResponseData = finalData.optString("ResponseData");
            appData.setDisplayMessage(DisplayMessage);
            appData.setResponseCode(ResponseCode);
            appData.setClientRefId(ClientRefID);
            AppLogger.log(logTag, "validateResponse: code " + ResponseCode);
            // Only a code of exactly 0 after trimming counts as accepted: " 0" passes, "00" does
            // not.
            if (ResponseCode.trim().equals("0")) {
                // optString yields "" for a missing key, so this guard rejects a missing, empty or
                // literal "null" ResponseData.
                if (ResponseData != null && !ResponseData.equalsIgnoreCase("null") && !ResponseData.equalsIgnoreCase("") && ResponseData.length() != 0) {
                    JSONObject responseDataJson = new JSONObject(ResponseData);
                    String uires = (responseDataJson.optString("Uires"));
                    // Uires is itself a JSON string inside ResponseData and is parsed a second
                    // time. An empty Uires makes this constructor throw, which ends in the default
                    // error message.
                    JSONObject uiresJsonObject = new JSONObject(uires);
                    String txnstatus = uiresJsonObject.optString("BalanceEnquiryStatus");
                    cardData.setTxnStatus(txnstatus);
                    String rrn = uiresJsonObject.optString("RRN");
                    cardData.setRrn(rrn);
                    String cardNumber = uiresJsonObject.optString("CardNumber");
                    cardData.setCardNumber(cardNumber);
                    String available_balance = uiresJsonObject.optString("AvailableBalance");
                    cardData.setAvailableBalance(available_balance);
                    String transaction_datetime = uiresJsonObject.optString("TransactionDatetime");
                    cardData.setTransactionDatetime(transaction_datetime);
                    String account_no = uiresJsonObject.optString("AccountNo");
                    cardData.setAccountNo(account_no);
                    cardData.setStatus("success");
                    String ClientRes = responseDataJson.optString("ClientRes");
                    cardData.setClientRes(ClientRes);
                    cardData.setRupayFailed(uiresJsonObject.optString("RupayFailed"));
                    cardData.setChipData(uiresJsonObject.optString("ChipData"));
                    cardData.setAuthCode(uiresJsonObject.optString("AuthCode"));
                    cardData.setReturnCode(uiresJsonObject.optString("returnCode"));
                    appData.setClientRes(responseDataJson.optString("ClientRes"));
                } else {
                    //no uires data found
                    message = "fail";
                }
            } else {
                // Even with a non-zero code, ClientRes and the chip, auth and return-code fields
                // are copied when present; the Uires parse is skipped when Uires is empty.
                if (ResponseData != null && !ResponseData.equalsIgnoreCase("null") && !ResponseData.equalsIgnoreCase("") && ResponseData.length() != 0) {
                    JSONObject responseDataJson = new JSONObject(ResponseData);
                    appData.setClientRes(responseDataJson.optString("ClientRes"));
                    String uires = (responseDataJson.optString("Uires"));
                    if (!uires.isEmpty()) {
                        JSONObject uiresJsonObject = new JSONObject(uires);
                        cardData.setRupayFailed(uiresJsonObject.optString("RupayFailed"));
                        cardData.setChipData(uiresJsonObject.optString("ChipData"));
                        cardData.setAuthCode(uiresJsonObject.optString("AuthCode"));
                        cardData.setReturnCode(uiresJsonObject.optString("returnCode"));
                    }
                }
                // Whatever text this returns becomes the message that onPostExecute sends with
                // arg1 0 or 2, unless it is exactly "success".
                message = Utils.handleFailResponse(context, ResponseCode, DisplayMessage);
            }
            response.message = message;
        } catch (Exception e) {
            // Any exception, a null data object or bad JSON included, maps to the default message,
            // and the exception text is recorded in ErrorSingletone. Fields copied before the
            // throw stay set.
            response.message = AppConstants.DEFAULT_ERROR_MESSAGE;
            ErrorSingletone.getInstance().setErrorMessage(response.message);
            ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
        }
        return response;
    }
}
