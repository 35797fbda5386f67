/*
 * Sends the client's request data to the validation service and loads the returned merchant
 * settings and, when newer, a bank master list. onPreExecute shows a wait dialog and obtains an
 * AppConfig from AppConfig.newInstance, which parseResponse later fills, so the task has to run
 * through execute rather than by calling buildRequest directly. buildRequest builds the payload,
 * encrypting it when AppConstants.ENCRYPTION_ENABLED is set, posts it and passes the reply to
 * parseResponse. parseResponse decrypts the reply, stores the new session id, copies the ClientReq
 * fields into AppConfig and may replace the cached ImpsMapping table in SQLite, recording its
 * version in the MasterData preferences. onPostExecute sends arg1 1 with the AppConfig on
 * "success", otherwise arg1 0 with the status text.
 */
package app.aeps;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.encryption.AES_BC;
import com.ralvario.finosdk.encryption.EncryptionHelper;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.DebugLogger;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.models.ErrorSingletone;
import com.ralvario.finosdk.models.sqlite.ImpsMapping;
import com.ralvario.finosdk.models.sqlite.SqliteDBHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.dialog.LoadingDialog;
import app.session.AppConfig;
import app.session.ClientSession;
import app.session.TransactionStore;
import app.prefs.PreferenceStore;
import app.http.HttpClient;

public class ClientValidationTask extends AsyncTask<Void, Void, String> {
    public Context context;
    public Handler handler;
    public LoadingDialog progressDialog;
    public String tag = "ClientValidationController";
    public String url;
    public String requestData;
    public PreferenceStore microAtmHelper;
    /**
     * Sent as MethodId in every validation payload.
     */
    public String methodId = "1";
    public SharedPreferences masterPrefs;
    public SharedPreferences.Editor masterPrefsEditor;
    public TransactionStore transactionStore;
    public ClientSession clientSession;
    public AppConfig merchantSession;

    public ClientValidationTask(Context context, Handler handler, String requestData) {
        this.context = context;
        this.handler = handler;
        this.requestData = requestData;
        this.url = "https://api.payments.example/PaymentBankBCAPI/UIService.svc/ClientValidationRequest";
        // MasterData holds MasterVersion, the version of the locally cached bank master; it is
        // sent with each request and compared with the server's versionID.
        masterPrefs = context.getSharedPreferences("MasterData", Context.MODE_PRIVATE);
        masterPrefsEditor = masterPrefs.edit();
        transactionStore = TransactionStore.getInstance();
        clientSession = ClientSession.getInstance();

    }

    /**
     * Builds, sends and parses the request on the background thread and returns the status string
     * from parseResponse; a JSONException while building returns the exception text, which
     * onPostExecute forwards as a failure.
     */
    public String buildRequest() {
        String result = "";
        try {
            JSONObject requestObj = new JSONObject();
            JSONObject payLoadData = new JSONObject();
            payLoadData.put("IsEncrypt", AppConstants.IS_ENCRYPT);
            payLoadData.put("MethodId", methodId);
            // Defaults to 0 until a bank master has been saved, so the first BankMaster with a
            // positive versionID and a non-empty CacheMaster will be loaded.
            payLoadData.put("Version", masterPrefs.getInt("MasterVersion", 0));
            payLoadData.put("SessionId", ApiClient.getInstance().getSessionId());
            payLoadData.put("ChannelID", AppConstants.CHANNEL_ID);
            payLoadData.put("SDKVersion", "1.0.16");
            ApiClient.getConfig();
            // With encryption on, the payload and a hash of the key joined with "LOGIN" are each
            // encrypted with ApiClient's current encryption key, and the encrypted session key is
            // sent beside them as a third field.
            if (AppConstants.ENCRYPTION_ENABLED) {
                payLoadData.put("RequestData", requestData);
                DebugLogger.log(tag + " RequestData :" + requestData);
                requestObj.put("payloadData", Utils.replaceNewLine(AES_BC.getInstance().encryptEncode(payLoadData.toString(), ApiClient.getInstance().getEncryptionKey())));
                requestObj.put("hashValue", Utils.replaceNewLine(AES_BC.getInstance().encryptEncode(EncryptionHelper.hash(ApiClient.getInstance().getEncryptionKey() + "LOGIN"), ApiClient.getInstance().getEncryptionKey())));
                requestObj.put("sessionId", Utils.replaceNewLine(EncryptionHelper.encryptSessionKey(context, ApiClient.getInstance().getEncryptionKey())));
            } else {
                payLoadData.put("RequestData", requestData);
                // Without encryption the payload object itself is posted, with no wrapper fields.
                requestObj = payLoadData;
            }
            String requestString = requestObj.toString();
            DebugLogger.log(tag + " Request: " + requestString);
            // Blocking call; its reply, which may be an "Error:" string, goes straight to
            // parseResponse.
            String response = HttpClient.post(url, requestString.getBytes());
            DebugLogger.log(tag + " Response :" + response);
            result = parseResponse(response);
        } catch (JSONException e) {
            result = e.toString();
        }
        return result;
    }

