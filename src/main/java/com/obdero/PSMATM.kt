/*
 * Runs a two-step card transaction from a form with a withdraw/balance choice, a customer mobile
 * number, an amount and remarks. On submit it posts a PSMP SOAP request to OtherService.asmx and
 * reads the JSON found inside the reply. From the reply it keeps REQID, PID and JWTKEY, then
 * starts MatmHostActivity with those values and the form data as extras. When that activity
 * returns RESULT_OK, its result extras and the launch extras are posted back as a PSMTU request,
 * and that reply is shown in a toast. The calls depend on shared fields (trntype, refno,
 * parentkey, apiid, requestpera, respera), so PSMP must succeed before the launch, and the launch
 * must happen before the update.
 */
package com.obdero

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.app.ActivityCompat
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.LocationActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.example.matm.MatmHostActivity
import com.ralvario.finosdk.helpers.FinoApplication
import com.obdero.databinding.ActivityPaysprintBinding
import org.json.JSONObject

class PSMATM : LocationActivity() {


    var backarrow: ImageView? = null
    var rbcash: RadioButton? = null
    var rbbal: RadioButton? = null
    var radiogroup: RadioGroup? = null
    var btnSubmit: Button? = null
    var edtremarks: EditText? = null
    var txtAmount: EditText? = null

    var edtmobno: EditText? = null
    /**
     * Request code passed to startActivityForResult; onActivityResult handles only results that
     * carry this code.
     */
    var _resultCode = 9991
    lateinit var bindings: ActivityPaysprintBinding

    /**
     * "14" sends ATMCW with the typed amount, and "13" sends ATMBE with amount "0". The default
     * matches the first branch of the radio listener.
     */
    var trntype: String? = "14"
    var refno:String?=null
    var parentkey:String?=null
    var apiid:String?=null

