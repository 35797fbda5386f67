/*
 * Runs one card transaction, either a balance enquiry or a cash withdrawal, for whoever launched
 * this activity, and hands the outcome back through setResult. accountValidate checks the partner
 * credentials over Retrofit, then ttype picks callBalanceEnquiry or callCashWithdrawal. That
 * initiate reply carries the keys used by getEncryptedRequest and getEncryptedHeader, and
 * sendFinoAar passes their output to MainTransactionActivity. onActivityResult decrypts what that
 * screen returns and posts it to the server through FINO_BE_RESPONSE_Update or
 * FINO_CW_RESPONSE_Update. globalEncrytionKey and clintref_txnid are set by the initiate step,
 * read by the later steps, and kept across recreation through the saved instance state.
 */
package com.example.matm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.example.matm.databinding.ActivityMatmHostBinding;
import com.example.matm.singleton.RetrofitInstance;
import com.ralvario.finosdk.activity.MainTransactionActivity;
import com.ralvario.finosdk.encryption.AES_BC;
import com.ralvario.finosdk.helpers.Utils;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every exit path sets RESULT_OK with four extras: "status" (boolean), "response" (int), "message"
 * (String) and "data" (String, empty unless the final update call succeeds). Because even failures
 * return RESULT_OK, a caller must read "status" and "response" rather than the result code to tell
 * success from failure.
 */
public class MatmHostActivity extends AppCompatActivity {

    /**
     * Inflated in onCreate before setContentView, so the views exist before the insets listener
     * looks up R.id.main.
     */
    ActivityMatmHostBinding binding;
    /**
     * Request parameters for the API calls. All but token are read from the launching intent's
     * extras. ttype selects the flow: "ATMBE" means balance enquiry and "ATMCW" means cash
     * withdrawal, compared without regard to case.
     */
    String token,pId,pKey,sId,mobile,amount,remarks,lat,longi,txnid,ttype;
    /**
     * Both values come from the initiate reply. globalEncrytionKey decrypts the ClientResponse
     * extra in onActivityResult, and clintref_txnid is sent as the reference in the final update
     * call. They are written to the instance-state bundle because the activity can be recreated
     * while the transaction screen is in front.
     */
    String globalEncrytionKey,clintref_txnid;
    /**
     * True when onCreate received a saved state. In that case the network steps have already run,
     * and this instance only waits for onActivityResult.
     */
    boolean restored;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        binding = ActivityMatmHostBinding.inflate(getLayoutInflater());
        // The saved values are read before AllocateValues runs, so a recreated activity still has
        // the key it needs to decrypt the pending result.
        restored = savedInstanceState != null;
        if (restored) {
            globalEncrytionKey = savedInstanceState.getString("globalEncrytionKey");
            clintref_txnid = savedInstanceState.getString("clintref_txnid");
        }
        // Must come after restored is set, because AllocateValues uses that flag to decide whether
        // to start validation.
        AllocateValues();
        setContentView(binding.getRoot());

