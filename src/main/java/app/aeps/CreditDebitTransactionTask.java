/*
 * Sends a card transaction for the configured amount to the remote service on a worker thread and
 * reports the outcome to a Handler. The flow is the same as the balance enquiry: onPreExecute,
 * then callServer with buildJsonRequest, then parseResponse, then onPostExecute. In addition,
 * buildJsonRequest snapshots the body into a TransactionRequest on the hosting
 * MainTransactionActivity, and parseResponse later writes the reply's time and date onto that
 * object. The RRN and correlation id go into PreferenceStore: onPreExecute clears the RRN, and
 * only an accepted reply sets it again.
 */
package app.aeps;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.activity.MainTransactionActivity;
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
import app.session.TransactionRequest;
import app.session.AppConfig;
import app.session.ResultCallback;
import app.session.TransactionStore;
import app.http.HttpClient;
import app.logging.AppLogger;

public class CreditDebitTransactionTask extends AsyncTask<Object, String, ApiResponse> {

    public String logTag = "EMVCreditDebitTransactionController";
    public String url;
    public Context context;
    public Handler handler;
    public LoadingDialog progressDialog;
    public PreferenceStore session;
    public TransactionStore appData;
    public AppConfig transactionInfo;
    /**
     * Passed both to JsonRequestBuilder.buildRequest and as the MethodId header field.
     */
    public int methodId = 2;
    /**
     * Supplies the card fields that are sent and receives the parsed reply fields. It goes to the
     * Handler as Message.obj on success.
     */
    public ResultCallback cardData;


    /**
     * progressDialog and session stay null until onPreExecute. parseResponse writes to session, so
     * the task has to run through execute rather than by calling callServer directly.
     */
    public CreditDebitTransactionTask(Context context, Handler handler, ResultCallback cardData) {
        this.context = context;
        this.handler = handler;
        this.url = "https://partner.service.example/BCAPI/UIService.svc/ProcessRequest/CreditDebitTransactionEMV";
        this.cardData = cardData;
        transactionInfo = AppConfig.getInstance();
        appData = TransactionStore.getInstance();
    }

    //Build JSON request
    public Object buildJsonRequest() {
        // Body values come from AppConfig and cardData, with TerminalId and Merchant_Address sent
        // as empty strings. An exception from put is swallowed, leaving the later keys out.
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
        // Called on the body as built, so the activity's TransactionRequest mirrors what is sent,
        // including any keys left out by a swallowed exception.
        storeTransactionDetails(request);
        return request;
    }

    // Call Server
    public final ApiResponse callServer() {
        ApiResponse response = new ApiResponse();
        try {
            JSONObject plainTextObj =JsonRequestBuilder.buildRequest(context, methodId,false);
            // Set fields in the client object
            plainTextObj.put("ClientRefID", transactionInfo.getClientRefId());
            plainTextObj.put("Version", transactionInfo.getVersion());
            plainTextObj.put("MerchantId", transactionInfo.getMerchantId());
            plainTextObj.put("MethodId", methodId);
            plainTextObj.put("ChannelID", AppConstants.CHANNEL_ID);
            plainTextObj.put("SDKVersion", "1.0.16");
            // Store Card Information
            ApiClient.getInstance().storeCardInfo("","",transactionInfo.getAmount(),
                     "", "",cardData.getPinData(),cardData.getTrack2Data(), cardData.getCardNumber());
            // Create Initial Request
            ApiRequest request = ApiClient.getInstance().createRequest(2, plainTextObj
                    , buildJsonRequest(),AppConstants.API_KEY);
            // Process Request
            if (request.success) {
                // Posted only when ApiClient built the request. Unlike the balance enquiry, the
                // card info stored above carries the configured amount, and createRequest gets 2
                // where it gets 1 there. parseResponse then updates cardData, TransactionStore,
                // the preferences and the activity's transaction.
                DebugLogger.log(logTag + " Request :" + request);
                String stringResponse = HttpClient.post(url, request.payload.toString().getBytes());
                response = parseResponse(stringResponse);
                DebugLogger.log(logTag + " Response :" + stringResponse);
            } else {
                response.message = request.errorMessage;
            }
        } catch (JSONException ex) {
            // A JSONException while filling the header returns its text as the message; reply
            // errors are caught in parseResponse.
            response.message = ex.toString();
        }
        return response;
    }

    /**
     * Runs on the worker thread, so storeTransactionDetails also assigns the activity's
     * transaction field from this thread. The arguments passed to execute are ignored.
     */
    @Override
    public ApiResponse doInBackground(Object... values) {
        return callServer();
    }

