/*
 * Queries the status of an EMV card transaction as an AsyncTask, showing a wait dialog while
 * executeRequest runs the HTTP call in the background. The reply goes to one of two parsers chosen
 * by isStatusCheck. On success both parsers copy the Uires fields into the MicroAtmBean instance,
 * and onPostExecute sends that same object to the handler. The payload carries only AppConfig's
 * client reference id as X_CORRELATION_ID and an empty TerminalId. The parsers also record reply
 * details in the TransactionStore instance, each under its own conditions.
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
import app.bluetooth2.JsonRequestBuilder;
import app.session.AppConfig;
import app.session.TransactionStore;
import app.logging.AppLogger;
import app.http.HttpClient;
import app.dialog.LoadingDialog;

/**
 * Requests the status of an EMV card transaction and reports it to the handler.
 */
public class EmvStatusTask extends AsyncTask<Object, Integer, ApiResponse> {

	public Context context;
	/**
	 * Passed unchanged to JsonRequestBuilder.buildRequest; nothing in this class assigns it after
	 * initialisation.
	 */
	public int methodId = 0;
	public AppConfig merchantConfig;
	public boolean isStatusCheck;
	public LoadingDialog dialog;
	public String logTag = "EMVTransactionStatusControllerSDK";
	/**
	 * The parsers mutate this object, and onPostExecute passes the same reference as the success
	 * message's obj. Any field a parser does not set keeps the value it had before.
	 */
	public MicroAtmBean transactionBean;
	public Handler handler;
	/**
	 * Assigned inside the parsers from TransactionStore.getInstance, not in the constructor, so it
	 * stays null until a parser reaches one of those assignments.
	 */
	public TransactionStore responseStore;
	public String url;

	/**
	 * isStatusCheck selects the parser. True uses parseStatusResponseWithFailCheck, which also
	 * rejects a Failed/Fail status. False accepts code "0" or "1" with ResponseData as success.
	 */
	public EmvStatusTask(Context context, Handler handler, boolean isStatusCheck) {
		this.context = context;
		this.handler = handler;
		this.isStatusCheck = isStatusCheck;

		url = "https://partner.example/BCAPI/UIService.svc/ProcessRequest/CardTransactionStatusEMV";
		merchantConfig = AppConfig.getInstance();
		transactionBean = MicroAtmBean.getInstance();
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		// Not wrapped in a try, so an exception while creating the dialog propagates out of
		// onPreExecute.
		dialog = new LoadingDialog(context, context.getString(R.string.STR_PLEASE_WAIT));
		dialog.show();
	}

	@Override
	public ApiResponse doInBackground(Object... voids) {
		return executeRequest();
	}