        // Pads the root view by the system-bar insets, since EdgeToEdge lets content draw under
        // the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
    }

    /**
     * Reloads the request fields from the intent on every creation. The launching intent is kept
     * across recreation, so the fields are filled again without being saved.
     */
    private void AllocateValues() {
        // The token is a fixed literal, not an intent extra, and goes into every API call in this
        // class.
        token="YOUR_API_TOKEN";
        // getStringExtra returns null for a missing extra, and such nulls are passed into the API
        // calls unchanged.
        pId=getIntent().getStringExtra("partnerid");
        pKey=getIntent().getStringExtra("partnerapikey");
        sId=getIntent().getStringExtra("submerchantid");
        mobile=getIntent().getStringExtra("mobile");
        amount=getIntent().getStringExtra("amount");
        remarks=getIntent().getStringExtra("remarks");
        lat=getIntent().getStringExtra("latitude");
        longi=getIntent().getStringExtra("longitude");
        txnid=getIntent().getStringExtra("txnid");
        // A null ttype makes the equalsIgnoreCase calls in the callbacks throw. In the Retrofit
        // callbacks that happens inside a try block, so it ends as a status=false result.
        ttype=getIntent().getStringExtra("ttype");

        // Starting the chain only on a fresh launch keeps a rotation or process restore from
        // repeating validation and starting a second transaction.
        if (!restored) {
            accountValidate();
        }

    }

    /**
     * First network step. On success it calls the initiate method for ttype; every other outcome
     * finishes the activity with a failure result. Retrofit delivers these callbacks on the
     * Android main thread, which lets them touch the dialog and call finish directly.
     */
    private void accountValidate() {
        // Each network step shows its own dialog, and every branch of its callbacks dismisses that
        // dialog.
        ProgressDialog PD = new ProgressDialog(MatmHostActivity.this);
        PD.setTitle("Please wait...");
        PD.setMessage("We are processing your transaction. Please wait");
        PD.show();
        RetrofitInstance.getInstance().getApi().accountValidate(
                token,
                pId,
                pKey,
                sId
        ).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // isSuccessful is true only for HTTP 2xx codes. Other codes go to the else branch
                // with the HTTP reason phrase as the message.
                if (response.isSuccessful()) {
                    try {
                        // String.valueOf turns a null body into the text "null". JSONObject
                        // rejects that with a JSONException, which the catch below turns into a
                        // failure result.
                        JSONObject vJsonObject = new JSONObject(String.valueOf(response.body()));
                        // getBoolean and getInt throw when the key is missing or has the wrong
                        // type, so a reply without status, response or message reaches the catch
                        // block.
                        Boolean status = vJsonObject.getBoolean("status");
                        int responseCode = vJsonObject.getInt("response");
                        String message = vJsonObject.getString("message");

                        // Success needs both conditions. For example, status=true with response=0
                        // still takes the failure branch and returns the server's own values.
                        if (responseCode==1 && status) {
                            showSnack(message);

                            // If ttype is neither "ATMBE" nor "ATMCW", no next call is made. The
                            // dialog is dismissed, no result is set and the activity stays open.
                            if (ttype.equalsIgnoreCase("ATMBE")) {
                                callBalanceEnquiry();
                            } else if (ttype.equalsIgnoreCase("ATMCW")) {
                                callCashWithdrawal();
                            }

                        } else {
                            // Passes the server's status, code and message straight through to the
                            // caller, with empty data.
                            Intent intent = new Intent();
                            intent.putExtra("status", status);
                            intent.putExtra("response", responseCode);
                            intent.putExtra("message", message);
                            intent.putExtra("data", "");
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        // Runs after both branches. On the failure branch finish() has already
                        // been called, but finish only schedules teardown, so this line still
                        // runs.
                        PD.dismiss();
                    } catch (Exception e) {
                        // Catches JSON parse errors, missing keys and a null ttype, and reports
                        // the exception text as the message with response 0.
                        PD.dismiss();

                        Intent intent = new Intent();
                        intent.putExtra("status", false);
                        intent.putExtra("response", 0);
                        intent.putExtra("message", e.getLocalizedMessage());
                        intent.putExtra("data", "");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    PD.dismiss();

                    Intent intent = new Intent();
                    intent.putExtra("status", false);
                    intent.putExtra("response", 0);
                    // Non-2xx reply: response.message() is the HTTP status text, for example "Not
                    // Found" for a 404.
                    intent.putExtra("message", response.message());
                    intent.putExtra("data", "");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, Throwable t) {
                // Called when the request could not be completed or the body could not be
                // converted, for example when there is no network connection. The throwable's text
                // becomes the message.
                PD.dismiss();

                Intent intent = new Intent();
                intent.putExtra("status", false);
                intent.putExtra("response", 0);
                intent.putExtra("message", t.getLocalizedMessage());
                intent.putExtra("data", "");
                setResult(RESULT_OK, intent);
                finish();
            }

        });
    }

    /**
     * Starts a balance enquiry. The field amount is not sent, and getEncryptedRequest puts "0" as
     * the amount for this type. The reply's data object supplies the values that are encrypted for
     * the transaction screen.
     */
    private void callBalanceEnquiry() {
        ProgressDialog PD = new ProgressDialog(MatmHostActivity.this);
        PD.setTitle("Please wait...");
        PD.setMessage("We are processing your transaction. Please wait");
        PD.show();
        RetrofitInstance.getInstance().getApi().BeInitiate(
                token,
                pId,
                pKey,
                sId,
                mobile,
                remarks,
                lat,
                longi,
                txnid,
                ttype
        ).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject vJsonObject = new JSONObject(String.valueOf(response.body()));
                        Boolean status = vJsonObject.getBoolean("status");
                        int responseCode = vJsonObject.getInt("response");

                        String message = vJsonObject.getString("message");
                        if (responseCode==1 && status) {
                            // Each getString here throws if its key is absent. Any one missing
                            // field sends the whole reply to the catch block.
                            JSONObject dataObject = vJsonObject.getJSONObject("data");
                            String merchantId = dataObject.getString("MerchantId");
                            String serviceId = dataObject.getString("SERVICEID");
                            String returnUrl = dataObject.getString("RETURNURL");
                            String version = dataObject.getString("Version");
                            String amount = dataObject.getString("Amount");
                            String clientRefId = dataObject.getString("ClientRefID");
                            String authKey = dataObject.getString("AuthKey");
                            String clientId = dataObject.getString("ClientId");
                            String encryptionKey = dataObject.getString("encryptionkey");
                            String encryptionHeaderKey = dataObject.getString("encryptionheaderkey");

                            // Kept in fields because onActivityResult and the update call run
                            // later, outside this callback, and need the key and reference.
                            globalEncrytionKey = encryptionKey;
                            clintref_txnid = clientRefId;

                            // Encrypted with the server-supplied encryptionkey. The same key
                            // decrypts the screen's answer in onActivityResult.
                            String encryptedRequest = getEncryptedRequest(merchantId,
                                    serviceId,
                                    returnUrl,
                                    version,
                                    amount,
                                    clientRefId,
                                    encryptionKey);
                            // The header uses a separate key, encryptionheaderkey, and carries
                            // only AuthKey and ClientId.
                            String gotEncryptedHeader = getEncryptedHeader(authKey,
                                    clientId,
                                    encryptionHeaderKey);

                            // Dismissed before the transaction screen starts. The dismiss after
                            // the if/else also runs, and handles the failure branch.
                            PD.dismiss();

                            // Hands both encrypted strings to MainTransactionActivity. The flow
                            // continues in onActivityResult, not in this callback.
                            sendFinoAar(encryptedRequest, gotEncryptedHeader);

                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("status", status);
                            intent.putExtra("response", responseCode);
                            intent.putExtra("message", message);
                            intent.putExtra("data", "");
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        PD.dismiss();
                    } catch (Exception e) {
                        PD.dismiss();

                        Intent intent = new Intent();
                        intent.putExtra("status", false);
                        intent.putExtra("response", 0);
                        intent.putExtra("message", e.getLocalizedMessage());
                        intent.putExtra("data", "");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    PD.dismiss();

                    Intent intent = new Intent();
                    intent.putExtra("status", false);
                    intent.putExtra("response", 0);
                    intent.putExtra("message", response.message());
                    intent.putExtra("data", "");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, Throwable t) {
                PD.dismiss();

                Intent intent = new Intent();
                intent.putExtra("status", false);
                intent.putExtra("response", 0);
                intent.putExtra("message", t.getLocalizedMessage());
                intent.putExtra("data", "");
                setResult(RESULT_OK, intent);
                finish();
            }

        });
    }

    /**
     * Starts a cash withdrawal. The call matches callBalanceEnquiry except that the intent's
     * amount is sent, and the reply is handled the same way.
     */
    private void callCashWithdrawal() {
        ProgressDialog PD = new ProgressDialog(MatmHostActivity.this);
        PD.setTitle("Please wait...");
        PD.setMessage("We are processing your transaction. Please wait");
        PD.show();
        RetrofitInstance.getInstance().getApi().CwInitiate(
                token,
                pId,
                pKey,
                sId,
                mobile,
                amount,
                remarks,
                lat,
                longi,
                txnid,
                ttype
        ).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject vJsonObject = new JSONObject(String.valueOf(response.body()));
                        Boolean status = vJsonObject.getBoolean("status");
                        int responseCode = vJsonObject.getInt("response");
                        String message = vJsonObject.getString("message");
                        if (responseCode==1 && status) {
                            JSONObject dataObject = vJsonObject.getJSONObject("data");
                            String merchantId = dataObject.getString("MerchantId");
                            String serviceId = dataObject.getString("SERVICEID");
                            String returnUrl = dataObject.getString("RETURNURL");
                            String version = dataObject.getString("Version");
                            // This local shadows the amount field, so the encrypted request
                            // carries the Amount from the server reply, not the value from the
                            // intent.
                            String amount = dataObject.getString("Amount");
                            String clientRefId = dataObject.getString("ClientRefID");
                            String authKey = dataObject.getString("AuthKey");
                            String clientId = dataObject.getString("ClientId");
                            String encryptionKey = dataObject.getString("encryptionkey");
                            String encryptionHeaderKey = dataObject.getString("encryptionheaderkey");

                            // Overwrites any earlier key and reference. There is only one
                            // transaction per activity instance, so the latest initiate reply is
                            // the one the result will be decrypted with.
                            globalEncrytionKey=encryptionKey;
                            clintref_txnid=clientRefId;

                            String encryptedRequest = getEncryptedRequest(merchantId,
                                    serviceId,
                                    returnUrl,
                                    version,
                                    amount,
                                    clientRefId,
                                    encryptionKey);
                            String gotEncryptedHeader = getEncryptedHeader(authKey,
                                    clientId,
                                    encryptionHeaderKey);

                            PD.dismiss();
                            // Launches the transaction screen. The next step happens in
                            // onActivityResult with request code 1.
                            sendFinoAar(encryptedRequest, gotEncryptedHeader);

                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("status", status);
                            intent.putExtra("response", responseCode);
                            intent.putExtra("message", message);
                            intent.putExtra("data", "");
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        PD.dismiss();
                    } catch (Exception e) {
                        PD.dismiss();

                        Intent intent = new Intent();
                        intent.putExtra("status", false);
                        intent.putExtra("response", 0);
                        intent.putExtra("message", e.getLocalizedMessage());
                        intent.putExtra("data", "");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    PD.dismiss();

                    Intent intent = new Intent();
                    intent.putExtra("status", false);
                    intent.putExtra("response", 0);
                    intent.putExtra("message", response.message());
                    intent.putExtra("data", "");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, Throwable t) {
                PD.dismiss();

                Intent intent = new Intent();
                intent.putExtra("status", false);
                intent.putExtra("response", 0);
                intent.putExtra("message", t.getLocalizedMessage());
                intent.putExtra("data", "");
                setResult(RESULT_OK, intent);
                finish();
            }

        });
    }

    /**
     * Builds the request JSON, encrypts it with AES_BC under the given key and passes the output
     * through Utils.replaceNewLine. It reads the ttype field, so the instance must already be
     * loaded.
     */
    public String getEncryptedRequest(String _merchantId, String _serviceId, String _returnUrl, String _version, String _amount, String _clientRefId, String _encrytionKey) {
        String encryptedRequest = "";
        JSONObject encryptedRequestJSON = new JSONObject();
        try {
            // create request json
            encryptedRequestJSON.put("MerchantId", _merchantId);
            encryptedRequestJSON.put("SERVICEID", _serviceId);
            encryptedRequestJSON.put("RETURNURL", _returnUrl);
            encryptedRequestJSON.put("Version", _version);

            // Amount and ClientRefID are added only for the two known types. For "ATMCW" with
            // _amount "500" the JSON gets Amount "500". For "ATMBE" it gets Amount "0" whatever
            // _amount is. For any other type both keys are left out.
            if (ttype.equalsIgnoreCase("ATMCW")) {
                encryptedRequestJSON.put("Amount", _amount);
                encryptedRequestJSON.put("ClientRefID", _clientRefId);
            } else if (ttype.equalsIgnoreCase("ATMBE")) {
                encryptedRequestJSON.put("Amount", "0");
                encryptedRequestJSON.put("ClientRefID", _clientRefId);
            }

            String plainTextRequest = encryptedRequestJSON.toString();
            AES_BC encryptionObj = AES_BC.getInstance();
            // The result is the encoded ciphertext of the JSON text. The matching decryptDecode
            // call in onActivityResult must use the same key.
            String encryptedRequestFromEncrypt = encryptionObj.encryptEncode(plainTextRequest, _encrytionKey);
            encryptedRequest = Utils.replaceNewLine(encryptedRequestFromEncrypt);
        } catch (Exception ex) {
            // Any exception, including a null ttype, yields an empty string instead of throwing.
            // The caller still launches the transaction screen with that empty string.
            return "";
        }
        return encryptedRequest;
    }
    /**
     * Static, so it depends only on its arguments. Only JSONException is caught here; an unchecked
     * exception from the encryption step reaches the caller's catch block and becomes a failure
     * result.
     */
    private static String getEncryptedHeader(String authKey, String clientId, String encryptionKey) {
        String encryptedHeaderData = "";
        JSONObject headerRequestJSON = new JSONObject();
        try {
            headerRequestJSON.put("AuthKey", authKey);
            headerRequestJSON.put("ClientId", clientId);
            String plainTextRequest = headerRequestJSON.toString();

            AES_BC encryptionObj = AES_BC.getInstance();
            String encryptedRequestFromEncrypt = encryptionObj.encryptEncode(plainTextRequest, encryptionKey);
            encryptedHeaderData = Utils.replaceNewLine(encryptedRequestFromEncrypt);

        } catch (JSONException e) {
            // A JSON error yields an empty header string, which is still passed on to sendFinoAar.
            e.printStackTrace();
            return "";
        }
        return encryptedHeaderData;
    }

    /**
     * Starts MainTransactionActivity with the encrypted request and header as extras, expecting a
     * result.
     */
    private void sendFinoAar(String RequestData, String HeaderData) {
        try {

            Intent aardialogIntent = new Intent(MatmHostActivity.this, MainTransactionActivity.class);
            aardialogIntent.putExtra("RequestData", RequestData);
            aardialogIntent.putExtra("HeaderData", HeaderData);
            aardialogIntent.putExtra("ReturnTime", 5);
            // Request code 1 is the only value onActivityResult treats as a transaction. Any other
            // code returns the generic failure.
            startActivityForResult(aardialogIntent, 1);

        } catch (Exception ex) {
            // If the launch throws, the error is only logged. The activity stays open with no
            // result set.
            Log.d("TAG", "sendFinoAar: "+ex.getLocalizedMessage());
        }
    }


    /**
     * Stores the two values that come from the server and cannot be rebuilt from the intent.
     * onCreate reads them back under the same keys.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("globalEncrytionKey", globalEncrytionKey);
        outState.putString("clintref_txnid", clintref_txnid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Uses the non-short-circuit & but both sides are plain checks, so neither throws. Both
        // must hold; a cancelled screen (RESULT_CANCELED) or a null Intent goes to the final else.
        if ((data != null) & (resultCode == RESULT_OK)) {
            if (requestCode == 1) // For Transaction
            {
                // ClientResponse holds the encrypted outcome and ErrorDtls holds an error text. If
                // neither extra is present, the generic failure is returned.
                if (data.hasExtra("ClientResponse")) {
                    String responseData = data.getStringExtra("ClientResponse");
                    String repalceWithPlusSign = Utils.replaceNewLine(responseData);
                    AES_BC decrypt = AES_BC.getInstance();
                    // Decrypted with the key from the initiate reply, or with the one read back
                    // from the saved state after recreation.
                    String rtplainResponse = decrypt.decryptDecode(repalceWithPlusSign, globalEncrytionKey);

                    // The decrypted text is shown in a dialog before it is parsed, so the user
                    // sees the raw response even if parsing fails below.
                    Utils.showOneBtnDialog(MatmHostActivity.this, getString(com.ralvario.finosdk.R.string.STR_INFO), rtplainResponse, false);

                    // A missing key makes getString throw. That exception is returned to the
                    // caller as the message, and the activity finishes.
                    try {
                        JSONObject callBackObj = new JSONObject(rtplainResponse);
                        // Two separate ifs rather than else-if. Only one can match, and for any
                        // other ttype nothing further happens and no result is set.
                        if (ttype.equalsIgnoreCase("ATMBE")) {
                            String BalanceEnquiryStatus = callBackObj.getString("BalanceEnquiryStatus");
                            String RRN = callBackObj.getString("RRN");
                            String CardNumber = callBackObj.getString("CardNumber");
                            String AvailableBalance = callBackObj.getString("AvailableBalance");
                            String AccountNo = callBackObj.getString("AccountNo");
                            String TerminalID = callBackObj.getString("TerminalID");
                            String ChipData = callBackObj.getString("ChipData");
                            String AuthCode = callBackObj.getString("AuthCode");
                            String returnCode = callBackObj.getString("returnCode");
                            String TransactionDate = callBackObj.getString("TransactionDate");
                            String TransactionTime = callBackObj.getString("TransactionTime");
                            String RupayFailed = callBackObj.getString("RupayFailed");

                            // Sends the parsed values to the server. The activity finishes only
                            // when that call's callback sets the result.
                            FINO_BE_RESPONSE_Update(BalanceEnquiryStatus,
                                    RRN,
                                    AvailableBalance,
                                    AccountNo,
                                    TerminalID,
                                    ChipData,
                                    AuthCode,
                                    returnCode,
                                    TransactionDate,
                                    TransactionTime,
                                    RupayFailed);
                        }

                        if (ttype.equalsIgnoreCase("ATMCW")) {
                            String TxnStatus = callBackObj.getString("TxnStatus");
                            String RRN = callBackObj.getString("RRN");
                            String TxnAmt = callBackObj.getString("TxnAmt");
                            String CardNumber = callBackObj.getString("CardNumber");
                            String AvailableBalance = callBackObj.getString("AvailableBalance");
                            // No mini statement is read from the response, so an empty string is
                            // passed in this parameter's position.
                            String MiniStmt = "";
                            String TerminalID = callBackObj.getString("TerminalID");
                            String ChipData = callBackObj.getString("ChipData");
                            String AuthCode = callBackObj.getString("AuthCode");
                            String returnCode = callBackObj.getString("returnCode");
                            String TransactionDate = callBackObj.getString("TransactionDate");
                            String TransactionTime = callBackObj.getString("TransactionTime");
                            String RupayFailed = callBackObj.getString("RupayFailed");

                            // Positional call: argument order must match FINO_CW_RESPONSE_Update's
                            // parameter list, where MiniStmt fills the accountNo position.
                            FINO_CW_RESPONSE_Update(TxnStatus,
                                    RRN,
                                    AvailableBalance,
                                    MiniStmt,
                                    TerminalID,
                                    ChipData,
                                    AuthCode,
                                    returnCode,
                                    TransactionDate,
                                    TransactionTime,
                                    RupayFailed,
                                    TxnAmt);
                        }

                    } catch (Exception e) {
                        // Covers invalid JSON and missing keys in the decrypted text. The
                        // exception message is returned with status false.
                        e.printStackTrace();

                        Intent intent = new Intent();
                        intent.putExtra("status", false);
                        intent.putExtra("response", 0);
                        intent.putExtra("message", e.getLocalizedMessage());
                        intent.putExtra("data", "");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else if (data.hasExtra("ErrorDtls")) {
                    String errorData = data.getStringExtra("ErrorDtls");

                    Log.d("onActivityResult", "onActivityResult: "+errorData);

                    // A non-empty error text returns its first "|"-separated part, and an empty
                    // one returns the empty string as the message.
                    if (!errorData.equalsIgnoreCase("")) {
                        try {
                            // split takes a regex, so the pipe is escaped. For example "abc|123"
                            // gives ["abc","123"] and "abc" is used. Because split drops trailing
                            // empty strings, "|" gives an empty array and no result is set.
                            String[] errorArr = errorData.split("\\|");
                            if (errorArr.length > 0) {
                                String errorMessage = errorArr[0];
                                // The same first segment is shown in a dialog and returned as the
                                // message.
                                Utils.showOneBtnDialog(MatmHostActivity.this, getString(com.ralvario.finosdk.R.string.STR_INFO), "Error Message : " + errorMessage, false);

                                Intent intent = new Intent();
                                intent.putExtra("status", false);
                                intent.putExtra("response", 0);
                                intent.putExtra("message", errorMessage);
                                intent.putExtra("data", "");
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } catch (Exception e) {
                            // An exception here is only logged, and the activity stays open
                            // without a result.
                            Log.d("onActivityResult", "onActivityResult: "+e.getLocalizedMessage());
                        }
                    } else {

                        // An empty ErrorDtls is still treated as a failure, with an empty message.
                        Intent intent = new Intent();
                        intent.putExtra("status", false);
                        intent.putExtra("response", 0);
                        intent.putExtra("message", errorData);
                        intent.putExtra("data", "");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    // The screen returned OK but with neither known extra.
                    Intent intent = new Intent();
                    intent.putExtra("status", false);
                    intent.putExtra("response", 0);
                    intent.putExtra("message", "Something went wrong");
                    intent.putExtra("data", "");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                // Any request code other than 1.
                Intent intent = new Intent();
                intent.putExtra("status", false);
                intent.putExtra("response", 0);
                intent.putExtra("message", "Something went wrong");
                intent.putExtra("data", "");
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            // Reached when the screen returns a null Intent or a result code other than RESULT_OK,
            // for example after the user backs out.
            Intent intent = new Intent();
            intent.putExtra("status", false);
            intent.putExtra("response", 0);
            intent.putExtra("message", "Something went wrong");
            intent.putExtra("data", "");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Final step of a balance enquiry. It posts the decrypted outcome, tied to clintref_txnid, to
     * BeTransaction, and its reply decides the result returned to the caller.
     */
    private void FINO_BE_RESPONSE_Update(String BalanceEnquiryStatus,
                                         String RRN,
                                         String availableBalance,
                                         String accountNo,
                                         String terminalID,
                                         String chipData,
                                         String authCode,
                                         String returnCode,
                                         String transactionDate,
                                         String transactionTime,
                                         String rupayFailed) {

        ProgressDialog PD = new ProgressDialog(MatmHostActivity.this);
        PD.setTitle("Please wait...");
        PD.setMessage("We are processing your transaction. Please wait");
        PD.show();
        // Positional arguments: BalanceEnquiryStatus fills two consecutive positions, and
        // clintref_txnid is the reference from the initiate step, not the txnid extra.
        RetrofitInstance.getInstance().getApi().BeTransaction(
                token,
                pId,
                pKey,
                clintref_txnid,
                ttype,
                availableBalance,
                RRN,
                BalanceEnquiryStatus,
                BalanceEnquiryStatus,
                transactionTime,
                accountNo,
                terminalID,
                chipData,
                authCode,
                returnCode,
                transactionDate,
                rupayFailed
        ).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject vJsonObject = new JSONObject(String.valueOf(response.body()));
                        Boolean status = vJsonObject.getBoolean("status");
                        int responseCode = vJsonObject.getInt("response");
                        String message = vJsonObject.getString("message");
                        // Only in this success case, and in the matching case for cash withdrawal,
                        // does the caller receive a non-empty "data".
                        if (responseCode==1 && status) {
                            JSONObject dataObject = vJsonObject.getJSONObject("data");

                            Intent intent = new Intent();
                            intent.putExtra("status", status);
                            intent.putExtra("response", responseCode);
                            intent.putExtra("message", message);
                            // The data object is passed as its JSON text, so the caller must parse
                            // the string again.
                            intent.putExtra("data", dataObject.toString());
                            setResult(RESULT_OK, intent);
                            // finish() does not stop this method, so the dismiss below still runs.
                            // Neither later dismiss throws on a dialog that is already dismissed.
                            finish();

                            PD.dismiss();

                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("status", status);
                            intent.putExtra("response", responseCode);
                            intent.putExtra("message", message);
                            intent.putExtra("data", "");
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        // Runs for both branches, so the failure branch also dismisses the dialog.
                        PD.dismiss();
                    } catch (Exception e) {
                        PD.dismiss();

                        Intent intent = new Intent();
                        intent.putExtra("status", false);
                        intent.putExtra("response", 0);
                        intent.putExtra("message", e.getLocalizedMessage());
                        intent.putExtra("data", "");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    PD.dismiss();

                    Intent intent = new Intent();
                    intent.putExtra("status", false);
                    intent.putExtra("response", 0);
                    intent.putExtra("message", response.message());
                    intent.putExtra("data", "");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, Throwable t) {
                PD.dismiss();

                Intent intent = new Intent();
                intent.putExtra("status", false);
                intent.putExtra("response", 0);
                intent.putExtra("message", t.getLocalizedMessage());
                intent.putExtra("data", "");
                setResult(RESULT_OK, intent);
                finish();
            }

        });
    }

    /**
     * Final step of a cash withdrawal, the counterpart of FINO_BE_RESPONSE_Update. It adds txnAmt
     * and posts to CwTransaction.
     */
    private void FINO_CW_RESPONSE_Update(String TxnStatus,
                                         String RRN,
                                         String availableBalance,
                                         String accountNo,
                                         String terminalID,
                                         String chipData,
                                         String authCode,
                                         String returnCode,
                                         String transactionDate,
                                         String transactionTime,
                                         String rupayFailed,
                                         String txnAmt) {

        ProgressDialog PD = new ProgressDialog(MatmHostActivity.this);
        PD.setTitle("Please wait...");
        PD.setMessage("We are processing your transaction. Please wait");
        PD.show();
        // Positional arguments: TxnStatus fills two consecutive positions and the literal "" fills
        // the position after transactionTime. The accountNo parameter is not sent.
        RetrofitInstance.getInstance().getApi().CwTransaction(
                token,
                pId,
                pKey,
                clintref_txnid,
                ttype,
                txnAmt,
                availableBalance,
                RRN,
                TxnStatus,
                TxnStatus,
                transactionTime,
                "",
                terminalID,
                chipData,
                authCode,
                returnCode,
                transactionDate,
                rupayFailed
        ).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject vJsonObject = new JSONObject(String.valueOf(response.body()));
                        Boolean status = vJsonObject.getBoolean("status");
                        int responseCode = vJsonObject.getInt("response");
                        String message = vJsonObject.getString("message");
                        if (responseCode==1 && status) {

                            JSONObject dataObject = vJsonObject.getJSONObject("data");
                            Intent intent = new Intent();
                            intent.putExtra("status", status);
                            intent.putExtra("response", responseCode);
                            intent.putExtra("message", message);
                            // On success the caller gets the server's data object as JSON text, in
                            // the same way as the balance-enquiry update.
                            intent.putExtra("data", dataObject.toString());
                            setResult(RESULT_OK, intent);
                            // As in the balance update, finish() only schedules teardown, so both
                            // dismiss calls after it still run.
                            finish();

                            PD.dismiss();

                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("status", status);
                            intent.putExtra("response", responseCode);
                            intent.putExtra("message", message);
                            intent.putExtra("data", "");
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        PD.dismiss();
                    } catch (Exception e) {
                        PD.dismiss();

                        Intent intent = new Intent();
                        intent.putExtra("status", false);
                        intent.putExtra("response", 0);
                        intent.putExtra("message", e.getLocalizedMessage());
                        intent.putExtra("data", "");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    PD.dismiss();

                    Intent intent = new Intent();
                    intent.putExtra("status", false);
                    intent.putExtra("response", 0);
                    intent.putExtra("message", response.message());
                    intent.putExtra("data", "");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, Throwable t) {
                PD.dismiss();

                Intent intent = new Intent();
                intent.putExtra("status", false);
                intent.putExtra("response", 0);
                intent.putExtra("message", t.getLocalizedMessage());
                intent.putExtra("data", "");
                setResult(RESULT_OK, intent);
                finish();
            }

        });
    }


    /**
     * Attached to android.R.id.content, the window's content root, so it shows over whatever
     * layout is set.
     */
    private void showSnack(String msg) {
        Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG).show();
    }
}
