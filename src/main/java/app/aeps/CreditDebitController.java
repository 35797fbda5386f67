/*
 * Performs a card debit or credit transaction as an AsyncTask, following the same path as the
 * balance enquiry. The payload carries the session amount together with the card's PIN data, track
 * 2 data and card number, and the same amount is passed to ApiClient as the transaction amount. A
 * reply with code "0" has its nested Uires fields copied into the passed MicroAtmBean, which
 * becomes the handler's obj on success with arg1 1. Failures send arg1 0 with the status text.
 * Display message, response code, client ref and ClientRes are recorded in the TransactionStore
 * singleton.
 */
package app.aeps;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.models.ErrorSingletone;
import com.ralvario.finosdk.models.MicroAtmBean;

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
import app.session.TransactionStore;
import app.http.HttpClient;
import app.logging.AppLogger;

public class CreditDebitController extends AsyncTask<Object, Object, ApiResponse> {

    public String tag = "MAtmCreditDebitTransactionControllerSDK";
    /**
     * Sent both to JsonRequestBuilder and as the MethodId key in the root JSON.
     */
    public int methodId = 2;
    public AppConfig session;
    public LoadingDialog dialog;
    public Context context;
    public Handler handler;
    public String url;
    public MicroAtmBean card;
    public PreferenceStore store;
    public TransactionStore transactionStore;
    /**
     * The card must already hold PIN data, track 2 data and card number. Nothing is read from it
     * until sendRequest runs in the background.
     */
    public CreditDebitController(Context context, Handler handler, MicroAtmBean card){
      this.context=context;
      this.handler=handler;
      url="https://partner.service.example/PaymentBankBCAPI/UIService.svc/ProcessRequest/CreditDebitTransaction";
      this.card=card;

        session=AppConfig.getInstance();
      transactionStore=TransactionStore.getInstance();
    }
    /**
     * Amount is read from the AppConfig singleton at call time, not passed in. Exceptions from put
     * are swallowed.
     */
    public Object buildTransactionJson() {
        JSONObject js = new JSONObject();

        try {
            js.put("TerminalId", "");
            js.put("Amount", session.getAmount());
            js.put("PIN_Data", card.getPinData());
            js.put("Track_2_data", card.getTrack2Data());
            js.put("card_Num", card.getCardNumber());

        }catch (Exception e){

        }
        return js;
    }
    /**
     * Only JSONException is caught; its text becomes the status. A failed build skips the HTTP
     * post and reports the builder's errorMessage instead.
     */
    public final ApiResponse sendRequest() {
        ApiResponse res = new ApiResponse();
        try {
            JSONObject rootJson = JsonRequestBuilder.buildRequest(context,methodId, false);
            rootJson.put("ClientRefID", session.getClientRefId());
            rootJson.put("Version", session.getVersion());
            rootJson.put("MerchantId", session.getMerchantId());
            rootJson.put("MethodId", methodId);
            rootJson.put("ChannelID", AppConstants.CHANNEL_ID);
            rootJson.put("SDKVersion", "1.0.16");
            String PinData = "";
            String Ksn = "";
            // The session amount goes both into the payload and into ApiClient's transaction
            // details. Both values come from one getAmount call site per use, so changing the
            // session amount between them would make them differ.
            String TxnAmt = session.getAmount();
            String pp = "";
            String statuscode = "";
            ApiClient.getInstance().setTransactionDetails(PinData, Ksn, TxnAmt, pp, statuscode, card.getPinData(), card.getTrack2Data(), card.getCardNumber());
            // This controller passes 2 as the first argument, while the balance enquiry passes 1.
            ApiRequest req= ApiClient.getInstance().buildRequest(2, rootJson, buildTransactionJson(), AppConstants.REQUEST_KEY);
            if (req.success) {
                DebugLogger.log(tag + " Request :" + req);
                // The body is encoded with getBytes() in the platform default charset.
                // parseResponse runs before the raw reply is logged.
                String respText = HttpClient.post(url,req.body.toString().getBytes());
                res = parseResponse(respText);
                DebugLogger.log(tag + " Response :" + respText);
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
    public void onPreExecute() {
        super.onPreExecute();
        store=PreferenceStore.init(context);
        dialog = new LoadingDialog(context, context.getString(R.string.STR_PLEASE_WAIT));
        dialog.show();
    }
    /**
     * Runs on the main thread. Dismisses the dialog, then routes invalid results to
     * ApiClient.handleInvalidResponse without any handler message.
     */
    @Override
    public void onPostExecute(ApiResponse result) {
        super.onPostExecute(result);

        if(dialog!=null){
            dialog.dismiss();
        }
        if (ApiClient.getInstance().isValidResponse(result)) {
            if (result.status.equals("success")) {
                Message msg = new Message();
                // The success message carries the card bean as filled by parseResponse, including
                // the returned amount and balance.
                msg.obj = card;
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
    /**
     * The same ResponseCode rules apply as for the balance enquiry. The difference is that the
     * Uires fields read here are TxnStatus and TxnAmt rather than a balance status and account
     * number.
     */
    public final ApiResponse parseResponse(String respText){
        ApiResponse res = ApiClient.getInstance().toResponse(respText);
        try {
            JSONObject json = res.json;
            String requestId=json.optString("RequestId");
            String displayMessage=json.optString("DisplayMessage");
            String responseCode=json.optString("ResponseCode");
            String clientId= json.optString("ClientRefID");
            String responseMsg=json.optString("ResponseMessage");
            String responseData=json.optString("ResponseData");
            transactionStore.setDisplayMessage(displayMessage);
            transactionStore.setResponseCode(responseCode);
            transactionStore.setClientRefId(clientId);
            AppLogger.log(tag, "validateResponse: "+responseData);
            // A non-zero trimmed code is a failure. ClientRes is still saved when ResponseData has
            // content, and the status comes from handleFailResponse with DisplayMessage.
            if(!responseCode.trim().equals("0")){
                if(responseData!=null && !responseData.equalsIgnoreCase("null") && !responseData.equalsIgnoreCase("") && responseData.length()!=0){
                    JSONObject responseDataJson = new JSONObject(responseData);
                    String clientRes=responseDataJson.optString("ClientRes");
                    transactionStore.setClientRes(clientRes);
                }
                res.status= Utils.handleFailResponse(context, responseCode, displayMessage);
            } else{
                // A "0" code without ResponseData, whether missing, empty or the text "null",
                // yields the status "fail".
                if(responseData==null || responseData.equalsIgnoreCase("null") || (responseData.equalsIgnoreCase("")) || responseData.length()==0){
                    res.status="fail";

                }else {
                    JSONObject responseDataJson = new JSONObject(responseData);

                    // The transaction details come as nested JSON in "Uires"
                    String uires = responseDataJson.optString("Uires");
                    // A missing Uires becomes "" and makes this constructor throw, so the result
                    // is the generic error from the catch.
                    JSONObject uiresJson = new JSONObject(uires);
                    card.setStatus(uiresJson.optString("TxnStatus"));
                    // The card's amount is overwritten with the amount the server reports, which
                    // may differ from the session amount that was sent.
                    card.setAmount(uiresJson.optString("TxnAmt"));
                    card.setTransactionRefID(uiresJson.optString("RRN"));
                    card.setCardNumber(uiresJson.optString("CardNumber"));
                    card.setAvalaibleBal(uiresJson.optString("AvailableBalance"));
                    card.setTxnDateTime(uiresJson.optString("TransactionDatetime"));
                    // Marked "success" regardless of the TxnStatus text stored just above.
                    card.setTransactionStatus("success");
                    String clientRes = responseDataJson.optString("ClientRes");
                    card.setClientRes(clientRes);
                    transactionStore.setClientRes(responseDataJson.optString("ClientRes"));
                    res.status="success";
                }
            }
        } catch (Exception e) {
            // Any exception, including a null res.json, gives the generic error status. The
            // exception text is kept in ErrorSingletone.
            res.status = AppConstants.RESPONSE_ERROR_MESSAGE;
            ErrorSingletone.getInstance().setErrorMessage(res.status);
            ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
        }
        return res;
    }

}
