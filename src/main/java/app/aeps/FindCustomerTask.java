/*
 * Looks up a customer's cards by the mobile number in AppConfig as an AsyncTask, sending a
 * CustomerResult to the handler on success. parseCustomerResponse walks customerList, then each
 * customer's accounts, then each account's cardInfoList, but only inside accounts whose status
 * code is "0". It keeps the cards whose status is NORMAL in cardList, which is shared with
 * customerResult. Success needs at least one kept card and a non-empty aadharMapperId;
 * ResponseCode is read but never decides the outcome.
 */
package app.aeps;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.DebugLogger;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.models.CardInfo;
import com.ralvario.finosdk.models.ErrorSingletone;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.api.ApiResponse;
import app.bluetooth2.JsonRequestBuilder;
import app.session.AppConfig;
import app.session.CustomerResult;
import app.logging.AppLogger;
import app.http.HttpClient;
import app.dialog.LoadingDialog;

/**
 * Looks up the customer's cards by mobile number and reports the result to the handler.
 */
public class FindCustomerTask extends AsyncTask<Object, Integer, ApiResponse> {

	public Context context;
	/**
	 * Passed to JsonRequestBuilder.buildRequest as the method for this lookup.
	 */
	public int methodId = 41;
	public LoadingDialog dialog;
	public String logTag = "FindCustomerControllerSDK";
	public Handler handler;
	/**
	 * Stays null until a non-empty customerList is found; onPostExecute sends it only on
	 * "success", and success requires it to be non-null.
	 */
	public CustomerResult customerResult;
	/**
	 * Created once per task and appended to across every customer and account. The same list
	 * object is handed to customerResult, so the result holds the cards of all customers together.
	 */
	public ArrayList cardList;
	public AppConfig merchantConfig;
	public String url;

	public FindCustomerTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		url = "https://partner.example/BCAPI/UIService.svc/ProcessRequest/FindCustomerCardTransaction";

		merchantConfig = AppConfig.getInstance();
		cardList = new ArrayList<>();
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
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

		if (ApiClient.getInstance().isValid(apiResponse)) {
			if (apiResponse.message.equals("success")) {
				// HANDLER SUCCESS
				Message sdkMessage = new Message();
				// Handler protocol: arg1 = 1 with obj = customerResult on success, and arg1 = 0
				// with the failure text in obj otherwise.
				sdkMessage.obj = customerResult;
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
				apiResponse = parseCustomerResponse(response);
				DebugLogger.log(logTag + " Response :" + response);
			} else {
				apiResponse.message = apiRequest.error;
			}
		} catch (JSONException ex) {
			apiResponse.message = ex.toString();
		}

