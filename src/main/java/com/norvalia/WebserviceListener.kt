/*
 * String reply listener that routes each reply by its shape. A non-empty reply without any '{'
 * goes to onSuccess; a JSON reply carrying MRRESP goes to websercallback. Anything else is toasted
 * as an error, unless methodName is GetServiceLogo or GetServiceList. methodName also decides
 * whether the progress dialog is closed after a reply, so the listed list, logo and device mapping
 * calls leave it open. Errors are logged, then toasted with body and detail.
 */
package com.norvalia

import android.content.ContentValues
import android.content.Context
import android.util.Log
import com.norvalia.Interface.Websercall
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import org.json.JSONException
import org.json.JSONObject

internal class WebserviceListener(private val websercall: Websercall,
                                  private val methodName: String,
                                  private val activity: BaseActivity,
                                  private val context: Context
) : StringRequestListener {

    override fun onResponse(response: String) {

        // A reply without a JSON body (the XML of the refund web methods) goes to onSuccess as it is.
        if (response.isNotEmpty() && !response.contains("{")) {
            websercall.onSuccess(response)
            activity.closeProgressDialog()
            return
        }
        if (response.isNotEmpty()) {
            val respObj = try {
                // Reached only when the reply contains '{'. A reply like "}x{" gives start 2 and
                // end 1, so substring throws IndexOutOfBoundsException, which is caught just like
                // a parse failure.
                val res = response.substring(response.indexOf("{"),response.lastIndexOf("}")+1)
                JSONObject(res)
            } catch (e: JSONException) {
                null
            } catch (e: IndexOutOfBoundsException) {
                null
            }
            if(respObj != null && respObj.has("MRRESP")) {
                val jsonobj = respObj.getJSONObject("MRRESP")
                websercall.websercallback(jsonobj)
            }
            else if (methodName != "GetServiceLogo" && methodName != "GetServiceList") {
                activity.toastValidationMessage(context,response,R.drawable.error)
            }
        }


        // For the methods listed here, a reply leaves the progress dialog open, including when the
        // reply was empty or failed to parse.
        if (methodName != "GetServiceLogo" && methodName != "GetStateList" && methodName != "GetServiceList" &&
            methodName != "GetNewsList" && methodName != "UB_GetMasterList" && methodName != "GetMembershipSchemeList"
            && methodName != "GetGroupList" && methodName != "MapDeviceID") {
            activity.closeProgressDialog()
        }
    }

    override fun onError(anError: ANError) {
        activity.closeProgressDialog()
        if (anError.errorCode != 0) {
            val errormessage = anError.errorCode.toString() + "-" + anError.errorBody +
                    "-" + anError.errorDetail
            Log.d(ContentValues.TAG, errormessage)
        } else {
            Log.d(ContentValues.TAG, anError.errorDetail)
        }

        if (methodName != "GetServiceLogo" && methodName != "GetMasterList") {
            activity.closeProgressDialog()
        }
        // The toast shows body and detail even when errorCode is 0, unlike the log above.
        val errormsg = anError.errorBody + "-" + anError.errorDetail
        activity.toastValidationMessage(context,errormsg,R.drawable.error)
    }
}
