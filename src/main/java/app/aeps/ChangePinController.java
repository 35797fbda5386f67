/*
 * Sends a card PIN change request that also carries customer authentication. The payload has two
 * parts: CustomerAuthentication holds the session mobile number, an Auth_id, empty Otp and Fp_Auth
 * objects, and Aadhaar data with the mapper id and PID data. SetCardPin holds the PAN, card number
 * and encrypted PIN. The AsyncTask flow matches the other controllers: dialog first, then a
 * background post, then a handler message with arg1 1 and the ApiResponse on success, or arg1 0
 * and the status text on failure. Unlike the others, parseResponse writes nothing to
 * TransactionStore and reads no ResponseData fields.
 */
package app.aeps;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.models.ErrorSingletone;

import org.json.JSONException;
import org.json.JSONObject;

import app.bluetooth2.JsonRequestBuilder;
import app.api.ApiClient;
import app.api.ApiRequest;
import app.api.ApiResponse;
import app.dialog.LoadingDialog;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.DebugLogger;
import app.session.AppConfig;
import app.http.HttpClient;
import app.logging.AppLogger;

public class ChangePinController extends AsyncTask<Object, Object, ApiResponse> {
	
	public String tag = "GreenPinControllerSDK";
	/**
	 * Passed only to JsonRequestBuilder.buildRequest. This controller never writes a MethodId key
	 * into the root JSON.
	 */
	public int methodId = 221;
	public AppConfig session;
	public LoadingDialog dialog;
	public Context context;
	public Handler handler;
	public String url;
	
	public String pan = "";
	public String encryptedPin = "";
	public String cardNumber = "";
	public String mapperId="";
	public String pidData="";
	
	/**
	 * Arguments are stored exactly as given. The empty-string field defaults are replaced, so a
	 * null argument stays null and is written into the payload as such.
	 */
	public ChangePinController(Context context, Handler handler, String pan2, String encryptedPin2, String cardNumber2, String mapperId2,String pidData2) {
		this.context = context;
		this.handler = handler;
		url="https://partner.service.example/PaymentBankBCAPI/UIService.svc/ProcessRequest/CardPinChange";
		session=AppConfig.getInstance();
		this.pan=pan2; 
		this.mapperId = mapperId2;
		this.cardNumber=cardNumber2;
		this.encryptedPin=encryptedPin2;
		this.pidData=pidData2;
	}
	
	
	@Override
	public void onPreExecute() {
		super.onPreExecute();
		dialog = new LoadingDialog(context, context.getString(R.string.STR_PLEASE_WAIT));
		dialog.show();
	}

	/**
	 * Apart from the constructor values, every field is a fixed literal. Exceptions are swallowed,
	 * leaving a partly filled object.
	 */
	public final Object buildCardPinJson() {
		JSONObject js = new JSONObject();
		try {
			js.put("instCode", "NOVA");
			js.put("pan", pan);
			js.put("keyRef", "NOVA_PORTAL"); 
			js.put("CardNumber", cardNumber);
			js.put("encryptedPin", encryptedPin);			
			js.put("TerminalId", "");
			js.put("statCode", "00");
		} catch (Exception e) {
		}

		return js;
	}
	/**
	 * The inner try means a failure while filling the Aadhaar data still lets the outer block
	 * attach the partly filled wrapper. Otp and Fp_Auth are always sent as empty objects.
	 */
	public  Object buildAadhaarJson() {
		JSONObject js= new JSONObject();
		try{
	    js.put("MobileNo", session.getMobileNo());
	    js.put("Auth_id", "2");

	    JSONObject otp = new JSONObject();
	    js.put("Otp", otp);

	    JSONObject fingerPrint = new JSONObject();
        js.put("Fp_Auth", fingerPrint);

		JSONObject aadhaar = new JSONObject();
		JSONObject obj = new JSONObject();
		try {
			aadhaar.put("MapperId", mapperId);
            aadhaar.put("Flag", "M");
			aadhaar.put("PidData", pidData);
            aadhaar.put("AuthType", "EKYC_FIRFMR_2_5");
            obj.put("data", aadhaar);
		} catch (Exception e) {

		}
	    js.put("Aadhaar", obj);

				
		}catch(Exception ex){
			
		}
		    return js;
    }

