/*
 * Runs a card balance enquiry as an Android AsyncTask. onPreExecute shows a loading dialog, and
 * doInBackground calls sendRequest, which merges session fields with the card's PIN data, track 2
 * data and card number into a request built by ApiClient and posts it over HTTP. onPostExecute
 * dismisses the dialog and reports to the handler: arg1 is 1 with the card as obj on success, and
 * arg1 is 0 with the status text on failure. parseResponse writes the reply's fields into the same
 * MicroAtmBean that was passed in and into the shared TransactionStore singleton, so the caller
 * reads its results from that bean.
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

public class BalanceEnquiryController extends AsyncTask<Object, Object, ApiResponse> {

    public String tag = "MAtmBalanceEnquiryControllerSDK";
    /**
     * Given to JsonRequestBuilder.buildRequest and also written as MethodId in the root JSON, so
     * both places carry the same operation number.
     */
    public int methodId = 3;
    public AppConfig session;
    public LoadingDialog dialog;
    public Context context;
    public Handler handler;
    public String url;
    public MicroAtmBean card;
    public PreferenceStore store;
    public TransactionStore transactionStore;
    /**
     * Only stores references and looks up the singletons. The card must already hold PIN data,
     * track 2 data and card number, because sendRequest reads them later on the background thread.
     */
    public BalanceEnquiryController(Context context, Handler handler, MicroAtmBean card){
        this.context = context;
        this.handler = handler;
        url="https://partner.service.example/PaymentBankBCAPI/UIService.svc/ProcessRequest/CardBalanceEnquiry";
        session=AppConfig.getInstance();
        this.card=card;
        transactionStore=TransactionStore.getInstance();
    }
    /**
     * Any exception from put is swallowed, so a failure returns a partly filled object instead of
     * an error. TerminalId is always sent empty.
     */
    public Object buildBalanceJson() {
        JSONObject js = new JSONObject();
        try {
            js.put("TerminalId", "");
            js.put("Amount", session.getAmount());
            js.put("PIN_Data", card.getPinData());
            js.put("Track_2_data", card.getTrack2Data());
            js.put("card_Num", card.getCardNumber());
        }catch (Exception e){

        }
        return  js;
    }
    /**
     * Runs on the background thread. Only JSONException is caught, and its text becomes the
     * status. When buildRequest reports failure, no HTTP call is made and its errorMessage becomes
     * the status.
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
            String TxnAmt = "0";
            String pp = "";
            String  statuscode= "";
            // The transaction amount is fixed at "0" here, whereas CreditDebitController passes
            // the session amount. The remaining leading values are empty strings, and the last
            // three values come from the card.
            ApiClient.getInstance().setTransactionDetails(PinData, Ksn, TxnAmt, pp, statuscode, card.getPinData(), card.getTrack2Data(), card.getCardNumber());
            // The header, the balance payload and REQUEST_KEY are combined into one request. Its
            // success flag decides whether anything is sent.
            ApiRequest req = ApiClient.getInstance().buildRequest(1, rootJson, buildBalanceJson(),AppConstants.REQUEST_KEY);

            if (req.success) {
                DebugLogger.log(tag + " Request :" + req);
                // The body is converted with getBytes(), which uses the platform default charset.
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

    /**
     * Runs on the main thread after doInBackground. A result that fails isValidResponse is passed
     * to ApiClient.handleInvalidResponse, and the handler gets no message at all.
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
                // On success the handler receives the card bean that parseResponse has just
                // filled, not the ApiResponse.
                msg.obj = card;;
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
     * The dialog is created here on the UI thread before the background work starts. onPostExecute
     * checks it for null before dismissing it.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        store=PreferenceStore.init(context);
        dialog = new LoadingDialog(context, context.getString(R.string.STR_PLEASE_WAIT));
        dialog.show();
    }
    public final ApiResponse parseResponse(String respText) {
        ApiResponse res = ApiClient.getInstance().toResponse(respText);
        try {
            JSONObject json = res.json;
            // optString returns "" for a missing key and the text "null" for a JSON null. That is
            // why the checks below compare against both values rather than against Java null.
            String requestId = json.optString("RequestId");
            String displayMessage = json.optString("DisplayMessage");
            String responseCode = json.optString("ResponseCode");
            String clientId= json.optString("ClientRefID");
            String responseMsg = json.optString("ResponseMessage");
            String responseData = json.optString("ResponseData");
            transactionStore.setDisplayMessage(displayMessage);
            transactionStore.setResponseCode(responseCode);
            transactionStore.setClientRefId(clientId);
            AppLogger.log(tag, "validateResponse: " + responseData);
            // The code is trimmed first, so " 0 " counts as success. On any other code, ClientRes
            // is still saved when ResponseData is present, and the status text comes from
            // Utils.handleFailResponse using DisplayMessage.
            if (!responseCode.trim().equals("0")) {
                if(responseData!=null && !responseData.equalsIgnoreCase("null") && !responseData.equalsIgnoreCase("") && responseData.length()!=0){
                    JSONObject responseDataJson = new JSONObject(responseData);
                    String clientRes = responseDataJson.optString("ClientRes");
                    transactionStore.setClientRes(clientRes);
                }
                res.status = Utils.handleFailResponse(context, responseCode, displayMessage);
            } else {
                // A success code with no ResponseData still ends as the plain status "fail".
                if(responseData==null || responseData.equalsIgnoreCase("null") || (responseData.equalsIgnoreCase("")) || responseData.length()==0){
                    res.status = "fail";

                }else {
                    JSONObject responseDataJson = new JSONObject(responseData);

                    // The transaction details come as nested JSON in "Uires"
                    String uires = responseDataJson.optString("Uires");
                    // Uires is itself a JSON string. If it is absent, optString gives "" and new
                    // JSONObject("") throws, which lands in the catch below.
                    JSONObject uiresJson = new JSONObject(uires);

                    card.setStatus(uiresJson.optString("BalanceEnquiryStatus"));
                    card.setTransactionRefID(uiresJson.optString("RRN"));
                    card.setCardNumber(uiresJson.optString("CardNumber"));
                    card.setAvalaibleBal(uiresJson.optString("AvailableBalance"));
                    card.setTxnDateTime(uiresJson.optString("TransactionDatetime"));
                    card.setAccountNo(uiresJson.optString("AccountNo"));
                    // The transaction status is set to "success" whatever text
                    // BalanceEnquiryStatus holds.
                    card.setTransactionStatus("success");
                    String clientRes = responseDataJson.optString("ClientRes");
                    card.setClientRes(clientRes);
                    transactionStore.setClientRes(responseDataJson.optString("ClientRes"));
                    res.status = "success";

                }
            }
        } catch (Exception e) {
            // Any exception, including a null res.json, ends here. The generic error text is
            // stored, and the exception text is kept in ErrorSingletone for details.
            res.status = AppConstants.RESPONSE_ERROR_MESSAGE;
            ErrorSingletone.getInstance().setErrorMessage(res.status);
            ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
        }
        return res;
    }
}