    /**
     * On the UI thread: if ApiClient.isSuccess accepts the response, "success" sends arg1 1 with
     * cardData. Other text sends arg1 2 when the retry flag trims to "y" in either case, else arg1
     * 0, both with the message as obj. Otherwise only ApiClient.showError runs.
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

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        session = PreferenceStore.init(context);
        // Clearing the stored RRN first means a failed or rejected reply leaves it empty instead
        // of holding an earlier transaction's RRN.
        session.setString(PreferenceStore.PrefKey.MICRO_ATM_RRN, "");
        progressDialog = new LoadingDialog(context, context.getString(R.string.STR_PLEASE_WAIT));
        progressDialog.show();
    }

    /**
     * Builds a new TransactionRequest from the body. optString turns every key the body lacks,
     * such as Product_Code, Fraud_Score or ClientId, into an empty string, so those fields stay
     * blank. A null payload leaves the activity untouched.
     */
    public final void storeTransactionDetails(JSONObject payload)
    {
        TransactionRequest transactionRequest = new TransactionRequest();
        if (payload != null) {
            try {
                transactionRequest.setTerminalId(payload.optString("TerminalId"));
                transactionRequest.setProductCode(payload.optString("Product_Code"));
                transactionRequest.setFraudScore(payload.optString("Fraud_Score"));
                transactionRequest.setAmount(payload.optString("Amount"));
                transactionRequest.setCardAcceptorId(payload.optString("card_acceptor_ID"));
                transactionRequest.setCardAcceptorNameLocation(payload.optString("card_acceptor_namelocation"));
                transactionRequest.setPosDataCode(payload.optString("PoS_Data_Code"));
                transactionRequest.setMerchantPostalCode(payload.optString("Merchant_Postal_Code"));
                transactionRequest.setMerchantAddress(payload.optString("Merchant_Address"));
                transactionRequest.setPinData(payload.optString("PIN_Data"));
                transactionRequest.setTrack2Data(payload.optString("Track_2_data"));
                transactionRequest.setCreditDebitFlag(payload.optString("creditDebitFlag"));
                transactionRequest.setTransactionDate(payload.optString("TransactionDate"));
                transactionRequest.setChargeAmount(payload.optString("chargeAmount"));
                transactionRequest.setClientId(payload.optString("ClientId"));

                transactionRequest.setCostCenter(payload.optString("costCenter"));
                transactionRequest.setCurrency(payload.optString("currency"));

                transactionRequest.setMobileNumber(payload.optString("mobileNumber"));
                transactionRequest.setCardSequenceNumber(payload.optString("card_Sequence_Number_EMV"));
                transactionRequest.setChipData(payload.optString("chip_Data_EMV"));
                transactionRequest.setIsEmv(payload.optString("IsEMV"));

                transactionRequest.setAppId(payload.optString("AppId"));
                // An empty key reads "" unless the payload holds such a key, which the body built
                // above never does.
                transactionRequest.setReserved1(payload.optString(""));
                // The lookup key is the text of the transaction-comment string resource, not a
                // fixed name.
                transactionRequest.setTransactionComment(payload.optString(context.getString(R.string.str_transactionComment)));
                transactionRequest.setReserved2(payload.optString(""));
                transactionRequest.setReserved3(payload.optString(""));
                transactionRequest.setReserved4(payload.optString(""));

                // With any other kind of context, the snapshot is built and then discarded.
                if (context instanceof MainTransactionActivity) {
                    ((MainTransactionActivity) context).transaction = transactionRequest;
                }

            } catch (Exception e) {
                // An exception here, such as a failed resource lookup, is only printed, and the
                // activity keeps its previous transaction.
                e.printStackTrace();
            }
        }

    }