	@Override
	public void onPostExecute(ApiResponse apiResponse) {
		super.onPostExecute(apiResponse);

		if (dialog != null) {
			dialog.dismiss();
		}

		// Handler protocol: arg1 = 1 with obj = transactionBean on success, and arg1 = 0 with the
		// failure text in obj otherwise. Replies that ApiClient rejects are passed to handleError
		// and never reach the handler.
		if (ApiClient.getInstance().isValid(apiResponse)) {
			if (apiResponse.message.equals("success")) {
				// HANDLER SUCCESS
				Message sdkMessage = new Message();
				sdkMessage.obj = transactionBean;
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
			JSONObject request = JsonRequestBuilder.buildRequest(context, methodId, false);
			request.put("ClientRefID", merchantConfig.getClientRefId());
			request.put("Version", merchantConfig.getVersion());
			request.put("MerchantId", merchantConfig.getMerchantId());
			request.put("Version", merchantConfig.getVersion());
			request.put("ChannelID", AppConstants.CHANNEL_ID);
			request.put("SDKVersion", "1.0.16");

			ApiRequest apiRequest = ApiClient.getInstance().sendRequest(1, request, buildRequestJson(), AppConstants.API_KEY);

			if (apiRequest.success) {
				DebugLogger.log(logTag + " Request :" + apiRequest);
				String response = HttpClient.post(url, apiRequest.payload.toString().getBytes());
				// The parser is chosen here on the worker thread, so both parsers write to the
				// shared bean and store off the UI thread.
				if (isStatusCheck) {
					apiResponse = parseStatusResponseWithFailCheck(response);
				} else {
					apiResponse = parseStatusResponse(response);
				}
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
	 * X_CORRELATION_ID takes the same client reference id that executeRequest puts under
	 * ClientRefID. Exceptions are swallowed and whatever was added so far is returned.
	 */
	public Object buildRequestJson() {
		JSONObject data = new JSONObject();
		try {
			data.put("TerminalId", "");
			data.put("X_CORRELATION_ID", merchantConfig.getClientRefId());
		} catch (Exception e) {

		}
		return data;
	}

	/**
	 * DisplayMessage, ResponseCode and ClientRefID go into the store before the code is checked,
	 * so the store reflects every reply that parses. A trimmed code of "0" or "1" with
	 * ResponseData gives "success" without looking at the Uires status. For example, code "1" with
	 * a Uires status of "Failed" still reports success here.
	 */
	public final ApiResponse parseStatusResponse(String response) {
		ApiResponse apiResponse = ApiClient.getInstance().parse(response);
		try {
			JSONObject jsonObject = apiResponse.json;
			String requestId = jsonObject.optString("RequestId");
			String displayMessage = jsonObject.optString("DisplayMessage");
			String responseCode = jsonObject.optString("ResponseCode");
			String clientRefID = jsonObject.optString("ClientRefID");
			String responseMessage = jsonObject.optString("ResponseMessage");
			String responseString = jsonObject.optString("ResponseData");

			responseStore = TransactionStore.getInstance();
			responseStore.setDisplayMessage(displayMessage);
			responseStore.setResponseCode(responseCode);
			responseStore.setClientRefId(clientRefID);

			AppLogger.log(logTag, "validateResponse: " + responseString);
			if (responseCode.trim().equals("0") || responseCode.trim().equals("1")) {
				// These comparisons are case-sensitive, so "NULL" is not skipped; it then fails to
				// parse and the catch reports ERROR_MESSAGE.
				if (responseString != null && !responseString.equals("null") && !responseString.equals("") && responseString.length() != 0) {
					JSONObject responseDataJson = new JSONObject(responseString);

					String Uires = responseDataJson.optString("Uires");
					JSONObject uiresJson = new JSONObject(Uires);

					transactionBean.setStatus(uiresJson.optString("status"));
					transactionBean.setAmount(uiresJson.optString("Amount"));
					transactionBean.setTxnDateTime(uiresJson.optString("Localdate"));
					transactionBean.setTransactionRefID(uiresJson.optString("RRN"));
					transactionBean.setTransactionType(uiresJson.optString("TransactionType"));

					transactionBean.setClientRes(responseDataJson.optString("ClientRes"));
					responseStore.setClientRes(responseDataJson.optString("ClientRes"));
					apiResponse.message = "success";
				} else {
					// A success code without ResponseData is still reported as a failure, using
					// the text from handleFailResponse.
					apiResponse.message = Utils.handleFailResponse(context, responseCode, displayMessage);
				}
			} else {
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
	 * Success requires code "0" or "1", non-empty ResponseData, and a Uires status other than
	 * Failed/Fail. As in parseStatusResponse, a success code with no ResponseData is reported as a
	 * failure.
	 */
	public final ApiResponse parseStatusResponseWithFailCheck(String response) {
		ApiResponse apiResponse = ApiClient.getInstance().parse(response);
		try {
			JSONObject jsonObject = apiResponse.json;

			String requestId = jsonObject.optString("RequestId");
			String displayMessage = jsonObject.optString("DisplayMessage");
			String responseCode = jsonObject.optString("ResponseCode");
			String ClientRefID = jsonObject.optString("ClientRefID");
			String responseMessage = jsonObject.optString("ResponseMessage");
			String responseString = jsonObject.optString("ResponseData");

			DebugLogger.log(logTag + " validateResponse: " + responseString);
			if (responseCode.trim().equals("0") || responseCode.trim().equals("1")) {
				if (responseString != null && !responseString.equals("null") && !responseString.equals("") && responseString.length() != 0) {
					JSONObject responseDataJson = new JSONObject(responseString);

					String Uires = responseDataJson.optString("Uires");
					JSONObject uiresJson = new JSONObject(Uires);

					// The status comparison ignores case, so "FAILED" and "fail" both take this
					// failure path, which records the reply details in the store.
					if (uiresJson.optString("status").equalsIgnoreCase("Failed") || uiresJson.optString("status").equalsIgnoreCase("Fail")) {
						responseStore = TransactionStore.getInstance();
						responseStore.setClientRes(responseDataJson.optString("ClientRes"));
						responseStore.setDisplayMessage(displayMessage);
						responseStore.setResponseCode(responseCode);
						responseStore.setClientRefId(ClientRefID);
						apiResponse.message = Utils.handleFailResponse(context, responseCode, displayMessage);
					} else {
						// On success only the bean is filled. Unlike parseStatusResponse, no
						// DisplayMessage, ResponseCode, ClientRefID or ClientRes is written to the
						// store here.
						transactionBean.setStatus(uiresJson.optString("status"));
						transactionBean.setAmount(uiresJson.optString("Amount"));
						transactionBean.setTxnDateTime(uiresJson.optString("Localdate"));
						transactionBean.setTransactionRefID(uiresJson.optString("RRN"));
						transactionBean.setTransactionType(uiresJson.optString("TransactionType"));
						transactionBean.setClientRes(responseDataJson.optString("ClientRes"));
						apiResponse.message = "success";
					}
				} else {
					apiResponse.message = Utils.handleFailResponse(context, responseCode, displayMessage);
				}
			} else {
				// For any other code the store is updated only when ResponseData is present, and
				// ClientRes only when that key exists. Uires is not parsed on this path, so an
				// unreadable Uires does not turn the result into ERROR_MESSAGE.
				if (responseString != null && !responseString.equals("null") && !responseString.equals("") && responseString.length() != 0) {
					JSONObject responseDataJson = new JSONObject(responseString);
					responseStore = TransactionStore.getInstance();
					if (responseDataJson.has("ClientRes")) {
						responseStore.setClientRes(responseDataJson.optString("ClientRes"));
					}
					responseStore.setDisplayMessage(displayMessage);
					responseStore.setResponseCode(responseCode);
					responseStore.setClientRefId(ClientRefID);
				}
				apiResponse.message = Utils.handleFailResponse(context, responseCode, displayMessage);
			}

		} catch (Exception e) {
			// Any parse exception, such as ResponseData or Uires not being a JSON object, replaces
			// the message with AppConstants.ERROR_MESSAGE and records the exception text in
			// ErrorSingletone.
			apiResponse.message = AppConstants.ERROR_MESSAGE;
			ErrorSingletone.getInstance().setErrorMessage(apiResponse.message);
			ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
		}
		return apiResponse;
	}
}