	/**
	 * Neither builder throws, so both keys are normally present. If put fails, the root is
	 * returned without the remaining key.
	 */
	public final Object buildCustomerPayload() {
		JSONObject rootObject = new JSONObject();
		try {
			Object customerAuth = buildAadhaarJson();
			rootObject.put("CustomerAuthentication", customerAuth);
			Object cardPin = buildCardPinJson();
			rootObject.put("SetCardPin", cardPin);
		} catch (Exception e) {
			
		}
		return rootObject;
	}
	
	public final ApiResponse sendRequest() {
		ApiResponse res = new ApiResponse();
		try {
			JSONObject rootJson = JsonRequestBuilder.buildRequest(context,methodId, false);
			rootJson.put("ClientRefID", session.getClientRefId());
			rootJson.put("Version", session.getVersion());
			rootJson.put("MerchantId", session.getMerchantId());
			rootJson.put("Version", session.getVersion());
			rootJson.put("ChannelID", AppConstants.CHANNEL_ID);
			rootJson.put("SDKVersion", "1.0.16");
			ApiClient client= ApiClient.getInstance();
			// No setTransactionDetails call is made before this build, unlike the card transaction
			// controllers. ApiClient therefore keeps whatever details were set by an earlier call.
			ApiRequest req= client.buildRequest(1, rootJson, buildCustomerPayload(),AppConstants.REQUEST_KEY);
			if (req.success) {
				DebugLogger.log(tag + " Request :" + req);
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
	public ApiResponse doInBackground(Object... params) {
		return sendRequest();		
	}
	
	@Override
	public void onPostExecute(ApiResponse result) {
		super.onPostExecute(result);
		if(dialog!=null){
			dialog.dismiss();
		}
		if (ApiClient.getInstance().isValidResponse(result)) {
			if (result.status.equals("success")) {
				Message msg = new Message();
				// On success the whole ApiResponse is sent, because this flow fills no card bean.
				msg.obj = result;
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

	public final ApiResponse parseResponse(String strResponse) {
		ApiResponse res = ApiClient.getInstance().toResponse(strResponse);
		try {
			JSONObject json = res.json;
			String requestId = json.optString("RequestId");
			String displayMessage = json.optString("DisplayMessage");
			String responseCode = json.optString("ResponseCode");
			String clientId = json.optString("ClientRefID");
			String responseMsg = json.optString("ResponseMessage");
			// Fall back to DisplayMessage when ResponseMessage is empty or "null"
			responseMsg = (!TextUtils.isEmpty(responseMsg) || TextUtils.isEmpty(displayMessage)) ? responseMsg : displayMessage;
			// When the message is the literal "null" (in any case), DisplayMessage replaces it if
			// it has text. Otherwise "null" is kept.
			responseMsg = (!responseMsg.equalsIgnoreCase("null")) ? responseMsg : !TextUtils.isEmpty(displayMessage) ? displayMessage : responseMsg;
			
			String responseData = json.optString("ResponseData");
			AppLogger.log(tag, "validateResponse: " + responseData);
			if (!responseCode.trim().equals("0")) {
				// Codes other than 0 and 1 are passed to handleFailResponse, unless the message
				// starts with OTP, FP or AADHAAR (case-insensitive). Code 1 and those prefixes
				// give "fail" joined to the message, so code "1" with "Card blocked" becomes
				// "failCard blocked".
				if(!responseCode.trim().equals("1")&& !responseMsg.toUpperCase().startsWith("OTP")&& !responseMsg.toUpperCase().startsWith("FP") && !responseMsg.toUpperCase().startsWith("AADHAAR")){
					res.status = Utils.handleFailResponse(context, responseCode, responseMsg);
				}else{
					res.status = "fail"+responseMsg;
				}
			} else {				
				// Success depends only on the trimmed code being "0"; ResponseData is not
				// examined.
				res.status = "success";
			}
		} catch (Exception e) {
			// Any exception, including a null res.json, gives the generic error status. The
			// exception text is saved in ErrorSingletone.
			res.status = AppConstants.RESPONSE_ERROR_MESSAGE;
			ErrorSingletone.getInstance().setErrorMessage(res.status);
			ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
		}
		return res;
	}
	
}
