/*
 * Shows the list of top-up requests that a remote service returns for the signed-in member. On
 * creation the screen sets up its layout, toolbar and back arrow, then sends one request. The
 * callback parses the JSON reply into one group per request for an expandable list and attaches
 * the adapter. The list is shown only if at least one request was parsed; a non-zero status code
 * shows the server's message as a toast and hides the list.
 */
package com.obdero

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.norvalia.GetSet.TRLDefaultGeSe
import com.norvalia.GetSet.TRl_ChildGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.obdero.Adapter.AdapterTopupRequestList
import com.obdero.databinding.TopuprequestlistBinding
import org.json.JSONArray
import org.json.JSONObject

class TopupRequestList : LocationActivity() {

    /**
     * Child rows for the most recently parsed request; each group receives its own one-item list.
     */
    var mData: ArrayList<TRl_ChildGeSe> = ArrayList()
    /**
     * Group rows handed to the adapter, one per parsed request.
     */
    var mDefaults: ArrayList<TRLDefaultGeSe> = ArrayList()
    lateinit var bindings: TopuprequestlistBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bindings = TopuprequestlistBinding.inflate(layoutInflater)
        val view = bindings.getRoot()
        setUpWithView(view)
        initBackPress(this, null)

        val strTitle = resources.getString(com.norvalia.R.string.lbl_topuprequestlist)
        useToolbar(strTitle)
        // The back arrow does the same as the system back action, by sending the press through the
        // activity's back dispatcher.
        imgbackarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener({
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed()
            }
        })

        // The list stays empty until the service reply arrives in gettopupreqres.
        gettopupreqrpt()
    }

    private fun gettopupreqrpt() {
        try {

            // Request type GTRL is sent to the GetTopupRequestList method of service.asmx, and the
            // JSON reply is passed to gettopupreqres.
            val mReq = "<REQTYPE>GTRL</REQTYPE>"
            CommonWebservice(this, mReq, "GetTopupRequestList", "service.asmx", object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    gettopupreqres(jsonobj)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun gettopupreqres(jsonobj: JSONObject) {
        mData.clear()
        try {
            val strdesc: String

            // A STCODE of 0 means success; any other code means STMSG holds an error text rather
            // than request data.
            if (jsonobj.getInt("STCODE") == 0) {

                // STMSG holds either a list of requests or a single request
                val stmsg = jsonobj.get("STMSG")

                // The service sends an array when there are several requests and a single object
                // when there is one, so both shapes map to the same fields.
                if (stmsg is JSONArray) {
                    val jsonArray = jsonobj.getJSONArray("STMSG")
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)

                        // A new list is made for each element, so every group holds exactly one
                        // child; for three elements mDefaults gains three groups and mData ends up
                        // holding only the third child.
                        mData = ArrayList()
                        val objBEAN_child = TRl_ChildGeSe()
                        val objBEAN_defaults = TRLDefaultGeSe()
                        objBEAN_child.setId(jsonObject.getString("ORDERID"))
                        objBEAN_child.setAmount(jsonObject.getString("ORDERAMT"))
                        objBEAN_child.setMcode(jsonObject.getString("MEMBERCODE"))
                        objBEAN_child.setTopup(jsonObject.getString("TOPUPAMT"))
                        objBEAN_child.setBank(jsonObject.getString("BANKNAME"))
                        objBEAN_child.setPmode(jsonObject.getString("PAYMENTMODE"))
                        objBEAN_child.setDiscper(jsonObject.getString("DISCPER"))
                        objBEAN_child.setDiscrs(jsonObject.getString("DISCRS"))
                        objBEAN_child.setDate(jsonObject.getString("ORDERDATE"))
                        objBEAN_child.setWname(jsonObject.getString("WTN"))
                        objBEAN_child.setWtype(jsonObject.getString("WT"))
                        // FILE is read as an integer receipt status; any missing or wrongly typed
                        // key throws, which skips the rest of the parsing and the adapter setup.
                        objBEAN_child.setReceiptStatus(jsonObject.getInt("FILE"))
                        objBEAN_child.setRefno(jsonObject.getString("REFNO"))

                        mData.add(objBEAN_child)

                        objBEAN_defaults.setFirm(jsonObject.getString("FIRMNAME"))
                        objBEAN_defaults.setAmount(jsonObject.getString("ORDERAMT"))
                        objBEAN_defaults.setItems(mData)
                        mDefaults.add(objBEAN_defaults)

                    }
                } else if (stmsg is JSONObject) {
                    mData = ArrayList()
                    val jsonObject = jsonobj.getJSONObject("STMSG")
                    val objBEAN_child = TRl_ChildGeSe()
                    val objBEAN_defaults = TRLDefaultGeSe()
                    objBEAN_child.setId(jsonObject.getString("ORDERID"))
                    objBEAN_child.setAmount(jsonObject.getString("ORDERAMT"))
                    objBEAN_child.setMcode(jsonObject.getString("MEMBERCODE"))
                    objBEAN_child.setTopup(jsonObject.getString("TOPUPAMT"))
                    objBEAN_child.setBank(jsonObject.getString("BANKNAME"))
                    objBEAN_child.setPmode(jsonObject.getString("PAYMENTMODE"))
                    objBEAN_child.setDiscper(jsonObject.getString("DISCPER"))
                    objBEAN_child.setDiscrs(jsonObject.getString("DISCRS"))
                    objBEAN_child.setDate(jsonObject.getString("ORDERDATE"))
                    objBEAN_child.setWname(jsonObject.getString("WTN"))
                    objBEAN_child.setWtype(jsonObject.getString("WT"))
                    objBEAN_child.setReceiptStatus(jsonObject.getInt("FILE"))
                    objBEAN_child.setRefno(jsonObject.getString("REFNO"))

                    mData.add(objBEAN_child)

                    objBEAN_defaults.setFirm(jsonObject.getString("FIRMNAME"))
                    objBEAN_defaults.setAmount(jsonObject.getString("ORDERAMT"))
                    objBEAN_defaults.setItems(mData)
                    mDefaults.add(objBEAN_defaults)
                }

                // With an empty array mData stays cleared and the list is never made visible;
                // otherwise mData holds the last parsed child.
                if (mData.size > 0) {
                    val adapter = AdapterTopupRequestList(this, mDefaults)
                    val expList = bindings.expList
                    expList.visibility = View.VISIBLE
                    bindings.expList.setAdapter(adapter)
                }

            } else {

                // In the failure case STMSG is a plain message string, shown as an error toast.
                strdesc = jsonobj.getString("STMSG")
                toastValidationMessage(this, strdesc, com.norvalia.R.drawable.error)

                val expList = bindings.expList
                expList.visibility = View.GONE
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
