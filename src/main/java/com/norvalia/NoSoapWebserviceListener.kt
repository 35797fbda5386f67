/*
 * String reply listener that cuts the reply to its outermost braces, parses it and forwards the
 * MRRESP object to the Websercall. Any other non-empty reply is shown raw as an error toast, and
 * an empty one shows nothing. The progress dialog is closed after every reply. On error, the
 * details are logged and the generic error_occured text is toasted.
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

internal class NoSoapWebserviceListener(private val websercall: Websercall,
                                        private val activity: BaseActivity,
                                        private val context: Context) : StringRequestListener {

    override fun onResponse(response: String) {

        if (response.isNotEmpty()) {
            val start = response.indexOf("{")
            val end = response.lastIndexOf("}")+1
            // Guards the cut: for "abc" start is -1, so res becomes "", which fails to parse and
            // leads to the toast branch instead of throwing.
            val res = if (start >= 0 && end > start) response.substring(start,end) else ""
            val respObj = try { JSONObject(res) } catch (e: JSONException) { null }
            if(respObj != null && respObj.has("MRRESP")) {
                val jsonobj = respObj.getJSONObject("MRRESP")
                websercall.websercallback(jsonobj)
            }
            else
                activity.toastValidationMessage(context,response,R.drawable.error)
        }
        activity.closeProgressDialog()
    }

    override fun onError(anError: ANError) {
        activity.closeProgressDialog()
        // With errorCode 0, only the detail is logged; otherwise code, body and detail are joined
        // with dashes.
        if (anError.errorCode != 0) {
            val errormessage = anError.errorCode.toString() + "-" + anError.errorBody +
                    "-" + anError.errorDetail
            Log.d(ContentValues.TAG, errormessage)
        } else {
            Log.d(ContentValues.TAG, anError.errorDetail)
        }

        activity.closeProgressDialog()

        val errormsg = context.resources.getString(R.string.error_occured)
        activity.toastValidationMessage(context,errormsg,R.drawable.error)
    }
}