    @Override
    public String doInBackground(Void... params) {
        return buildRequest();
    }

    @Override
    public void onPostExecute(final String result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
        // Only the exact string "success" counts; "fail", error messages, "Error:" text and
        // exception text all go out with arg1 0.
        if (result.equals("success")) {
            Message message = new Message();
            // This is the AppConfig created in onPreExecute and filled by parseResponse.
            message.obj = merchantSession;
            message.arg1 = 1;
            handler.sendMessage(message);
            return;
        }
        Message message = new Message();
        message.obj = result;
        message.arg1 = 0;
        handler.sendMessage(message);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        microAtmHelper = PreferenceStore.init(context);
        String dialogMessage = context.getString(R.string.STR_PLEASE_WAIT);
        progressDialog = new LoadingDialog(context, dialogMessage);
        progressDialog.show();
        // Obtained here on the UI thread before doInBackground starts, so parseResponse has an
        // object to write into.
        merchantSession = AppConfig.newInstance();
    }

    public final String parseResponse(String response) {
        // Replies starting with "Error:" are passed through unchanged as the status text.
        if (response.startsWith("Error:")) {
            return response;
        }
        String status = "";
        try {
            JSONObject jsonResponseObj;
            String displayMessage;
            String responseCode;
            String responseData;
            // Handle encrypted response
            if (AppConstants.ENCRYPTION_ENABLED) {
                // The encrypted envelope carries the payload in payloadResponse, alongside dk, seq
                // and rc.
                JSONObject res = new JSONObject(response);
                String encryptedData = (String) res.opt("payloadResponse");
                String encryptKey = res.optString("dk");
                String rcBurstCount = res.optString("seq");
                String retCode = res.optString("rc");
                // When the return code parses to 0, dk and seq are decrypted with the current
                // encryption key and stored in ApiClient before the payload is read; otherwise the
                // payload is decrypted with the encryption key and no key or sequence is stored.
                if (ApiClient.getInstance().parseReturnCode(retCode) == 0) {
                    // a new key and sequence come with the response; the payload is decrypted with the new key
                    String decDk = AES_BC.getInstance().decryptDecode(Utils.replaceNewLine(encryptKey), ApiClient.getInstance().getEncryptionKey());
                    ApiClient.getInstance().setDecryptionKey(decDk);
                    String decSeq = AES_BC.getInstance().decryptDecode(Utils.replaceNewLine(rcBurstCount), ApiClient.getInstance().getEncryptionKey());
                    ApiClient.getInstance().setSequence(decSeq);
                    DebugLogger.log("seqDecrypted: " + decSeq);
                    response = AES_BC.getInstance().decryptDecode(Utils.replaceNewLine(encryptedData), ApiClient.getInstance().getDecryptionKey());
                } else {
                    response = AES_BC.getInstance().decryptDecode(Utils.replaceNewLine(encryptedData), ApiClient.getInstance().getEncryptionKey());
                }
                DebugLogger.log(tag + " validateResponse: Decrypted :" + response);
                jsonResponseObj = new JSONObject(response);
                String responseMessage = jsonResponseObj.optString("ResponseMessage");
                displayMessage = jsonResponseObj.optString("DisplayMessage");
                responseCode = jsonResponseObj.optString("ResponseCode");
                responseData = jsonResponseObj.optString("ResponseData");
                // Only this branch records the display message and response code in
                // TransactionStore.
                transactionStore.setDisplayMessage(displayMessage);
                transactionStore.setResponseCode(responseCode);

            } else {
                jsonResponseObj = new JSONObject(response);
                String responseMessage = jsonResponseObj.optString("ResponseMessage");
                displayMessage = jsonResponseObj.optString("DisplayMessage");
                responseCode = jsonResponseObj.optString("ResponseCode");
                String encryptedData = jsonResponseObj.optString("ResponseData");
                // In the plain branch the envelope is readable as is, and only ResponseData is
                // decrypted, using AppConstants.DEFAULT_KEY.
                responseData = AES_BC.getInstance().decryptDecode(encryptedData, AppConstants.DEFAULT_KEY);
            }
            // The session id is stored whatever the response code, and buildRequest sends it on
            // the next call; a missing SessionId stores an empty string.
            ApiClient.getInstance().setSessionId(jsonResponseObj.optString("SessionId"));
            // Only code 0 counts as success here; any other code becomes the message from
            // Utils.handleFailResponse.
            if (responseCode.trim().equals("0")) {
                // Missing, JSON-null or empty ResponseData turns a code 0 reply into "fail".
                if (responseData != null && !responseData.equalsIgnoreCase("null") && !responseData.equalsIgnoreCase("") && responseData.length() != 0) {
                    JSONObject jsonData = new JSONObject(responseData);
                    String clientReqJson = jsonData.optString("ClientReq");
                    // ClientReq is a nested JSON string; if it is missing, the empty string fails
                    // to parse and the catch block sets the error status.
                    JSONObject clientReq = new JSONObject(clientReqJson);
                    merchantSession.setMerchantId(clientReq.optString("MerchantId"));
                    merchantSession.setServiceId(clientReq.optString("SERVICEID"));
                    merchantSession.setReturnUrl(clientReq.optString("RETURNURL"));
                    merchantSession.setVersion(clientReq.optString("Version"));
                    merchantSession.setAmount(clientReq.optString("Amount"));
                    merchantSession.setClientRefId(clientReq.optString("ClientRefID"));
                    merchantSession.setClientInitiatorId(clientReq.optString("ClientInitiatorId"));
                    // An empty custMobileNo leaves the AppConfig's current value in place.
                    if (!TextUtils.isEmpty(clientReq.optString("custMobileNo"))) {
                        merchantSession.setCustMobileNo(clientReq.optString("custMobileNo"));
                    }
                    String bankMasterJson = jsonData.optString("BankMaster");
                    // BankMaster is optional; when it is absent the cached table is left as it is.
                    if (!bankMasterJson.equals("")) {
                        JSONObject bankMaster = new JSONObject(bankMasterJson);
                        int newVersion = bankMaster.optInt("versionID");
                        // Refreshes only for a strictly newer version: with 3 stored, versionID 4
                        // reloads and 3 does not; a missing versionID reads as 0 and never
                        // reloads.
                        if (newVersion > masterPrefs.getInt("MasterVersion", 0)) {
                            // getJSONArray throws if CacheMaster is missing, sending the whole
                            // reply to the catch block even though the AppConfig fields are
                            // already set.
                            JSONArray jsonArray = bankMaster.getJSONArray("CacheMaster");
                            // An empty list saves nothing, not even the version, so the same
                            // version is checked again next time.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                ArrayList<ImpsMapping> list = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    list.add(new ImpsMapping(object.optString("IFSC"), object.optInt("ImpsStatus"), object.optInt("DefaultIFSCStatus"), object.optString("BankName"), object.optBoolean("IsActive"), object.optInt("VerifyStatus"), object.optString("DefaultIIFSCCode"), object.optBoolean("AEPSStatus"), object.optInt("NBIN"), object.optBoolean("NBINStatus"), object.optInt("IMPSNBIN")));
                                }
                                // The table is emptied and refilled as a whole; the version is
                                // saved only after the insert, so a failure before that keeps the
                                // old version and the next response retries.
                                SqliteDBHelper.getInstance(context).deleteAllData(SqliteDBHelper.Imps_Mapping_ID);
                                SqliteDBHelper.getInstance(context).insertAllData(SqliteDBHelper.Imps_Mapping_ID, list);
                                masterPrefsEditor.putInt("MasterVersion", newVersion);
                                // commit writes synchronously; this runs on the background thread.
                                masterPrefsEditor.commit();
                            }
                        }
                    }
                    status = "success";
                } else {
                    status = "fail";
                }
            } else {
                status = Utils.handleFailResponse(context, responseCode, displayMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
            status = AppConstants.ERROR_MESSAGE;
            ErrorSingletone.getInstance().setErrorMessage(status);
        }
        return status;
    }
}