		return apiResponse;
	}

	public Object buildRequestJson() {
		JSONObject data = new JSONObject();
		try {
			// If getMobileNumber returns null, put drops the key and the payload is sent empty.
			data.put("custMobileNo", merchantConfig.getMobileNumber());
		} catch (Exception e) {

		}
		return data;
	}

	public final ApiResponse parseCustomerResponse(String response) {
		ApiResponse apiResponse = ApiClient.getInstance().parse(response);
		try {
			JSONObject jsonObject = apiResponse.json;

			String requestId = jsonObject.optString("RequestId");
			String displayMessage = jsonObject.optString("DisplayMessage");
			String responseCode = jsonObject.optString("ResponseCode");
			String clientRefID = jsonObject.optString("ClientRefID");
			String responseMessage = jsonObject.optString("ResponseMessage");
			String responseString = jsonObject.optString("ResponseData");

			AppLogger.log(logTag, "validateResponse: " + responseString);
			if (responseString != null && !responseString.equals("null") && !responseString.equals("") && responseString.length() != 0) {
				JSONObject responseDataJson = new JSONObject(responseString);
				if (responseDataJson.has("customerList")) {
					JSONArray jsonarray = responseDataJson.optJSONArray("customerList");
					if (jsonarray != null && jsonarray.length() > 0) {
						customerResult = new CustomerResult();
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject jsonobject = jsonarray.getJSONObject(i);

							JSONArray accounts = jsonobject.optJSONArray("accounts");
							// Overwritten for each customer, so the last entry wins. For example,
							// mapper ids "A" then "" leave "", and the lookup fails with "Customer
							// aadhar number not found".
							customerResult.setAadharMapperId(jsonobject.optString("aadharMapperId"));

							if (accounts != null && accounts.length() > 0) {
								for (int j = 0; j < accounts.length(); j++) {
									JSONObject accountObject = accounts.getJSONObject(j);

									// optJSONObject returns null for an account without a status
									// object; the next line then throws, and the outer catch
									// reports ERROR_MESSAGE.
									JSONObject status = accountObject.optJSONObject("status");

									if (status.optString("code").equals("0")) {
										if (accountObject.has("cardInfoList")) {
											JSONArray cardInfoList = accountObject.optJSONArray("cardInfoList");

											if (cardInfoList != null && cardInfoList.length() > 0) {
												for (int w = 0; w < cardInfoList.length(); w++) {
													CardInfo cardInfo = new CardInfo();
													cardInfo.setCardNumber(cardInfoList.optJSONObject(w).optString("cardNumber"));
													cardInfo.setCardType(cardInfoList.optJSONObject(w).optString("cardType"));
													cardInfo.setStatus(cardInfoList.optJSONObject(w).optString("status"));

													JSONArray issueDate = cardInfoList.optJSONObject(w).optJSONArray("issueDate");
													String issueDateString = "";
													if (issueDate != null) {
														// The array elements are joined with "-" in order,
														// so [1,2,3] gives "1-2-3". optString returns "" for
														// a missing index, so [1] gives "1--".
														issueDateString = issueDate.optString(0) + "-" + issueDate.optString(1) + "-" + issueDate.optString(2);
													}
													cardInfo.setIssueDate(issueDateString);

													JSONArray expiryDate = cardInfoList.optJSONObject(w).optJSONArray("expDate");
													String expiryDateString = "";
													if (expiryDate != null) {
														expiryDateString = expiryDate.optString(0) + "-" + expiryDate.optString(1) + "-" + expiryDate.optString(2);
													}
													cardInfo.setExpDate(expiryDateString);
													// The status comparison ignores case. Cards with any
													// other status are built and then dropped, and
													// repeating setCardList with the same list is
													// harmless.
													if (cardInfo.getStatus().equalsIgnoreCase("NORMAL")) {
														cardList.add(cardInfo);
														customerResult.setCardList(cardList);
													}
												}

											}
										}
									}
								}
							}
						}

					}
				}
			}

			// Example: two NORMAL cards with an empty aadharMapperId fail with "Customer aadhar
			// number not found", while zero kept cards fail with "Card details not found". Both
			// failures pass code "0" to handleFailResponse.
			if (customerResult != null && customerResult.getCardList() != null && customerResult.getCardList().size() > 0) {
				if (!TextUtils.isEmpty(customerResult.getAadharMapperId())) {
					apiResponse.message = "success";
				} else {
					apiResponse.message = Utils.handleFailResponse(context, "0", "Customer aadhar number not found");
				}
			} else {
				apiResponse.message = Utils.handleFailResponse(context, "0", "Card details not found");
			}

		} catch (Exception e) {
			// Any exception during the walk, such as an array element that is not an object,
			// replaces the message with ERROR_MESSAGE. Cards already collected stay in cardList
			// but are not sent to the handler.
			apiResponse.message = AppConstants.ERROR_MESSAGE;
			ErrorSingletone.getInstance().setErrorMessage(apiResponse.message);
			ErrorSingletone.getInstance().setErrorDtlsMessage(e.toString());
		}
		return apiResponse;
	}
}