    /**
     * Same contract as the balance enquiry: it returns ApiClient's parsed response with the
     * message "success", "fail", the handleFailResponse text or the default error. Before that it
     * writes DisplayMessage, ResponseCode and ClientRefID to TransactionStore.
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
            // Accepted only when the trimmed code is exactly "0".
            if (ResponseCode.trim().equals("0")) {
                // optString gives "" for a missing key, so a missing, empty or literal "null"
                // ResponseData falls to the "fail" message.
                if (ResponseData != null && !ResponseData.equalsIgnoreCase("null") && !ResponseData.equalsIgnoreCase("") && ResponseData.length() != 0) {
                    JSONObject responseDataJson = new JSONObject(ResponseData);
                    String uires = (responseDataJson.optString("Uires"));
                    // Uires is a JSON string nested in ResponseData and is parsed again. An empty
                    // Uires throws here and ends in the default error message.
                    JSONObject uiresJsonObject = new JSONObject(uires);
                    String txnstatus = uiresJsonObject.optString("TxnStatus");
                    cardData.setTxnStatus(txnstatus);
                    String amount = uiresJsonObject.optString("TxnAmt");
                    cardData.setTxnAmount(amount);
                    String rrn = uiresJsonObject.optString("RRN");
                    cardData.setRrn(rrn);
                    // Sets the RRN that onPreExecute cleared, plus the correlation id; session is
                    // non-null here only because onPreExecute ran first.
                    session.setString(PreferenceStore.PrefKey.MICRO_ATM_RRN,uiresJsonObject.optString("RRN"));
                    session.setString(PreferenceStore.PrefKey.MICRO_ATM_REQUEST_ID,uiresJsonObject.optString("X_CORRELATION_ID"));
                    String time = uiresJsonObject.optString("TransactionTime");
                    String transactionDateFromUiBlock = uiresJsonObject.optString("TransactionDate");
                    // The transaction attached by storeTransactionDetails earlier in the same
                    // callServer gets the reply's time and date, and the date overwrites whatever
                    // the request body held.
                    if (context instanceof MainTransactionActivity){
                        if (((MainTransactionActivity) context).transaction !=null){
                            ((MainTransactionActivity) context).transaction.setTransactionTime(time);
                            ((MainTransactionActivity) context).transaction.setTransactionDate(transactionDateFromUiBlock);
                        }
                    }
                    String card_number = uiresJsonObject.optString("CardNumber");
                    cardData.setCardNumber(card_number);
                    String available_balance = uiresJsonObject.optString("AvailableBalance");
                    cardData.setAvailableBalance(available_balance);
                    String transaction_datetime = uiresJsonObject.optString("TransactionDatetime");
                    cardData.setTransactionDatetime(transaction_datetime);
                    // The only place this task marks cardData as successful.
                    cardData.setStatus("success");
                    String ClientRes = responseDataJson.optString("ClientRes");
                    cardData.setClientRes(ClientRes);
                    cardData.setRupayFailed(uiresJsonObject.optString("RupayFailed"));
                    cardData.setChipData(uiresJsonObject.optString("ChipData"));
                    cardData.setAuthCode(uiresJsonObject.optString("AuthCode"));
                    cardData.setReturnCode(uiresJsonObject.optString("returnCode"));
                    appData.setClientRes(responseDataJson.optString("ClientRes"));
                }else{
                    //no uires data found
                    message = "fail";
                }

            }else{
                if (ResponseData != null && !ResponseData.equalsIgnoreCase("null") && !ResponseData.equalsIgnoreCase("")&&ResponseData.length()!=0) {
                    JSONObject responseDataJson = new JSONObject(ResponseData);
                    appData.setClientRes(responseDataJson.optString("ClientRes"));
                    String uires = (responseDataJson.optString("Uires"));
                    // On a rejected reply a non-empty Uires is still parsed, so its chip, auth and
                    // return-code fields reach cardData. The correlation id is saved too, while
                    // the RRN stays as cleared.
                    if (uires.length() != 0) {
                        JSONObject uiresJsonObject = new JSONObject(uires);
                        cardData.setChipData(uiresJsonObject.optString("ChipData"));
                        cardData.setAuthCode(uiresJsonObject.optString("AuthCode"));
                        cardData.setReturnCode(uiresJsonObject.optString("returnCode"));
                        cardData.setRupayFailed(uiresJsonObject.optString("RupayFailed"));
                        session.setString(PreferenceStore.PrefKey.MICRO_ATM_REQUEST_ID, uiresJsonObject.optString("X_CORRELATION_ID"));
                    }
                }
                // This text becomes the message that onPostExecute sends with arg1 0 or 2, unless
                // it is exactly "success".
                message = Utils.handleFailResponse(context, ResponseCode, DisplayMessage);
            }
            response.message = message;
        } catch (Exception e) {
            // Any exception maps to the default message, with the exception text in
            // ErrorSingletone. Fields set before the throw, preferences included, stay set.
            response.message = AppConstants.DEFAULT_ERROR_MESSAGE;
            ErrorSingletone.getInstance().setErrorMessage(response.message);
            ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
        }
        return response;
    }
}
