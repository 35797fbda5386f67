/*
 * Fetches a card transaction's status from the CardTransactionStatus endpoint on a background
 * thread. onPreExecute shows a loading dialog, and sendRequest builds, wraps and posts the
 * request. parseResponse copies the reply's display message, code and client reference into the
 * TransactionStore singleton, and on success fills the MicroAtmBean singleton from a JSON string
 * nested inside ResponseData. onPostExecute sends the bean to the Handler on success or the status
 * text on failure, but only when ApiClient judges the response successful. Otherwise
 * ApiClient.handleError deals with it, and the Handler gets no message.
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
import com.ralvario.finosdk.models.MicroAtmBean;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.api.ApiResponse;
import app.session.AppConfig;
import app.session.TransactionStore;
import app.logging.AppLogger;
import app.http.HttpClient;
import app.bluetooth2.JsonRequestBuilder;
import app.dialog.LoadingDialog;

public class MicroAtmStatusTask extends AsyncTask<Object, Object, ApiResponse> {

    public Context context;
    public Handler handler;
    public LoadingDialog loadingDialog;
    public String url, tag = "MAtmTransactionStatusControllerSDK";
    /**
     * Passed to JsonRequestBuilder as the request type for this status query.
     */
    public int requestType = 0;
    public AppConfig config;
    /**
     * A shared singleton, so the values parseResponse writes stay visible to every other holder of
     * this instance after the task ends.
     */
    public MicroAtmBean microAtmBean;
    /**
     * A shared singleton that parseResponse writes to before the response code is checked.
     */
    public TransactionStore responseStore;

    public MicroAtmStatusTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.url = "https://partner.gateway.example/PaymentBankBCAPI/UIService.svc/ProcessRequest/CardTransactionStatus";
        config = AppConfig.getInstance();
        microAtmBean =  MicroAtmBean.getInstance();
        responseStore = TransactionStore.getInstance();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // This dialog uses the localized please-wait text rather than a fixed message.
        loadingDialog = new LoadingDialog(context, context.getString(R.string.STR_PLEASE_WAIT));
        loadingDialog.show();
    }

    @Override
    public ApiResponse doInBackground(Object... params) {
        return sendRequest();
    }

    @Override
    public void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);
        // The dialog is dismissed only if onPreExecute created it.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }

        // ApiClient decides first. When it rejects the response, handleError runs and the Handler
        // receives nothing, so a caller waiting on the Handler must not rely on always getting a
        // message.
        if (ApiClient.getInstance().isSuccessful(response)) {
            // The status is "success" only after parseResponse filled the bean. Any other status
            // is sent as msg.obj with arg1 set to 0.
            if (response.status.equals("success")) {

                Message msg = new Message();
                msg.obj = microAtmBean;
                msg.arg1 = 1;
                handler.sendMessage(msg);

            } else {
                Message msg = new Message();
                msg.obj = response.status;
                msg.arg1 = 0;
                handler.sendMessage(msg);
            }
        } else {
            ApiClient.getInstance().handleError(context, response);
        }
    }

    public final ApiResponse sendRequest() {
        ApiResponse response = new ApiResponse();
        try {
            JSONObject request = JsonRequestBuilder.buildRequest(context, requestType,false);
            request.put("ClientRefID", config.getClientRefId());
            request.put("Version", config.getVersion());
            request.put("MerchantId", config.getMerchantId());
            request.put("Version", config.getVersion());
            request.put("ChannelID", AppConstants.CHANNEL_ID);
            request.put("SDKVersion", "1.0.16");

            // Unlike the key tasks, this request uses mode 1 and does not reset the transaction
            // details first.
            ApiRequest cReq = ApiClient.getInstance().buildRequest(1, request, buildHeaders(), AppConstants.REQUEST_KEY);
            if (cReq.isValid) {
                DebugLogger.log(tag+" "+"Request :"+cReq);
                // A blocking POST on the background thread, with the payload encoded in the
                // platform default charset.
                String res = HttpClient.postRequest(url, cReq.payload.toString().getBytes());

                response = parseResponse(res);
                DebugLogger.log(tag+" "+"Response :"+res);
            } else {
                response.status = cReq.errorMessage;
            }
        } catch (JSONException je) {
            // A JSONException while building the body becomes the failure status.
            response.status = je.toString();
        }

        return response;
    }

    /**
     * this method used for build request headers
     *
     * @return headers
     */
    public Object buildHeaders() {
        JSONObject headers = new JSONObject();
        try {
            // This task's headers carry a correlation id instead of an RRN and a hardware serial
            // number.
            headers.put("TerminalId", "");
            // The correlation id is the same client ref id that the body sends as ClientRefID.
            headers.put("X_CORRELATION_ID", config.getClientRefId());
        } catch (Exception e) {
        }
        return headers;
    }

    // parse response Data
    public final ApiResponse parseResponse(String res) {
        ApiResponse response = ApiClient.getInstance().parse(res);
        JSONObject jResponse;
        JSONObject jResponseObj;
        try {
            jResponse = response.responseJson;
            String RequestId = jResponse.optString("RequestId");
            String DisplayMessage = jResponse.optString("DisplayMessage");
            String ResponseCode = jResponse.optString("ResponseCode");
            String ClientRefID = jResponse.optString("ClientRefID");
            String txnStatus = jResponse.optString("ResponseMessage");
            String ResponseData=jResponse.optString("ResponseData");
            // These three fields are stored even when the code then fails, so the store always
            // reflects the latest reply.
            responseStore.setDisplayMessage(DisplayMessage);
            responseStore.setResponseCode(ResponseCode);
            responseStore.setClientRefId(ClientRefID);
            AppLogger.log(tag, "validateResponse: "+ResponseData);

            // Both "0" and "1" go down the data path, after trimming. For example, " 1 " with
            // valid data still ends in "success".
            if (ResponseCode.trim().equals("0") || ResponseCode.trim().equals("1")) {
                // optString turns a JSON null into the text "null", hence that check. With no data
                // there is no status, so it fails like any other code.
                if(ResponseData!=null && !ResponseData.equals("null") && !ResponseData.equals("") && ResponseData.length()!=0){

                    // ResponseData is parsed as JSON. If the text is invalid, the catch below sets
                    // the parse error status.
                    jResponseObj=new JSONObject(ResponseData);
                    String ResponseUIRec=jResponseObj.optString("Uires");

                    // Uires is itself a JSON string inside ResponseData, so it is parsed a second
                    // time. A malformed value throws, and the catch sets the parse error status.
                    JSONObject jsonObject=new JSONObject(ResponseUIRec);
                    String Status=jsonObject.optString("status");
                    String Amount=jsonObject.optString("Amount");
                    String Localdate=jsonObject.optString("Localdate");
                    String RRN=jsonObject.optString("RRN");
                    String TransactionType=jsonObject.optString("TransactionType");
                    // The names are mapped across: Localdate becomes the bean's transaction date
                    // and time, and RRN becomes its transaction reference id.
                    microAtmBean.setStatus(Status);
                    microAtmBean.setAmount(Amount);
                    microAtmBean.setTxnDateTime(Localdate);
                    microAtmBean.setTransactionRefID(RRN);
                    microAtmBean.setTransactionType(TransactionType);
                    // The same ClientRes text goes to both the bean and the TransactionStore,
                    // which holds it as the client response.
                    microAtmBean.setClientRes(jResponseObj.optString("ClientRes"));
                    responseStore.setClientResponse(jResponseObj.optString("ClientRes"));
                    // The status is set last, so an exception in any step above leaves the parse
                    // error status instead.
                    response.status = "success";
                } else {
                    // Even when the code is accepted, empty data goes to the same failure handling
                    // as an unknown code.
                    response.status = Utils.handleFailResponse(context, ResponseCode, DisplayMessage);
                }

            } else {
                response.status = Utils.handleFailResponse(context, ResponseCode, DisplayMessage);
            }
        } catch (Exception e) {
            // Records the parse error and exception text in ErrorSingletone for later display.
            response.status = AppConstants.PARSE_ERROR_MESSAGE;
            ErrorSingletone.getInstance().setErrorMessage(response.status);
            ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
        }
        return response;
    }
}
