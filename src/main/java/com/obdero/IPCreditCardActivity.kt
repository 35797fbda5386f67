/*
 * Collects a credit card payment. The form checks card number, holder name, mobile number and
 * amount, then posts a SOAP request of type IPCCGTC to DMRService.asmx to get the charge. The
 * charge is shown in a confirmation dialog, and its OK button posts an IPCCTR request carrying the
 * form fields plus the latitude, longitude and accuracy kept in CommonGeSe.GeSe. Each reply is
 * read by cutting the JSON object out of the response text and checking MRRESP.STCODE, with STMSG
 * as the message shown. Location is fetched in onCreate only when the shared coordinates are still
 * empty, and this activity's listener keeps refreshing them until onDestroy removes it.
 */
package com.obdero

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.LocationActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import java.util.Arrays
import org.json.JSONObject

/**
 * Acts as its own LocationListener, so the updates requested in getlocation arrive in
 * onLocationChanged below.
 */
class IPCreditCardActivity : LocationActivity(), LocationListener {
    var edtcardno: EditText? = null
    var edtmobno: EditText? = null
    var edtchn: EditText? = null
    var edtremarks: EditText? = null
    var edtamount: EditText? = null
    var btnpayment: Button? = null
    /**
     * Refreshed on each button press only when the amount field is non-empty. A non-numeric entry
     * such as "12a" makes toIntOrNull return null, so the value becomes 0 and the amount <= 0
     * check rejects it.
     */
    var amount:Int=0
    var TAG : String="Credit Card"
    var otp: String? = null
    /**
     * Maps each status option label to the ID at the same index in the parallel ID array; filled
     * once in onCreate.
     */
    var detailStatus: HashMap<String, String>? = null
    var dialog_operator: Dialog? = null

    var canGetLocation : Boolean = false
    /**
     * Passed to requestLocationUpdates as a float distance threshold, so updates need a move of at
     * least 10 metres.
     */
    private val MIN_DISTANCE_CHANGE_FOR_UPDATES: Long = 10 // 10 meters
    /**
     * 1000 * 60 * 1 = 60,000 milliseconds between updates.
     */
    private val MIN_TIME_BW_UPDATES = (1000 * 60 * 1).toLong() // 1 minute

