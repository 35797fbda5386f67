/*
 * Performs an EMV reversal as an AsyncTask. onPreExecute shows a wait dialog, doInBackground runs
 * executeRequest on a worker thread, and onPostExecute dismisses the dialog and posts the outcome
 * to the handler. executeRequest combines a base request from JsonRequestBuilder with a payload
 * from buildRequestJson, which reads preferences and the hosting MainTransactionActivity's
 * transaction, then posts through HttpClient and converts the reply with parseResponse. The
 * literal message "success" is the only signal passed from parseResponse to onPostExecute, and
 * setIssuerTag has to be called before execute for the issuer tag to be sent.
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

import app.api.ApiClient;
import app.api.ApiRequest;
import app.api.ApiResponse;
import app.bluetooth2.JsonRequestBuilder;
import app.session.AppConfig;
import app.session.ResultCallback;
import app.session.TransactionStore;
import app.logging.AppLogger;
import app.http.HttpClient;
import app.prefs.PreferenceStore;
import app.dialog.LoadingDialog;

/**
 * Sends an EMV reversal request and reports the result to the handler.
 */
public class EmvReversalTask extends AsyncTask<Object, Integer, ApiResponse> {

	public Context context;
	public int methodId;
	public AppConfig merchantConfig;
	public String reversalCode;
	public LoadingDialog dialog;
	public String logTag = "EMVReversalController";
	/**
	 * Set only through setIssuerTag; while it is still null, JSONObject.put drops the "issuerTag"
	 * key entirely instead of sending a JSON null.
	 */
	public String issuerTag;
	/**
	 * Shared TransactionStore instance, written by parseResponse on the failure path so the reply
	 * details remain after this task finishes.
	 */
	public TransactionStore responseStore;
	public Handler handler;
	public ResultCallback callback;
	public String url;
	
