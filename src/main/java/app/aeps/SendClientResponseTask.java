/*
 * Sends the stored client response fields to the client response URL from AppConfig and reports
 * the result to the caller's Handler. Unlike the other tasks, the body is a plain JSON object
 * built from TransactionStore.getCurrent() and posted with HttpClient.postPlain, without ApiClient
 * wrapping. The integer passed to execute is echoed back in arg2 of every Message, so the caller
 * can tell which request finished.
 */
package app.aeps;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiResponse;
import app.session.AppConfig;
import app.session.TransactionStore;
import app.http.HttpClient;
import app.dialog.LoadingDialog;

public class SendClientResponseTask extends AsyncTask<Object, Object, ApiResponse> {

    public Context context;
    public Handler handler;
    public LoadingDialog loadingDialog;
    public String url, tag = "SendClientResponseControllerSDK";
    /**
     * Set from params[0]. execute must be given an Integer as its first argument, or the unboxing
     * cast in doInBackground throws.
     */
    public int requestCode;
    public TransactionStore responseStore;

    public SendClientResponseTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // The URL is read once, at construction, so later config changes do not affect this task.
        this.url = AppConfig.getInstance().getClientResponseUrl();
        responseStore = TransactionStore.getCurrent();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        loadingDialog = new LoadingDialog(context, context.getString(R.string.STR_PLEASE_WAIT_SEND_CLIENT_RESPONSE));
        loadingDialog.show();
    }

    @Override
    public ApiResponse doInBackground(Object... params) {
        requestCode = (int) params[0];
        return sendResponse();
    }

    @Override
    public void onPostExecute(ApiResponse response) {
        super.onPostExecute(response);
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }

        // Any ResponseCode other than "0" or "1", or any parse failure, ends up in the failure
        // branch. On success msg.obj stays null.
        if (response.status.equals("success")) {
            Message msg = new Message();
            msg.arg1 = 1;
            msg.arg2 = requestCode;
            handler.sendMessage(msg);

        } else {
            Message msg = new Message();
            msg.obj = response.status;
            msg.arg1 = 0;
            msg.arg2 = requestCode;
            handler.sendMessage(msg);
        }
    }

    /**
     * this method used for send the stored client response to the server
     *
     * @return parsed server response
     */
    public final ApiResponse sendResponse() {
        ApiResponse response = new ApiResponse();
        // buildRequestBody runs twice, once for the log and once for the send, and each call reads
        // the store afresh.
        DebugLogger.log(tag+" "+"Request :"+buildRequestBody());
        // A plain POST of the unwrapped JSON text, encoded with the platform default charset.
        String res = HttpClient.postPlain(url, buildRequestBody().getBytes());
        response = parseResponse(res);
        DebugLogger.log(tag+" "+"Response :"+res);
        return response;
    }

    public final String buildRequestBody() {
        JSONObject request = null;
        try{
            request= new JSONObject();
            // Four fields are sent, all taken from the store's current values.
            request.put("ClientResponse", responseStore.getClientResponse());
            request.put("DisplayMessage", responseStore.getDisplayMessage());
            request.put("ResponseCode", responseStore.getResponseCode());
            request.put("ClientRefID", responseStore.getClientRefId());
        }catch (JSONException e){
            e.printStackTrace();
        }

        return request.toString();
    }

    // parse response Data
    public final ApiResponse parseResponse(String res) {
        ApiResponse response = new ApiResponse();
        JSONObject jResponse;
        try {
            DebugLogger.log("Send validateResponse: "+res);
            // The reply is parsed with JSONObject directly, not ApiClient.parse. Invalid JSON
            // falls through to the parse error status.
            jResponse = new JSONObject(res);
            String ResponseCode = jResponse.optString("ResponseCode");

            // For example, "1" gives "success", while "2" gives just "fail" with no message
            // attached.
            if (ResponseCode.equalsIgnoreCase("0") || ResponseCode.equalsIgnoreCase("1")) {
                response.status = "success";
            } else {
                response.status = "fail";
            }
        } catch (Exception e) {
            // Unlike the other tasks, this error is not recorded in ErrorSingletone.
            response.status = AppConstants.PARSE_ERROR_MESSAGE;
        }
        return response;
    }

}