    var typeput: String = ""
    /**
     * JSON text of the extras given to MatmHostActivity. It is filled after the launch and sent
     * back as REQ in PSMTU.
     */
    var requestpera:String?=""
    /**
     * JSON text of the extras returned by MatmHostActivity, sent as RES in PSMTU. It keeps its
     * earlier value when no result data arrives.
     */
    var respera:String?=""
    var TAG:String?="MATM"


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        bindings = ActivityPaysprintBinding.inflate(layoutInflater)
        setUpWithView(bindings.root)
        initBackPress(this,null)
        useToolbar(resources.getString(com.norvalia.R.string.txt_matm))
        imgbackarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        // The arrow goes through onBackPressedDispatcher, so it follows the same back handling as
        // the system back key.
        getImgbackarrow()!!.setOnClickListener {
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed()
            }
        }
        txtAmount = findViewById<View>(R.id.edt_amt) as EditText
        btnSubmit = findViewById(R.id.btn_submint)
        edtmobno = findViewById(R.id.edt_mob)
        edtremarks = findViewById(R.id.edt_remarks)
        radiogroup = findViewById(R.id.radiogroup)
        rbcash = findViewById(R.id.rb_cash)
        rbbal = findViewById(R.id.rb_bal)
        isStoragePermissionGranted()

        // Both checks run on every change. The balance branch writes "0" into the hidden amount
        // field, so the AMT element in PSMP and the amount extra stay "0" for that type.
        radiogroup!!.setOnCheckedChangeListener { group, checkedId ->
            if (rbcash!!.isChecked) {
                rbcash!!.setTextColor(Color.parseColor("#0D47A1"))
                rbbal!!.setTextColor(Color.BLACK)
                trntype = "14"
                txtAmount!!.visibility = View.VISIBLE
            }
            if (rbbal!!.isChecked) {
                rbbal!!.setTextColor(Color.parseColor("#0D47A1"))
                rbcash!!.setTextColor(Color.BLACK)
                trntype = "13"
                txtAmount!!.setText("0")
                txtAmount!!.visibility = View.GONE
            }

        }

        btnSubmit!!.setOnClickListener {

            // Amount is required only for type "14"; the customer mobile number is required for
            // both types.
            if (trntype.equals("14")) {
                if (txtAmount!!.text.toString() == "") {
                    toastValidationMessage(this,resources.getString(com.norvalia.R.string.plsenteramnt),com.norvalia.R.drawable.error)
                    return@setOnClickListener
                }
            }
            if (edtmobno!!.text.length == 0) {
                toastValidationMessage(this,resources.getString(com.norvalia.R.string.plsentermobileno),com.norvalia.R.drawable.error)
                return@setOnClickListener
            }

            // The dialog opened here is closed in both callbacks of the PSMP request, or later in
            // the PSMTU callbacks.
            showProgressDialog(this)
            // The MRREQ XML carries the stored login mobile and SMS password, the type, the
            // customer mobile and the amount. soapRequestdata takes it along with the operation
            // name, and its result is posted as the body.
            val getreguest = soapRequestdata(("<MRREQ><REQTYPE>PSMP</REQTYPE><MOBILENO>" + (CommonGeSe.GeSe.mobno).trim() +
                    "</MOBILENO><SMSPWD>" + (CommonGeSe.GeSe.smspwd).trim() +
                    "</SMSPWD><MT>$trntype</MT><CUMOBNO>" + edtmobno!!.text.toString() + "</CUMOBNO><AMT>" + txtAmount!!.text + "</AMT></MRREQ>")
                , "PSMATM_Parameters")

            AndroidNetworking.post(MAINURL + "OtherService.asmx")
                .setContentType("application/soap+xml").addByteBody(getreguest!!.toByteArray())
                .setTag("PSMATM_Parameters")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {

                        if (response.isNotEmpty()) {
                            try {
                                // The reply is SOAP XML with JSON inside, so the text from the
                                // first "{" to the last "}" is cut out. For
                                // <r>{"MRRESP":{...}}</r> this gives {"MRRESP":{...}}. With no
                                // "{", indexOf gives -1, substring throws, and the catch shows the
                                // generic error.
                                val xmlString = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                                val jsonObject = JSONObject(xmlString).getJSONObject("MRRESP")
                                setnatmrespons(jsonObject)
                                closeProgressDialog()


                            } catch (e: Exception) {
                                closeProgressDialog()
                                e.printStackTrace()
                                toastValidationMessage(this@PSMATM,resources.getString(com.norvalia.R.string.error_occured),com.norvalia.R.drawable.error)
                            }
                        }


                    }

                    override fun onError(error: ANError) {
                        // The error code, body and detail are logged only when the error carries a
                        // non-zero code.
                        if (error.errorCode != 0) {
                            Log.d(TAG, error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail)
                        }

                        closeProgressDialog()

                        toastValidationMessage(this@PSMATM,resources.getString(com.norvalia.R.string.error_occured),com.norvalia.R.drawable.error)
                    }
                })
        }
    }

    fun setnatmrespons(jsonObject: JSONObject)
    {

        try
        {
            // STCODE 0 means STMSG is an object holding the keys. Any other code means STMSG is a
            // text message that is shown to the user. A missing key throws a JSONException, which
            // is caught and printed without a toast.
            if(jsonObject.getInt("STCODE")==0)
            {
                val json = jsonObject.getJSONObject("STMSG")
                // REQID becomes txnid for the host activity and REFNO in PSMTU. PID becomes
                // partnerid and JWTKEY becomes partnerapikey.
                refno = json.getString("REQID")
                parentkey = json.getString("PID")
                apiid = json.getString("JWTKEY")
                setParamaters()

            }
            else
            {
               toastValidationMessage(this,jsonObject.getString("STMSG"),com.norvalia.R.drawable.error)
            }

        }
        catch (ex:Exception)
        {
            ex.printStackTrace()
        }

    }

    private fun setParamaters() {

        // The launch goes ahead only when both stored coordinates are non-empty; otherwise a
        // location-not-found toast is shown.
        if(CommonGeSe.GeSe.latitude!="" && CommonGeSe.GeSe.longitude!="")
        {
            FinoApplication.init(this);
            val intent = Intent(this, MatmHostActivity::class.java)
            intent.putExtra("partnerid",parentkey)
            intent.putExtra("partnerapikey", apiid)


            intent.putExtra("submerchantid",CommonGeSe.GeSe.memberCode)

            // Type "14" sends ATMCW with the amount field's text; any other type sends ATMBE with
            // "0".
            if (trntype.equals("14")) {
                intent.putExtra("ttype", "ATMCW")
                intent.putExtra("amount", bindings.edtAmt.text.toString())
            } else {
                intent.putExtra("ttype", "ATMBE")
                intent.putExtra("amount", "0")
            }

            intent.putExtra("remarks", edtremarks!!.text.toString())
            intent.putExtra("mobile", edtmobno!!.text.toString())
            intent.putExtra("txnid", refno)
            intent.putExtra("latitude", CommonGeSe.GeSe.latitude)
            intent.putExtra("longitude", CommonGeSe.GeSe.longitude)


            // The extras are read back from the same intent after the launch, so requestpera
            // mirrors what the host activity received.
            startActivityForResult(intent, _resultCode)


            var extrasJson = JSONObject()
            val bundle = Bundle()

            val extras: Bundle = intent.extras!!

            // Each extra is copied into the JSON object. A key that fails shows a toast and is
            // skipped, and the loop goes on with the rest.
            for (key in extras.keySet()) {
                try {
                    extrasJson.put(key, extras[key])
                } catch (e: Exception) {
                    toastValidationMessage(this,"Data Passing Error",com.norvalia.R.drawable.error)
                    e.printStackTrace()
                }
            }



            requestpera = extrasJson.toString()





        }
        else
        {
            toastValidationMessage(this,resources.getString(R.string.locationnotfound),com.norvalia.R.drawable.error)
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK with this request code are not reported to the server.
        if (requestCode == _resultCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {


                val extras: Bundle = data.extras!!

                var extrasJson = JSONObject()

                for (key in extras.keySet()) {
                    try {
                        extrasJson.put(key, extras[key])
                    } catch (e: Exception) {
                        toastValidationMessage(this,"Data Passing Error",com.norvalia.R.drawable.error)
                        e.printStackTrace()
                    }
                }

                respera = extrasJson.toString()
                // JSONObject.toString writes "/" as "\/" and a newline as "\n". This removes that
                // escaped form of "<br />" followed by a newline from the result JSON.
                respera = respera!!.replace("<br \\/>\\n", "")
                GetTransactionResponese(resultCode)
            } else {
                // With no result intent, PSMTU goes out with the RES left over from before, which
                // is empty on the first transaction.
                GetTransactionResponese(resultCode)
            }
        }
    }

    /**
     * TextUtils.htmlEncode turns &, <, >, and quote characters into entities, so the JSON in RES
     * and REQ cannot close or break the surrounding XML elements. RC carries the activity result
     * code.
     */
    private fun GetTransactionResponese(resultCode:Int) {
        // RES and REQ carry the JSON text of the host's result and request extras, escaped. REFNO
        // is the REQID returned by PSMP.
        val strxml = "<MRREQ><REQTYPE>PSMTU</REQTYPE><MOBILENO>" + (CommonGeSe.GeSe.mobno).trim() +
                "</MOBILENO><SMSPWD>" + (CommonGeSe.GeSe.smspwd).trim() + "</SMSPWD><MT>$trntype</MT><RC>" + resultCode + "</RC><RES>" + TextUtils.htmlEncode(respera) + "</RES><REFNO>" + refno + "</REFNO><REQ>" + TextUtils.htmlEncode(requestpera) + "</REQ></MRREQ>"
        val getreguest = soapRequestdata(strxml,"PSMATM_TransactionUpdate")
        AndroidNetworking.post(MAINURL + "OtherService.asmx")
            .setContentType("application/soap+xml").addByteBody(getreguest!!.toByteArray())
            .setTag("PSMATM_TransactionUpdate")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {

                    if (response.isNotEmpty()) {
                        try {
                            // The reply is cut to the outer braces as in the PSMP reply, with the
                            // same fallback to the generic error.
                            val xmlString = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                            val jsonObject = JSONObject(xmlString).getJSONObject("MRRESP")
                            setsuccesmrespons(jsonObject)
                            closeProgressDialog()


                        } catch (e: Exception) {
                            closeProgressDialog()
                            e.printStackTrace()
                            toastValidationMessage(this@PSMATM,resources.getString(com.norvalia.R.string.error_occured),com.norvalia.R.drawable.error)
                        }
                    }


                }

                override fun onError(error: ANError) {
                    if (error.errorCode != 0) {
                        Log.d(TAG, error.errorCode.toString() + "-" + error.errorBody + "-" + error.errorDetail)
                    }

                    closeProgressDialog()

                    toastValidationMessage(this@PSMATM,resources.getString(com.norvalia.R.string.error_occured),com.norvalia.R.drawable.error)
                }
            })
    }

    private fun setsuccesmrespons(jsonObject: JSONObject) {
        try{
            // On success the toast lists MSG, TRDATE, RRN and AAB. optString gives "" for any
            // missing key, so absent fields show up blank.
            if (jsonObject.getInt("STCODE") == 0) {
                val json = jsonObject.getJSONObject("STMSG")
                var msg="";
                try {
                    msg="Message :"+json.optString("MSG")+" \n" +
                            "Trn Date : "+json.optString("TRDATE")+"  \n" +
                            "RRN :  "+json.optString("RRN")+"   \n" +
                            "Account Bal : "+json.optString("AAB")+"  "
                }catch (e:NullPointerException)
                {
                    e.printStackTrace()
                    toastValidationMessage(this@PSMATM,resources.getString(com.norvalia.R.string.error_occured),com.norvalia.R.drawable.error)

                }

                toastValidationMessage(this,msg,com.norvalia.R.drawable.succes)

            } else {
                // A non-zero STCODE shows the server's STMSG text as an error toast.
                toastValidationMessage(this,jsonObject.getString("STMSG"),com.norvalia.R.drawable.error)
            }
        }catch (ex:Exception)
        {
            ex.printStackTrace()
        }
    }

    /**
     * Returns early when all three permissions are already granted. Otherwise it asks for all
     * three at once with request code 200, including any already held.
     */
    private fun isStoragePermissionGranted() {
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
            == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.INTERNET)
            == PackageManager.PERMISSION_GRANTED) {
            return
        }
        ActivityCompat.requestPermissions(
            this,
            arrayOf<String>(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.INTERNET),
            200)
    }





}