	/**
	 * context is cast to MainTransactionActivity in buildRequestJson, and callback supplies the
	 * reference id, type and value passed to ApiClient.setRequestDetails.
	 */
	public EmvReversalTask(Context context, Handler handler, String reversalCode, int methodId, ResultCallback callback) {
		this.context = context;
		this.reversalCode = reversalCode;
		this.handler = handler;
		this.methodId = methodId;
		this.callback = callback;

		// Only the instances are captured here; their values are read later, on the worker thread,
		// when executeRequest and buildRequestJson run.
		merchantConfig = AppConfig.getInstance();
		url = "https://partner.example/BCAPI/UIService.svc/ProcessRequest/ReversalEMV";
		responseStore = TransactionStore.getInstance();
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		// A failure to build or show the dialog is printed and ignored so the task still runs; the
		// catch around dismiss in onPostExecute then absorbs the NullPointerException from the
		// unassigned dialog.
		try {
			dialog = new LoadingDialog(context, context.getString(R.string.STR_PLEASE_WAIT));
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public ApiResponse doInBackground(Object... voids) {
		// Runs off the UI thread, so the blocking HttpClient.post call is allowed; the returned
		// value is delivered to onPostExecute on the UI thread.
		return executeRequest();
	}

	@Override
	public void onPostExecute(ApiResponse apiResponse) {
		super.onPostExecute(apiResponse);

		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Handler protocol: arg1 = 1 with no obj means the reversal was accepted, and arg1 = 0
		// carries the failure text in obj. Responses that ApiClient does not accept never reach
		// the handler and go to handleError instead.
		if (ApiClient.getInstance().isValid(apiResponse)) {
			if (apiResponse.message.equals("success")) {
				// HANDLER SUCCESS
				Message sdkMessage = new Message();
				sdkMessage.arg1 = 1;
				handler.sendMessage(sdkMessage);
			} else {
				// HANDLER FAILURE
				Message sdkMessage = new Message();
				sdkMessage.obj = apiResponse.message;
				sdkMessage.arg1 = 0;
				handler.sendMessage(sdkMessage);
			}
		} else {
			ApiClient.getInstance().handleError(context, apiResponse);
		}
	}

	public final ApiResponse executeRequest() {
		ApiResponse apiResponse = new ApiResponse();

		try {
			// The builder's request is extended with merchant identity from AppConfig; a put with
			// a key the builder already set replaces that value.
			JSONObject request = JsonRequestBuilder.buildRequest(context, methodId, false);
			request.put("ClientRefID", merchantConfig.getClientRefId());
			request.put("Version", merchantConfig.getVersion());
			request.put("MerchantId", merchantConfig.getMerchantId());
			request.put("MethodId", methodId);
			request.put("ChannelID", AppConstants.CHANNEL_ID);
			request.put("SDKVersion", "1.0.16");

			ApiClient.getInstance().setRequestDetails("", "", merchantConfig.getAppId(), "", "", callback.getReferenceId(), callback.getReferenceType(), callback.getReferenceValue());

			// The base request and the reversal payload are handed over together. If sendRequest
			// reports failure, its error text becomes the message and no HTTP call is made.
			ApiRequest apiRequest = ApiClient.getInstance().sendRequest(2, request, buildRequestJson(), AppConstants.API_KEY);

			if (apiRequest.success) {
				DebugLogger.log(logTag + " Request :" + apiRequest);
				// getBytes() uses the platform default charset, which is UTF-8 on Android.
				String response = HttpClient.post(url, apiRequest.payload.toString().getBytes());
				apiResponse = parseResponse(response);
				DebugLogger.log(logTag + " Response :" + response);
			} else {
				apiResponse.message = apiRequest.error;
			}
		} catch (JSONException ex) {
			apiResponse.message = ex.toString();
		}

		return apiResponse;
	}

	/**
	 * Builds the reversal payload from three sources: PreferenceStore values, the reversalCode and
	 * issuerTag fields, and the current MainTransactionActivity transaction. Any exception,
	 * including a ClassCastException when context is another type, is swallowed. The object is
	 * then returned holding only the keys added before the failure.
	 */
	public final Object buildRequestJson() {
		JSONObject data = new JSONObject();
		try {

			// Both preference reads default to null, and a null value makes put omit the key
			// rather than store it.
			data.put("X_CORRELATION_ID", PreferenceStore.init(context).getString(PreferenceStore.PrefKey.MICRO_ATM_REQUEST_ID, null));
			data.put("RRN", PreferenceStore.init(context).getString(PreferenceStore.PrefKey.MICRO_ATM_RRN, null));
			data.put("reversalCode", reversalCode);
			data.put("issuerTag", issuerTag);

			data.put("TerminalId", ((MainTransactionActivity) context).transaction.getTerminalId());
			data.put("Product_Code", ((MainTransactionActivity) context).transaction.getProductCode());
			data.put("Fraud_Score", ((MainTransactionActivity) context).transaction.getFraudScore());
			data.put("Amount", ((MainTransactionActivity) context).transaction.getAmount());
			data.put("card_acceptor_ID", ((MainTransactionActivity) context).transaction.getCardAcceptorId());
			data.put("card_acceptor_namelocation", ((MainTransactionActivity) context).transaction.getCardAcceptorNameLocation());
			data.put("PoS_Data_Code", ((MainTransactionActivity) context).transaction.getPosDataCode());
			data.put("Merchant_Postal_Code", ((MainTransactionActivity) context).transaction.getMerchantPostalCode());
			data.put("Merchant_Address", ((MainTransactionActivity) context).transaction.getMerchantAddress());

			data.put("PIN_Data", ((MainTransactionActivity) context).transaction.getPinData()); //PIN Data
			data.put("Track_2_data", ((MainTransactionActivity) context).transaction.getTrack2Data()); //Track2 data
			data.put("creditDebitFlag", ((MainTransactionActivity) context).transaction.getCreditDebitFlag()); //credit debit flag
			data.put("TransactionDate", ((MainTransactionActivity) context).transaction.getTransactionDate());
			data.put("TransactionTime", ((MainTransactionActivity) context).transaction.getTransactionTime());
			data.put("chargeAmount", ((MainTransactionActivity) context).transaction.getChargeAmount());
			data.put("ClientId", ((MainTransactionActivity) context).transaction.getClientId());
			data.put("costCenter", ((MainTransactionActivity) context).transaction.getCostCenter());
			data.put("currency", ((MainTransactionActivity) context).transaction.getCurrency());
			data.put("TransactionComment", ((MainTransactionActivity) context).transaction.getTransactionComment());
			data.put("mobileNumber", ((MainTransactionActivity) context).transaction.getMobileNumber());

			data.put("chip_Data_EMV", ((MainTransactionActivity) context).transaction.getChipDataEmv());
			data.put("IsEMV", ((MainTransactionActivity) context).transaction.getIsEmv());
			data.put("card_Sequence_Number_EMV", ((MainTransactionActivity) context).transaction.getCardSequenceNumberEmv());

			// Reads the same MICRO_ATM_RRN preference as "RRN", so the two keys always carry the
			// same value.
			data.put("referenceNo", PreferenceStore.init(context).getString(PreferenceStore.PrefKey.MICRO_ATM_RRN, null));
		} catch (Exception e) {

		}
		return data;
	}

	/**
	 * The trimmed ResponseCode alone decides the outcome. For example, " 0 " becomes "0" and gives
	 * "success", while "91" takes the failure path and uses the text returned by
	 * Utils.handleFailResponse. On that failure path a non-empty ResponseData must parse as an
	 * object whose Uires also parses as one. Otherwise the catch replaces the message with
	 * AppConstants.ERROR_MESSAGE and records the exception text in ErrorSingletone.
	 */
	public final ApiResponse parseResponse(String response) {
		ApiResponse apiResponse = ApiClient.getInstance().parse(response);

		try {
			JSONObject jsonObject = apiResponse.json;

			String requestId = jsonObject.optString("RequestId");
			String displayMessage = jsonObject.optString("DisplayMessage");
			String responseMessage = jsonObject.optString("ResponseMessage");
			String responseCode = jsonObject.optString("ResponseCode");
			String responseString = jsonObject.optString("ResponseData");

			AppLogger.log(logTag, "validateResponse: " + responseString);
			String finalResponseCode = responseCode.trim();
			if (finalResponseCode.equals("0")) {
				apiResponse.message = "success";
			} else {
				JSONObject responseDataJson = null;
				// optString never returns null; it gives "" for a missing key and the text "null"
				// for a JSON null, and these case-insensitive checks skip both.
				if (responseString != null && !responseString.equalsIgnoreCase("null") && !responseString.equalsIgnoreCase("") && responseString.length() != 0) {
					responseDataJson = new JSONObject(responseString);

					String Uires = responseDataJson.optString("Uires");
					// throws if Uires is not a JSON object
					JSONObject uiresJson = new JSONObject(Uires);

					// The store is written only when ResponseData was present, so a failure reply
					// without it leaves whatever values the store already held.
					String ClientRefID = jsonObject.optString("ClientRefID");
					responseStore.setDisplayMessage(displayMessage);
					responseStore.setResponseCode(responseCode);
					responseStore.setClientRefId(ClientRefID);
					responseStore.setClientRes(responseDataJson.optString("ClientRes"));

				}
				apiResponse.message = Utils.handleFailResponse(context, responseCode, displayMessage);
			}

		} catch (Exception e) {
			apiResponse.message = AppConstants.ERROR_MESSAGE;
			ErrorSingletone.getInstance().setErrorMessage(apiResponse.message);
			ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
		}
		return apiResponse;
	}

	/**
	 * Must be called before execute(), because buildRequestJson reads the field on the worker
	 * thread.
	 */
	public void setIssuerTag(String issuerTag) {
		this.issuerTag = issuerTag;
	}
}