    /**
     * Local copies of the latest fix; getlocation and onLocationChanged also write them to
     * CommonGeSe.GeSe as strings, and the requests read them from there.
     */
    var latitude: Double = 0.0 // latitude
    var longitude: Double = 0.0
    var accurcy: Double = 0.0
    var location: Location? = null
    // flag for network status
    var isNetworkEnabled = false
    // flag for GPS status
    var isGPSEnabled = false
    // Declaring a Location Manager
    protected var locationManager: LocationManager? = null
    /**
     * Sets up the layout, toolbar and back arrow, binds the form fields and starts a location read
     * if none is stored yet. All input checks and network calls happen later, from the payment
     * button.
     */
    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.activity_ip_credit_card)
        initBackPress(this, null)
        useToolbar(resources.getString(com.norvalia.R.string.ipcredicard))
        setImgbackarrow(findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView)
        // Routes the toolbar arrow through the back-press dispatcher so it acts the same as the
        // system back button.
        imgbackarrow!!.setOnClickListener {
            onBackPressedDispatcher?.onBackPressed()
        }
        btnpayment= findViewById(R.id.btn_payment);
        edtcardno=findViewById(R.id.edt_ccnumber);
        edtmobno=findViewById(R.id.edt_mobno);
        edtchn=findViewById(R.id.edt_chn);
        edtremarks=findViewById(R.id.edt_remarks);
        edtamount=findViewById(R.id.edt_amt);
        // The two resource arrays are read as parallel lists; if the ID array is shorter than the
        // option array, idList[i] throws an index error.
        val statusOptionList = resources.getStringArray(R.array.creditcardstatusOption)
        val idList = resources.getStringArray(R.array.creditcardstatusID)
        detailStatus = HashMap()
        val statusList = ArrayList(Arrays.asList(*statusOptionList))
        // A label that appears twice keeps only the ID of its last occurrence, since put replaces
        // the earlier entry.
        for (i in statusOptionList.indices) {
            detailStatus!!.put(statusOptionList[i], idList[i])
        }

        // Both shared strings must be empty; if either already holds a value, no permission check
        // or location read happens here.
        if(CommonGeSe.GeSe.latitude.length==0 && CommonGeSe.GeSe.longitude.length==0)
        {
            val permissions: Array<String> = arrayOf(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION)
            // getlocation runs here only when both permissions are already held. When they are
            // missing, the permission request goes out under request code 1 and no location is
            // read now.
            if (!hasPermissions(this, *permissions)) {
                ActivityCompat.requestPermissions(this, permissions, 1)
            } else {
                getlocation();
            }
        }
        // Checks run in a fixed order and only the first failure is reported, so an empty card
        // number hides every later problem.
        btnpayment!!.setOnClickListener {
            // The amount is parsed before the checks because the last two checks read the amount
            // field.
            if (edtamount!!.text.toString().length != 0)
                amount = edtamount!!.text.toString().toIntOrNull() ?: 0
            if(edtcardno!!.text.toString().length==0)
            {
                toastValidationMessage(this@IPCreditCardActivity,resources.getString(R.string.plsentercradno), com.norvalia.R.drawable.error)
            }
            else if(edtcardno!!.text.toString().length<15)
            {
                // Card numbers with 1 to 14 characters land here; 15 or more characters pass, with
                // no upper limit and no digit check.
                toastValidationMessage(this@IPCreditCardActivity,resources.getString(R.string.plsentercradnolength), com.norvalia.R.drawable.error)
            }
            else if(edtchn!!.text.toString().length==0)
            {
                toastValidationMessage(this@IPCreditCardActivity,resources.getString(R.string.plsentercradholdername), com.norvalia.R.drawable.error)
            }
            else if(edtchn!!.text.toString().length<3)
            {
                // A holder name of 1 or 2 characters gets the same message as an empty one.
                toastValidationMessage(this@IPCreditCardActivity,resources.getString(R.string.plsentercradholdername), com.norvalia.R.drawable.error)
            }
            else if(edtmobno!!.text.toString().length==0)
            {
                toastValidationMessage(this@IPCreditCardActivity,resources.getString(com.norvalia.R.string.plsentermobileno), com.norvalia.R.drawable.error)
            }
            else if(edtamount!!.text.toString().length==0)
            {
                toastValidationMessage(this@IPCreditCardActivity,resources.getString(com.norvalia.R.string.plsenteramnt), com.norvalia.R.drawable.error)
            }
            else if(amount<=0)
            {
                // Reached for "0", negative values and any text toIntOrNull cannot parse, all of
                // which leave amount at 0 or below.
                toastValidationMessage(this@IPCreditCardActivity,resources.getString(com.norvalia.R.string.plsentercrectamnt), com.norvalia.R.drawable.error)
            }
            else
            {
                // Only the charge lookup is sent here; the payment request waits for OK in the
                // confirmation dialog.
                Getcharge();

            }
        }
    }
    /**
     * Asks the server for the transaction charge on the entered amount and, when STCODE is 0,
     * opens the confirmation dialog with STMSG as the charge. A nonzero STCODE shows STMSG as an
     * error, and any parse failure shows the generic error message.
     */
    private fun Getcharge()
    {
        showProgressDialog((this@IPCreditCardActivity))
        val mobno = CommonGeSe.GeSe.mobno
        val pass = CommonGeSe.GeSe.smspwd
        // The amount text is HTML-escaped before it goes between the AMT tags, so characters such
        // as < or & in the field cannot break the XML.
        val req_data = "<MRREQ><REQTYPE>IPCCGTC</REQTYPE><MOBILENO>$mobno</MOBILENO><SMSPWD>$pass</SMSPWD><AMT>"+TextUtils.htmlEncode(edtamount!!.text.toString())+"</AMT></MRREQ>"
        // The inner XML and the operation name go to soapRequestdata; its result is sent as the
        // UTF-8 request body.
        val soapReq = soapRequestdata(req_data, "IPCC_GetTransactionCharge")

        AndroidNetworking.post(MAINURL + "DMRService.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(soapReq.toString().toByteArray(charset("utf-8")))
            .setTag("IPCC_GetTransactionCharge")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                // The progress dialog is closed on every path through this handler, including an
                // empty response.
                override fun onResponse(response: String) {
                    if (response.isEmpty()) {
                        closeProgressDialog()
                        return
                    } else {
                        closeProgressDialog()
                        try {
                            // Takes the span from the first { to the last }, inclusive, so a reply
                            // like <soap>...{"MRRESP":{"STCODE":0,"STMSG":"5.00"}}...</soap>
                            // yields the whole JSON object. If the text has no {, indexOf returns
                            // -1, substring throws, and the catch below shows the generic error.
                            val extractedJson = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                            val jo = JSONObject(extractedJson)
                            val MRRESP = jo.getJSONObject("MRRESP")
                            // getInt throws when STCODE is missing or not numeric, which also ends
                            // in the catch block.
                            val STCODE = MRRESP.getInt("STCODE")
                            // Only STCODE 0 is treated as success; every other value shows the
                            // server's STMSG as an error.
                            if (STCODE == 0) {
                                val resMsg = MRRESP.getString("STMSG")
                                // Argument order matters: card number, holder name, amount,
                                // mobile, and the STMSG text, which is shown as the charge.
                                confiramationdialog((this@IPCreditCardActivity), edtcardno!!.text.toString(),edtchn!!.text.toString(),edtamount!!.text.toString(),edtmobno!!.text.toString(), resMsg)
                            }
                            else
                            {
                                val resMsg = MRRESP.getString("STMSG")
                                toastValidationMessage(this@IPCreditCardActivity, resMsg, com.norvalia.R.drawable.error)
                            }
                            closeProgressDialog()
                        } catch (e: Exception) {
                            closeProgressDialog()
                            e.printStackTrace()
                            toastValidationMessage(this@IPCreditCardActivity, resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)

                        }

                    }
                }

                // When errorCode is nonzero, the code, error body and detail are all logged; when
                // it is 0, only the detail is logged. Either way the user sees the generic error
                // message.
                override fun onError(error: ANError) {
                    if (error.errorCode != 0) {
                        Log.d(TAG, error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail)
                    } else {
                        Log.d(TAG, error.errorDetail)
                    }
                    closeProgressDialog()
                    toastValidationMessage(this@IPCreditCardActivity, resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
                }
            })
    }
    private fun Get_TransactionUpate(refno: String?)
    {
        showProgressDialog((this@IPCreditCardActivity))
        val mobno = CommonGeSe.GeSe.mobno
        val pass = CommonGeSe.GeSe.smspwd
        val req_data = "<MRREQ><REQTYPE>IPBPTR</REQTYPE><MOBILENO>$mobno</MOBILENO><SMSPWD>$pass</SMSPWD><CNO>"+TextUtils.htmlEncode(edtcardno!!.text.toString())+"</CNO><CHNM>"+TextUtils.htmlEncode(edtchn!!.text.toString())+"</CHNM><CMOBNO>"+TextUtils.htmlEncode(edtmobno!!.text.toString())+"</CMOBNO><AMT>"+TextUtils.htmlEncode(edtamount!!.text.toString())+"</AMT><LG>"+CommonGeSe.GeSe.longitude+"</LG><LT>"+CommonGeSe.GeSe.latitude+"</LT><GAC>"+CommonGeSe.GeSe.accuracy+"</GAC><REMARKS>"+TextUtils.htmlEncode(edtremarks!!.text.toString())+"</REMARKS></MRREQ>"
        val soapReq = soapRequestdata(req_data, "IPCC_TransactionRequest")

        AndroidNetworking.post(MAINURL + "DMRService.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(soapReq!!.toByteArray(charset("utf-8")))
            .setTag("IPCC_TransactionRequest")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    if (response.isEmpty()) {
                        return
                    } else {
                        try {
                            val extractedJson = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                            val jo = JSONObject(extractedJson)
                            val MRRESP = jo.getJSONObject("MRRESP")
                            val STCODE = MRRESP.getInt("STCODE")
                            if (STCODE == 0) {
                                val resMsg = MRRESP.getString("STMSG")
                                toastValidationMessage(this@IPCreditCardActivity, resMsg!!, com.norvalia.R.drawable.succes)
                                dialog_operator!!.dismiss();
                                edtcardno!!.setText("");
                                edtmobno!!.setText("");
                                edtchn!!.setText("");
                                edtremarks!!.setText("");
                                edtamount!!.setText("");
                            }
                            else
                            {
                                val resMsg = MRRESP.getString("STMSG")
                                toastValidationMessage(this@IPCreditCardActivity, resMsg, com.norvalia.R.drawable.error)
                            }
                            closeProgressDialog()
                        } catch (e: Exception) {
                            closeProgressDialog()
                            e.printStackTrace()
                            toastValidationMessage(this@IPCreditCardActivity, resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)

                        }

                    }
                }

                override fun onError(error: ANError) {
                    if (error.errorCode != 0) {
                        Log.d(TAG, error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail)
                    } else {
                        Log.d(TAG, error.errorDetail)
                    }
                    closeProgressDialog()
                    toastValidationMessage(this@IPCreditCardActivity, resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
                }
            })
    }
    /**
     * Shows the card number, holder name, amount, mobile number and charge for confirmation. OK
     * sends the IPCCTR payment request; Cancel only closes the dialog. The parameters fill the
     * labels only, because the request reads the edit fields again when OK is pressed.
     */
    fun confiramationdialog(c: Context, cardNo: String?, holderName: String?, amount: String?, mobileno: String?, charge: String?) {
        try {
            val dialog = Dialog(c)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = dialog.window
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(R.layout.creditcard_confirmation)
            dialog.setCancelable(true)
            val tv_receiptname: TextView = dialog.findViewById(com.pelrezo.R.id.tv_receiptname)
            val tv_bankname: TextView = dialog.findViewById(com.pelrezo.R.id.tv_bankname)
            val tv_trnaction: TextView = dialog.findViewById(com.pelrezo.R.id.tv_trnmode)
            val tv_charge: TextView = dialog.findViewById(com.pelrezo.R.id.tv_charge)
            val tv_mobileno: TextView = dialog.findViewById(com.pelrezo.R.id.tv_mobileno)
            val tv_amount: TextView = dialog.findViewById(com.pelrezo.R.id.tv_amount)
            val btn_ok: Button = dialog.findViewById(com.pelrezo.R.id.btn_ok)
            val btn_cancel: Button = dialog.findViewById(com.pelrezo.R.id.btn_cancel)
            val layoutchnarge: LinearLayout = dialog.findViewById(com.pelrezo.R.id.layoutchnarge)
            val layouttrnmode: LinearLayout = dialog.findViewById(com.pelrezo.R.id.layouttrnmode)
            val ll_accno: LinearLayout = dialog.findViewById(com.pelrezo.R.id.layoutaccno)
            // The shared confirmation layout has rows for charge, transaction mode and account
            // number; this screen keeps only the charge row.
            layoutchnarge.visibility = View.VISIBLE
            layouttrnmode.visibility = View.GONE
            ll_accno.visibility = View.GONE
            tv_mobileno.text = mobileno
            // The card number goes into the receipt-name view and the holder name into the
            // bank-name view, reusing labels from the shared layout.
            tv_receiptname.text = cardNo
            tv_bankname.text = holderName
            tv_amount.text = amount

            tv_charge.text = charge
            // The dialog is dismissed before the request starts, so the progress dialog is the
            // only feedback until the reply arrives.
            btn_ok.setOnClickListener{
                dialog.dismiss()
                showProgressDialog((this@IPCreditCardActivity))
                val mobno = CommonGeSe.GeSe.mobno
                val pass = CommonGeSe.GeSe.smspwd
                // Built from the current edit field text and shared location strings; if no fix
                // has been stored, the LG, LT and GAC tags carry whatever CommonGeSe.GeSe holds.
                // User-typed fields are HTML-escaped, while the location values are inserted as
                // they stand.
                val req_data = "<MRREQ><REQTYPE>IPCCTR</REQTYPE><MOBILENO>$mobno</MOBILENO><SMSPWD>$pass</SMSPWD><CNO>"+TextUtils.htmlEncode(edtcardno!!.text.toString())+"</CNO><CHNM>"+TextUtils.htmlEncode(edtchn!!.text.toString())+"</CHNM><CMOBNO>"+TextUtils.htmlEncode(edtmobno!!.text.toString())+"</CMOBNO><AMT>"+TextUtils.htmlEncode(edtamount!!.text.toString())+"</AMT><LG>"+CommonGeSe.GeSe.longitude+"</LG><LT>"+CommonGeSe.GeSe.latitude+"</LT><GAC>"+CommonGeSe.GeSe.accuracy+"</GAC><REMARKS>"+TextUtils.htmlEncode(edtremarks!!.text.toString())+"</REMARKS></MRREQ>"
                val soapReq = soapRequestdata(req_data, "IPCC_TransactionRequest")

                AndroidNetworking.post(MAINURL + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapReq.toString().toByteArray(charset("utf-8")))
                    .setTag("IPCC_TransactionRequest")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(object : StringRequestListener {
                        override fun onResponse(response: String) {
                            if (response.isEmpty()) {
                                closeProgressDialog()
                                return
                            } else {
                                try {
                                    // Uses the same first-{ to last-} extraction as the charge
                                    // lookup, with the same fallback to the generic error.
                                    val extractedJson = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                                    val jo = JSONObject(extractedJson)
                                    val MRRESP = jo.getJSONObject("MRRESP")
                                    val STCODE = MRRESP.getInt("STCODE")
                                    // On success the whole form is cleared so the same payment is
                                    // not resubmitted by pressing the button again.
                                    if (STCODE == 0) {
                                        val resMsg = MRRESP.getString("STMSG")
                                        toastValidationMessage(this@IPCreditCardActivity, resMsg, com.norvalia.R.drawable.succes)
                                        edtcardno!!.setText("");
                                        edtmobno!!.setText("");
                                        edtchn!!.setText("");
                                        edtremarks!!.setText("");
                                        edtamount!!.setText("");
                                    }
                                    else
                                    {
                                        val resMsg = MRRESP.getString("STMSG")
                                        toastValidationMessage(this@IPCreditCardActivity, resMsg, com.norvalia.R.drawable.error)
                                    }
                                    closeProgressDialog()
                                } catch (e: Exception) {
                                    closeProgressDialog()
                                    e.printStackTrace()
                                    toastValidationMessage(this@IPCreditCardActivity, resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)

                                }

                            }
                        }

                        override fun onError(error: ANError) {
                            if (error.errorCode != 0) {
                                Log.d(TAG, error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail)
                            } else {
                                Log.d(TAG, error.errorDetail)
                            }
                            closeProgressDialog()
                            toastValidationMessage(this@IPCreditCardActivity, resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
                        }
                    })

            }
            btn_cancel.setOnClickListener{
                dialog.dismiss()
            }

            // This overrides the earlier setCancelable(true), so the dialog can only be closed
            // with OK or Cancel, not with back or an outside tap.
            dialog.setCancelable(false)
            dialog.show()
        } catch (e: ClassCastException) {
            e.printStackTrace()
            getBaseActivity()!!.toastValidationMessage(c, c.resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
        }

    }

    /**
     * Reads the last known position and starts periodic updates. The network provider is tried
     * first, and GPS is tried only when the network gave no last-known fix. Any exception, such as
     * a missing permission, is printed and swallowed, leaving the stored location unchanged.
     */
    fun getlocation() {
        try {
            locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
            // getting GPS status
            isGPSEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
            // getting network status
            isNetworkEnabled = locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            // With GPS off, the settings prompt is shown and nothing else runs, even when the
            // network provider is on.
            if (!isGPSEnabled) { // GPS provider is disabled
                showSettingsAlert()
            } else {
                // Set once GPS is on, whether or not a fix is found below.
                canGetLocation = true
                // First get location from Network Provider
                if (isNetworkEnabled) {
                    // Registers this activity for network updates at most once a minute and only
                    // after a 10 metre move, so onLocationChanged keeps the shared values fresh.
                    locationManager!!.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES.toFloat(), this
                    )
                    Log.d("Network", "Network")
                    if (locationManager != null) {
                        // getLastKnownLocation can return null, for example when the provider has
                        // no cached fix; the shared values are then left as they were.
                        location = locationManager!!.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                        if (location != null) {
                            latitude = location!!.latitude
                            longitude = location!!.longitude
                            accurcy = location!!.accuracy.toDouble()
                            CommonGeSe.GeSe.longitude = longitude.toString()
                            CommonGeSe.GeSe.latitude = latitude.toString()
                            CommonGeSe.GeSe.accuracy = accurcy.toString()
                        }
                    }
                }
                // if GPS Enabled get lat/long using GPS Services
                if (isGPSEnabled) {
                    // Skipped when the network provider already produced a fix, so GPS updates are
                    // requested only as a fallback.
                    if (location == null) {
                        locationManager!!.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES.toFloat(), this
                        )
                        Log.d("GPS Enabled", "GPS Enabled")
                        if (locationManager != null) {
                            location = locationManager!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                            if (location != null) {
                                latitude = location!!.latitude
                                longitude = location!!.longitude
                                // Accuracy is converted from the float the platform returns and
                                // stored as a string alongside the coordinates.
                                accurcy = location!!.getAccuracy().toDouble()
                                CommonGeSe.GeSe.longitude = longitude.toString()
                                CommonGeSe.GeSe.latitude = latitude.toString()
                                CommonGeSe.GeSe.accuracy = accurcy.toString()
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Latitude and longitude are written to CommonGeSe.GeSe here. Accuracy keeps its value from
     * the last-known fix.
     */
    override fun onLocationChanged(location: Location) {
        // Updates only the fields and shared strings; requests already sent keep the values they
        // were built with.
        longitude = location.longitude
        latitude = location.latitude
        CommonGeSe.GeSe.latitude = latitude.toString()
        CommonGeSe.GeSe.longitude = longitude.toString()
    }

    override fun onLocationChanged(locations: MutableList<Location>) {
        // Uses the interface default, which passes each location in the batch to the
        // single-location overload above.
        super<LocationListener>.onLocationChanged(locations)
    }

    /**
     * This and the other provider and status callbacks keep the LocationListener defaults and add
     * no handling of their own.
     */
    override fun onFlushComplete(requestCode: Int) {
        super<LocationListener>.onFlushComplete(requestCode)
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        super<LocationListener>.onStatusChanged(provider, status, extras)
    }

    override fun onProviderEnabled(provider: String) {
        super<LocationListener>.onProviderEnabled(provider)
    }

    override fun onProviderDisabled(provider: String) {
        super<LocationListener>.onProviderDisabled(provider)
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
        super.onPointerCaptureChanged(hasCapture)
    }

    override fun onDestroy() {
        // Removing this activity as a listener stops provider callbacks after the activity is
        // gone; the safe call covers the case where getlocation never created the manager.
        locationManager?.removeUpdates(this)
        super.onDestroy()
    }

}
