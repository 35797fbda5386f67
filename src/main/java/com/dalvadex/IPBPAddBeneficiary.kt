/*
 * Lets a user add a bank payee for the money transfer flow and returns the result to the screen
 * that opened it. The bank list comes from a local SQLite table, or from the server when that
 * table is empty or the user asks for a refresh. Picking a bank fills the IFSC field and sets
 * BankID. The verify and submit buttons validate the form and send tagged request strings through
 * CommonWebservice. The verify reply sets isverify, and any edit to the bank, account or IFSC
 * clears it again. The save reply either opens a six-box OTP sheet or fills
 * constant.NEWRecpArrayList and finishes with RESULT_OK or RESULT_CANCELED. A search request lists
 * earlier payees in a dialog, and bankdetails copies a chosen one into the form. Coordinates for
 * the verify call live in the shared GeSe.latitude and GeSe.longitude values, which getlocation
 * and onLocationChanged write.
 */
package com.dalvadex

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalvadex.Adapter.IPBPAdapterSearchBeneficiary
import com.dalvadex.Adapter.IPBPBankDetailsAdapter
import com.dalvadex.GetSet.IPBPBankGeSe
import com.dalvadex.GetSet.IPBPRecepientDetailGeSe
import com.dalvadex.GetSet.IPBPSearchBeneficiaryGeSe
import com.dalvadex.Interface.IPBPAddbeneficiaryinf
import com.dalvadex.databinding.ActivityIpbpaddbeneficiaryBinding

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements LocationListener so that getlocation can pass this activity to
 * requestLocationUpdates. It implements IPBPAddbeneficiaryinf through bankdetails, which fills the
 * form from a search result.
 */
class IPBPAddBeneficiary : LocationActivity(), IPBPAddbeneficiaryinf, LocationListener {
    lateinit var bindingAct: ActivityIpbpaddbeneficiaryBinding
    /**
     * Built at field initialisation with the activity as context. onCreate and insertNPPBank close
     * it after use, and later code calls readableDatabase or writableDatabase on it again.
     */
    var db: DatabaseHelper = DatabaseHelper(this, GeSe.app_name, null, GeSe.db_version)
    /**
     * Starts at 0 and is set to 1 by setverifyresponse after a successful verify call. Editing the
     * bank, account number or IFSC sets it back to 0. It is sent as ISVE in the save request.
     */
    var isverify = 0
    /**
     * Replaced by each SearchBeneficiary_dialog call. bankdetails dismisses it with !!, so
     * bankdetails expects the dialog to have been shown first.
     */
    var dialog_SearchBeneficiary: Dialog? = null
    /**
     * Holds the single bank list used in three places. The cursor load in onCreate fills it,
     * setBankListRes refills it in place, and bankdetails looks banks up in it by name. onCreate
     * sets it to a new list before any server reply can arrive, which the !! uses elsewhere rely
     * on.
     */
    var NPPBankGeSeArr: ArrayList<IPBPBankGeSe>? = null
    var dadapter: IPBPBankDetailsAdapter? = null;
    var OTPType = 1
    /**
     * "0" means no bank has been chosen, and both the verify and the submit handlers reject it. It
     * changes only when the user picks from the drop-down or when bankdetails finds a bank whose
     * name matches.
     */
    var BankID = "0"
    /**
     * Set together with BankID when a drop-down item is picked.
     */
    var BankNM = ""
    /**
     * Holds the OTP bottom sheet created by showOTPBottomSheetDialog.
     */
    var otpdialog: BottomSheetDialog? = null

    /**
     * Because this list lives in an object and not in the activity, it still holds the recipients
     * that setbeneficiaryresponse parsed after finish() has run.
     */
    object constant {
        /**
         * setbeneficiaryresponse clears it before each fill, so it holds only the recipients from
         * the latest save reply.
         */
        var NEWRecpArrayList: ArrayList<IPBPRecepientDetailGeSe>? = ArrayList()

    }

    //Location
    // flag for GPS status
    var isGPSEnabled: Boolean = false

    // flag for network status
    var isNetworkEnabled: Boolean = false

    // flag for whether a location can be fetched
    var canGetLocation: Boolean = false

    /**
     * getlocation sets location from the last known fix of a provider. A null value after the
     * network step is what makes getlocation try the GPS provider.
     */
    var location: Location? = null // location
    var latitude: Double = 0.toDouble() // latitude
    var longitude: Double = 0.toDouble()// longitude
    /**
     * Filled only from a last known fix in getlocation. onLocationChanged does not update it.
     */
    var accurcy: Double = 0.toDouble()// Accuracy


    // The minimum distance to change Updates in meters
    private val MIN_DISTANCE_CHANGE_FOR_UPDATES: Long = 10 // 10 meters

    // The minimum time between updates in milliseconds
    private val MIN_TIME_BW_UPDATES = (1000 * 60 * 1).toLong() // 1 minute

    // Declaring a Location Manager
    protected var locationManager: LocationManager? = null
    /**
     * The setup order is: bind the layout, hook up back handling, request location if needed, load
     * the bank list, then attach the text watchers and click handlers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingAct = ActivityIpbpaddbeneficiaryBinding.inflate(layoutInflater)
        val view: View = bindingAct.root
        setUpWithView(view)

        // Both the system back handling and the toolbar arrow use this listener, so either one
        // ends the screen with RESULT_CANCELED.
        val onBackListener = object : BaseActivity.OnBackListener {
            override fun onBack() {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
        initBackPress(this, onBackListener, true)

        val title = resources.getString(R.string.lbl_addbeneficiary)
        useToolbar(title)

        // imgbackarrow is not declared in this class. Here it is looked up by an id from the
        // com.norvalia resources.
        imgbackarrow = findViewById(com.norvalia.R.id.img_backarrow)

        imgbackarrow!!.setOnClickListener { onBackListener.onBack() }

        // Location is requested only when neither shared coordinate is set yet. Otherwise the
        // values stored by an earlier getlocation call are reused in the verify request. The
        // permission result arrives with request code 1.
        if (GeSe.longitude.isEmpty() && GeSe.latitude.isEmpty()) {
            //CheckLocation
            val strlocation: Array<String> = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            );

            // If either location permission is still missing, both are requested. Otherwise
            // getlocation runs at once.
            if (!hasPermissions(this, *strlocation)) {
                ActivityCompat.requestPermissions(this, strlocation, 1)
            } else {
                getlocation()
            }
        }
        // Shows the charge value kept in IPBPSendMoney.Constvalue next to the verify button.
        bindingAct.txtVerify.setText("A/c Verify Charge Rs. " + IPBPSendMoney.Constvalue.verifycharge)


        /* Load Bank data */

        NPPBankGeSeArr = ArrayList<IPBPBankGeSe>()
        // Loads the cached bank rows into NPPBankGeSeArr, sorted by bank id. If GetDetail returns
        // null, the !! throws inside this try, so the catch logs it and no list is loaded.
        try {
            val bankcolnm = arrayOf(db.COLUMN_BANKID, db.COLUMN_BANKNAME, db.COLUMN_IFSC, db.COLUMN_ACC_VER)
            val cursor = GetDetail(db.sqtable_IPBPBank, bankcolnm, null, null, db.COLUMN_BANKID + " ASC")!!
            // When the table is empty, the list is fetched from the server instead. In that case
            // no adapter is set here, and setBankListRes sets it when the reply arrives.
            if (cursor.count <= 0) {
                GetBankListServer()
            } else {
                if (cursor.moveToFirst()) {
                    do {
                        val banktmppos = IPBPBankGeSe()
                        banktmppos.bankid = cursor.getString(cursor.getColumnIndex(db.COLUMN_BANKID))
                        banktmppos.banknm = cursor.getString(cursor.getColumnIndex(db.COLUMN_BANKNAME))
                        banktmppos.ifsccode = cursor.getString(cursor.getColumnIndex(db.COLUMN_IFSC))
                        banktmppos.accountVerification = cursor.getString(cursor.getColumnIndex(db.COLUMN_ACC_VER))

                        NPPBankGeSeArr!!.add(banktmppos)
                    } while (cursor.moveToNext())
                }

                // The adapter wraps NPPBankGeSeArr itself, so setBankListRes can later clear and
                // refill that same list.
                dadapter = IPBPBankDetailsAdapter(this, com.norvalia.R.layout.listview_raw, NPPBankGeSeArr!!)


                bindingAct.selectBank.setAdapter(dadapter)
                // Caps the drop-down height at 400 pixels, the unit that setDropDownHeight takes.
                bindingAct.selectBank.setDropDownHeight(400)
            }
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The finally block closes the helper whether the load succeeded or threw.
            db.close()
        }

        // Any text change in the bank, account or IFSC fields puts isverify back to 0. This
        // includes text set by code. Picking a bank from the drop-down, or filling the form in
        // bankdetails, therefore clears an earlier verification. The recipient name and mobile
        // fields are not watched.
        val resetVerify = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isverify = 0
            }
            override fun afterTextChanged(s: Editable?) {}
        }
        bindingAct.accno.addTextChangedListener(resetVerify)
        bindingAct.recepientIfsc.addTextChangedListener(resetVerify)
        bindingAct.selectBank.addTextChangedListener(resetVerify)

        /* load bank on select value */
        bindingAct.selectBank.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                if (dadapter!!.count > 0) {
                    // Takes the bank the user tapped from the adapter. Its master IFSC goes into
                    // the IFSC field, and its accountVerification value decides whether the verify
                    // button is enabled. For example, "0" disables the button, while "1" or any
                    // other string enables it.
                    dadapter!!.getItem(position)!!.let {
                        BankNM = it.banknm
                        BankID = it.bankid
                        bindingAct.selectBank.setText(it.banknm)
                        bindingAct.recepientIfsc.setText(it.ifsccode)
                        bindingAct.btnVerify.isEnabled = !it.accountVerification.equals("0")
                    }
                }
            }

        /* on verify */

        bindingAct.btnVerify.setOnClickListener { v: View? ->
            val recepientAcNo = bindingAct.accno.text.toString()
            val recepientIFSC = bindingAct.recepientIfsc.text.toString()
            val recepientName = bindingAct.recepientName.text.toString()
            val recepientMob = bindingAct.recepientMobile.text.toString() //Mobile No
            // The checks run in a fixed order: bank text, then BankID, then account number, then a
            // mobile number of exactly 10 characters, then IFSC. The first check that fails shows
            // a toast, moves focus to that field and stops the handler. The recipient name is not
            // required for verify.
            if (bindingAct.selectBank.text.toString().length == 0) {
                toastValidationMessage(this, resources.getString(R.string.plsselectbank), com.norvalia.R.drawable.error)
                bindingAct.selectBank.requestFocus()
                return@setOnClickListener
            }

            // Typing a bank name without ever picking from the drop-down leaves BankID at "0", so
            // that case is rejected here as well.
            if (BankID == "0") {
                toastValidationMessage(this, resources.getString(R.string.plsselectbank), com.norvalia.R.drawable.error)
                bindingAct.selectBank.requestFocus()
                return@setOnClickListener
            }

            if (recepientAcNo.length == 0) {
                toastValidationMessage(this, "Please Enter Account No", com.norvalia.R.drawable.error)
                bindingAct.accno.requestFocus()
                return@setOnClickListener
            }

            // Only the length is checked. For example, 9 or 11 characters are rejected, and no
            // check is made that the characters are digits.
            if (recepientMob.length != 10) {
                toastValidationMessage(this, "Please Enter Recepient Mobile No", com.norvalia.R.drawable.error)
                bindingAct.recepientMobile.requestFocus()
                return@setOnClickListener
            }

            if (recepientIFSC.length == 0) {
                toastValidationMessage(this, "Please Enter IFSC Code", com.norvalia.R.drawable.error)
                bindingAct.recepientIfsc.requestFocus()
                return@setOnClickListener
            }

            //Webservice Call
            try {
                // The user-entered values are passed through TextUtils.htmlEncode, so characters
                // such as < and & cannot break the tag structure. BankID, the sender mobile and
                // the GeSe coordinates go in as they are.
                CommonWebservice(this,
                    "<REQTYPE>IPBPVB</REQTYPE><CM>${IPBPSendMoney.Constvalue.strSenderMob}</CM><BN>${TextUtils.htmlEncode(recepientName)}</BN><BKID>$BankID</BKID><ACNO>${TextUtils.htmlEncode(recepientAcNo)}</ACNO><IFSC>${TextUtils.htmlEncode(recepientIFSC)}</IFSC><LG>${GeSe.longitude}</LG><LT>${GeSe.latitude}</LT><BMN>${TextUtils.htmlEncode(recepientMob)}</BMN>",
                    "IPBP_VerifyBeneficiary",
                    "DMRService.asmx",
                    object :
                        Websercall { //Webservice for IPBP Verify recipient
                        override fun websercallback(jobj: JSONObject) {
                            // The reply is handed to setverifyresponse, which sets isverify on
                            // success.
                            setverifyresponse(jobj)
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /* On submit to save */
        bindingAct.btnsumbit.setOnClickListener { v: View? ->
            val recepientAcNo = bindingAct.accno.text.toString()
            val recepientIFSC = bindingAct.recepientIfsc.text.toString()
            val recepientName = bindingAct.recepientName.text.toString()
            val recepientMob = bindingAct.recepientMobile.text.toString() //Mobile No

            // Runs the same checks as verify, in the same order, and then also requires a
            // recipient name before sending the save request.
            if (bindingAct.selectBank.text.toString().length == 0) {
                toastValidationMessage(this, resources.getString(R.string.plsselectbank), com.norvalia.R.drawable.error)
                bindingAct.selectBank.requestFocus()
                return@setOnClickListener
            }

            if (BankID == "0") {
                toastValidationMessage(this, resources.getString(R.string.plsselectbank), com.norvalia.R.drawable.error)
                bindingAct.selectBank.requestFocus()
                return@setOnClickListener
            }

            if (recepientAcNo.length == 0) {
                toastValidationMessage(this, "Please Enter Account No", com.norvalia.R.drawable.error)
                bindingAct.accno.requestFocus()
                return@setOnClickListener
            }

            if (recepientMob.length != 10) {
                toastValidationMessage(this, "Please Enter Recepient Mobile No", com.norvalia.R.drawable.error)
                bindingAct.recepientMobile.requestFocus()
                return@setOnClickListener
            }

            if (recepientIFSC.length == 0) {
                toastValidationMessage(this, "Please Enter IFSC Code", com.norvalia.R.drawable.error)
                bindingAct.recepientIfsc.requestFocus()
                return@setOnClickListener
            }

            if (recepientName.length == 0) {
                toastValidationMessage(this, "Please Enter Recepient Name", com.norvalia.R.drawable.error)
                bindingAct.recepientName.requestFocus()
                return@setOnClickListener
            }

            // If the request cannot be started, the exception is only logged and no message is
            // shown to the user.
            try {
                // ISVE carries isverify, so the server learns whether the verify call succeeded
                // for the bank, account number and IFSC being saved.
                CommonWebservice(this,
                    "<REQTYPE>IPBPAB</REQTYPE><CM>${IPBPSendMoney.Constvalue.strSenderMob}</CM><RNM>${TextUtils.htmlEncode(recepientName)}</RNM><BKID>$BankID</BKID><ACNO>${TextUtils.htmlEncode(recepientAcNo)}</ACNO><IFSC>${TextUtils.htmlEncode(recepientIFSC)}</IFSC><ISVE>$isverify</ISVE><RMNO>${TextUtils.htmlEncode(recepientMob)}</RMNO>",
                    "IPBP_AddBeneficiary",
                    "DMRService.asmx",
                    object : Websercall {
                        override fun websercallback(jobj: JSONObject) {
                            // The reply goes to setbeneficiaryresponse, which may open the OTP
                            // sheet or finish the screen.
                            setbeneficiaryresponse(jobj)
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Fetches the bank list from the server again. setBankListRes then replaces the cached
        // table and the drop-down adapter.
        bindingAct.txtUpbanklist.setOnClickListener { GetBankListServer() }

        // The search results are shown in a dialog built by setSearchBeneficiary.
        bindingAct.btnSearch.setOnClickListener { SearchBeneficiary() }
    }

    private fun SearchBeneficiary() {

        try {
            // Requests the saved beneficiaries of the current sender mobile. The AN tag is sent
            // empty, and CTN names the IPBP beneficiary set.
            CommonWebservice(this, "<REQTYPE>DSB</REQTYPE>" +
                    "<CM>${IPBPSendMoney.Constvalue.strSenderMob}</CM><AN></AN><CTN>IPBP_Beneficiary</CTN>",
                "DMR_SearchBeneficiary", "DMRService.asmx", object : Websercall {
                    override fun websercallback(jobj: JSONObject) {
                        setSearchBeneficiary(jobj)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An STCODE of 0 means success. STMSG is then either a JSON array with one entry per
     * beneficiary or a single JSON object, and both shapes are turned into the same list for the
     * dialog. Any other STCODE shows STMSG as an error. A missing key makes a getString call
     * throw, and the catch shows the exception message instead.
     */
    private fun setSearchBeneficiary(jobj: JSONObject) {

        try {
            val STCODE = jobj.getInt("STCODE")
            val STMSG = jobj.getString("STMSG")
            if (STCODE == 0) {
                val check = jobj.get("STMSG")
                val RecipientArray = java.util.ArrayList<IPBPSearchBeneficiaryGeSe>()
                // jobj.get returns the parsed value, so checking its type tells the array form
                // apart from the single-object form.
                if (check is JSONArray) {
                    val jarry = jobj.getJSONArray("STMSG")
                    for (j in 0 until jarry.length()) {
                        val jorec = jarry.getJSONObject(j)
                        val geSe = IPBPSearchBeneficiaryGeSe()
                        geSe.beneficiaryNM = jorec.getString("BN")
                        geSe.beneficiaryBKN = jorec.getString("BKN")
                        geSe.beneficiaryACN = jorec.getString("ACN")
                        geSe.beneficiaryIFS = jorec.getString("IFS")
                        geSe.beneficiaryVER = jorec.getString("VER")

                        RecipientArray.add(geSe)
                    }
                } else {
                    val jorec = jobj.getJSONObject("STMSG")
                    val geSe = IPBPSearchBeneficiaryGeSe()
                    geSe.beneficiaryNM = jorec.getString("BN")
                    geSe.beneficiaryBKN = jorec.getString("BKN")
                    geSe.beneficiaryACN = jorec.getString("ACN")
                    geSe.beneficiaryIFS = jorec.getString("IFS")
                    geSe.beneficiaryVER = jorec.getString("VER")
                    RecipientArray.add(geSe)
                }

                // The dialog opens even if the parsed list is empty.
                SearchBeneficiary_dialog(RecipientArray)
            } else {
                toastValidationMessage(this, STMSG, com.norvalia.R.drawable.error)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(this, ex.message.toString(), com.norvalia.R.drawable.error)
        }

    }

    private fun SearchBeneficiary_dialog(strBeneficiary: java.util.ArrayList<IPBPSearchBeneficiaryGeSe>) {

        // Each call creates a new Dialog and overwrites the field, so bankdetails dismisses only
        // the most recent one.
        dialog_SearchBeneficiary = Dialog(this, com.norvalia.R.style.DialogAnimation)

        dialog_SearchBeneficiary!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog_SearchBeneficiary!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        dialog_SearchBeneficiary!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_SearchBeneficiary!!.setContentView(R.layout.ipbpsearch_beneficiary_layout)
        dialog_SearchBeneficiary!!.setCancelable(true)

        val recyclerView = dialog_SearchBeneficiary!!.findViewById<RecyclerView>(R.id.rv_recparraylist)

        // The adapter receives the activity as well as the list.
        val adapter = IPBPAdapterSearchBeneficiary(this, strBeneficiary)
        val mLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter

        dialog_SearchBeneficiary!!.show()
    }

    /* Beneficiary Response */
    internal fun setbeneficiaryresponse(jobj: JSONObject) {

        // On STCODE 0, OTPREQ decides the path. A value of 1 opens the OTP sheet for the new
        // recipient number RNO. Any other value means STMSG carries the recipient list, which is
        // parsed into constant.NEWRecpArrayList before the screen finishes. A non-zero STCODE
        // shows STMSG and keeps the screen open.
        try {
            val STCODE = jobj.getInt("STCODE")
            val STMSG = jobj.getString("STMSG")
            if (STCODE == 0) {
                // getInt throws when OTPREQ is missing, and the catch then shows the exception
                // message as a toast.
                val OTPREQ = jobj.getInt("OTPREQ")
                OTPType = 1

                if (OTPREQ == 1) {
                    val newRecpNo = jobj.getString("RNO")
                    OTPType = 1

                    // The screen stays open while the OTP sheet is handled. What happens next is
                    // decided by the callback in showOTPBottomSheetDialog.
                    showOTPBottomSheetDialog(newRecpNo)
                } else {

                    val check = jobj.get("STMSG")

                    // The shared list is cleared first. If STMSG is neither an array nor an
                    // object, for example a plain string, the list stays empty and the screen
                    // finishes with RESULT_CANCELED.
                    constant.NEWRecpArrayList?.clear()
                    if (check is JSONArray) {
                        val jarry = jobj.getJSONArray("STMSG")
                        for (j in 0 until jarry.length()) {
                            val jorec = jarry.getJSONObject(j)
                            val IPBPRecepientDetailGeSe = IPBPRecepientDetailGeSe()
                            IPBPRecepientDetailGeSe.r_no = jorec.getString("RNO")
                            IPBPRecepientDetailGeSe.r_id = jorec.getString("RID")
                            IPBPRecepientDetailGeSe.r_name = jorec.getString("RNM")
                            IPBPRecepientDetailGeSe.r_mobno = jorec.getString("RMNO")
                            IPBPRecepientDetailGeSe.r_bank = jorec.getString("RBNM")
                            IPBPRecepientDetailGeSe.r_ifsc = jorec.getString("RIFSC")
                            IPBPRecepientDetailGeSe.r_acno = jorec.getString("RACNO")
                            // Both r_api_status and r_verify are read from the same ASTATUS key.
                            IPBPRecepientDetailGeSe.r_api_status = jorec.getInt("ASTATUS")
                            if (jorec.has("ASTATUS"))
                                IPBPRecepientDetailGeSe.r_verify = jorec.getInt("ASTATUS")

                            constant.NEWRecpArrayList?.add(IPBPRecepientDetailGeSe)
                        }

                    } else if (check is JSONObject) {
                        val jorec = jobj.getJSONObject("STMSG")
                        val IPBPRecepientDetailGeSe = IPBPRecepientDetailGeSe()
                        IPBPRecepientDetailGeSe.r_no = jorec.getString("RNO")
                        IPBPRecepientDetailGeSe.r_id = jorec.getString("RID")
                        IPBPRecepientDetailGeSe.r_name = jorec.getString("RNM")
                        IPBPRecepientDetailGeSe.r_mobno = jorec.getString("RMNO")
                        IPBPRecepientDetailGeSe.r_bank = jorec.getString("RBNM")
                        IPBPRecepientDetailGeSe.r_ifsc = jorec.getString("RIFSC")
                        IPBPRecepientDetailGeSe.r_acno = jorec.getString("RACNO")

                        IPBPRecepientDetailGeSe.r_api_status = jorec.getInt("ASTATUS")
                        if (jorec.has("ASTATUS"))
                            IPBPRecepientDetailGeSe.r_verify = jorec.getInt("ASTATUS")

                        constant.NEWRecpArrayList?.add(IPBPRecepientDetailGeSe)

                    }

                    // RESULT_OK is returned only when at least one recipient was parsed. An empty
                    // or null list gives RESULT_CANCELED.
                    if (constant.NEWRecpArrayList == null || constant.NEWRecpArrayList!!.size <= 0) {

                        setResult(Activity.RESULT_CANCELED)
                        finish()

                    } else {
                        setResult(Activity.RESULT_OK)
                        finish()

                    }
                }
            } else {
                toastValidationMessage(this, STMSG, com.norvalia.R.drawable.error)
            }


        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(this, ex.message.toString(), com.norvalia.R.drawable.error)
        }

    }


    /* Verify Response */
    internal fun setverifyresponse(jobj: JSONObject) {

        // On STCODE 0, isverify becomes 1, the server message is shown as a success, and a
        // non-empty RNM replaces the recipient name. Any other STCODE shows STMSG as an error and
        // leaves isverify unchanged.
        try {

            val STCODE = jobj.getInt("STCODE")
            val STMSG = jobj.getString("STMSG")
            if (STCODE == 0) {
                isverify = 1
                toastValidationMessage(this, jobj.getString("STMSG"), com.norvalia.R.drawable.succes)
                // recepientName has no reset watcher, so putting the returned name there keeps
                // isverify at 1.
                if (jobj.getString("RNM") != "")
                    bindingAct.recepientName.setText(jobj.getString("RNM"))
            } else {
                toastValidationMessage(this, STMSG, com.norvalia.R.drawable.error)
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(this, ex.message.toString(), com.norvalia.R.drawable.error)
        }
    }


    /* Webservice for IPBP Get Bank List */

    private fun GetBankListServer() {
        try {
            // This request carries only the request type. The reply is handled by setBankListRes.
            CommonWebservice(this,
                "<REQTYPE>IPBPGBL</REQTYPE>",
                "IPBP_GetBankList",
                "DMRService.asmx",object : Websercall {
                    override fun websercallback(jobj: JSONObject) {
                        setBankListRes(jobj)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /* NPP BankList Response */
    private fun setBankListRes(jobj: JSONObject) {

        // On STCODE 0, the contents of NPPBankGeSeArr are replaced with the server list, whether
        // STMSG is an array or a single object. The table is then rewritten and a new adapter is
        // attached. A non-zero STCODE shows STMSG and leaves both the list and the table as they
        // were.
        try {

            val STCODE = jobj.getInt("STCODE")
            val STMSG = jobj.getString("STMSG")

            if (STCODE == 0) {

                val check = jobj.get("STMSG")
                // The list is cleared in place and not reassigned, so any adapter already wrapping
                // it sees the new rows.
                if (NPPBankGeSeArr!!.size > 0)
                    NPPBankGeSeArr!!.clear()
                if (check is JSONArray) {

                    val jarry = jobj.getJSONArray("STMSG")
                    for (j in 0 until jarry.length()) {
                        val jorec = jarry.getJSONObject(j)
                        val IPBPBankGeSe = IPBPBankGeSe()
                        IPBPBankGeSe.bankid = jorec.getString("BANKID")
                        IPBPBankGeSe.banknm = jorec.getString("BANKNAME")
                        IPBPBankGeSe.ifsccode = jorec.getString("MASTERIFSC")
                        IPBPBankGeSe.accountVerification = jorec.getString("ACCVERIFY")
                        NPPBankGeSeArr!!.add(IPBPBankGeSe)
                    }
                } else {
                    val jorec = jobj.getJSONObject("STMSG")
                    val IPBPBankGeSe = IPBPBankGeSe()
                    IPBPBankGeSe.bankid = jorec.getString("BANKID")
                    IPBPBankGeSe.banknm = jorec.getString("BANKNAME")
                    IPBPBankGeSe.ifsccode = jorec.getString("MASTERIFSC")
                    IPBPBankGeSe.accountVerification = jorec.getString("ACCVERIFY")


                    NPPBankGeSeArr!!.add(IPBPBankGeSe)
                }


                // Deleting all rows before inserting means the cache ends up holding exactly the
                // rows from this reply. A second refresh does not add duplicates.
                DeleteAllRows(db.sqtable_IPBPBank)
                db.sqtable_IPBPBank.let { insertNPPBank(it, NPPBankGeSeArr!!) }
                // A new adapter is built over the refilled list so the drop-down shows the new
                // banks.
                dadapter = IPBPBankDetailsAdapter(this, com.norvalia.R.layout.listview_raw, NPPBankGeSeArr!!)
                bindingAct.selectBank.setAdapter(dadapter)
            } else {
                toastValidationMessage(this, STMSG, com.norvalia.R.drawable.error)
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(this, ex.message.toString(), com.norvalia.R.drawable.error)
        }

    }


    /* otp dialog */
    private fun showOTPBottomSheetDialog(newRecpNo: String) {

        // The sheet gets six one-digit boxes, a resend link and a submit button. newRecpNo ties
        // both the resend request and the submit request to the recipient created by the save
        // call.
        otpdialog = BottomSheetDialog(this, com.norvalia.R.style.AppBottomSheetDialogTheme)
        otpdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        otpdialog?.setContentView(R.layout.activity_ipbpotpdialog)

        //set otp1-otp6 editext

        val otp1 = otpdialog!!.findViewById<EditText>(R.id.otp1)!!
        val otp2 = otpdialog!!.findViewById<EditText>(R.id.otp2)!!
        val otp3 = otpdialog!!.findViewById<EditText>(R.id.otp3)!!
        val otp4 = otpdialog!!.findViewById<EditText>(R.id.otp4)!!
        val otp5 = otpdialog!!.findViewById<EditText>(R.id.otp5)!!
        val otp6 = otpdialog!!.findViewById<EditText>(R.id.otp6)!!

        val tvotptxt = otpdialog!!.findViewById<TextView>(R.id.OTPTxt)!!
        val tvotpresend = otpdialog!!.findViewById<TextView>(R.id.resendOTPTxt)!!

        val btnotpaction = otpdialog!!.findViewById<Button>(R.id.btn_comsumbit)!!

        // each digit box moves focus forward when filled and back when cleared
        otp1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // otp1 has no box before it, so it only moves focus forward.
                if (otp1.text.toString().length == 1)
                    otp2.requestFocus()
            }
        })
        otp2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp2.text.toString().length == 1)
                    otp3.requestFocus()
                else if (otp2.text.toString().isEmpty())
                    otp1.requestFocus()
            }
        })
        otp3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp3.text.toString().length == 1)
                    otp4.requestFocus()
                else if (otp3.text.toString().isEmpty())
                    otp2.requestFocus()
            }
        })
        otp4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp4.text.toString().length == 1)
                    otp5.requestFocus()
                else if (otp4.text.toString().isEmpty())
                    otp3.requestFocus()
            }
        })
        otp5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp5.text.toString().length == 1)
                    otp6.requestFocus()
                else if (otp5.text.toString().isEmpty())
                    otp4.requestFocus()
            }
        })
        otp6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The last box has no box after it, so filling it hides the keyboard instead of
                // moving focus.
                if (otp6.text.toString().length == 1) {
                    // last digit entered, hide the keyboard
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(otp6.windowToken, 0)
                } else if (otp6.text.toString().isEmpty())
                    otp5.requestFocus()
            }
        })

        tvotptxt.setText(resources.getString(R.string.add_otp))

        // Asks the server to resend the OTP for the same recipient number. The reply is only shown
        // as a success or error toast, and the digit boxes are left as they are.
        tvotpresend.setOnClickListener { v: View? ->
            try {
                CommonWebservice(this,
                    "<REQTYPE>IPBPROTP</REQTYPE><CM>${IPBPSendMoney.Constvalue.strSenderMob.trim()}</CM><RNO>${newRecpNo.trim()}</RNO>",
                    "IPBP_ResendROTP",
                    "DMRService.asmx",
                    object : Websercall {
                        override fun websercallback(jobj: JSONObject) {
                            try {
                                if (jobj.getInt("STCODE") == 0) {
                                    toastValidationMessage(this@IPBPAddBeneficiary, jobj.getString("STMSG"), com.norvalia.R.drawable.succes)
                                } else {
                                    toastValidationMessage(this@IPBPAddBeneficiary, jobj.getString("STMSG"), com.norvalia.R.drawable.error)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        btnotpaction.setOnClickListener { v: View? ->
            var otp = ""
            // The boxes are joined in order. For example, "1", "2", "", "4", "", "" gives "124".
            // Only a fully empty entry is rejected below.
            otp = otp1.text.toString() + otp2.text + otp3.text + otp4.text + otp5.text + otp6.text
            if (otp.isEmpty()) {
                toastValidationMessage(this, resources.getString(com.norvalia.R.string.plsslctcmplnt), com.norvalia.R.drawable.error)
                otp1.requestFocus()
                return@setOnClickListener
            }
            /* Beneficiary submit api */
            try {
                // Unlike the other requests in this file, this reply is handled by
                // OtpVerifyCallback, which receives the activity and all six boxes.
                CommonWebservice(this,
                    "<REQTYPE>IPBPSABOTP</REQTYPE><CM>${IPBPSendMoney.Constvalue.strSenderMob.trim()}</CM>" +
                            "<RNO>${newRecpNo.trim()}</RNO><OTP>${TextUtils.htmlEncode(otp.trim())}</OTP>",
                    "IPBP_SubmitABOTP",
                    "DMRService.asmx",
                    OtpVerifyCallback(this, otp1, otp2, otp3, otp4, otp5, otp6))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        otpdialog?.show()
    }

    override fun bankdetails(
        recepientBank: String?, recepientMob: String?, recepientAcNo: String?, recepientName: String?,
        recepientIFSC: String?
    ) {
        // The search dialog must already exist, because the !! throws if SearchBeneficiary_dialog
        // was never called.
        dialog_SearchBeneficiary!!.dismiss()

        // Finds the bank by exact name match in the loaded list. When a bank matches, the bank
        // text and BankID are set. When none matches, both keep their previous values while the
        // account, IFSC and name are still overwritten.
        for (i in NPPBankGeSeArr!!.indices) {
            if (NPPBankGeSeArr!![i].banknm.toString() == recepientBank.toString()) {
                bindingAct.selectBank.setText(recepientBank)
                BankID = NPPBankGeSeArr!![i].bankid
                break
            }
        }
        // Setting these fields fires the reset watcher, so a beneficiary copied from search must
        // be verified again before isverify becomes 1.
        bindingAct.accno.setText(recepientAcNo)
        bindingAct.recepientIfsc.setText(recepientIFSC)
        bindingAct.recepientName.setText(recepientName)
    }

    /**
     * Inserts every bank with a single compiled statement inside one transaction, which then
     * commits or rolls back as a whole. The finally block ends the transaction and closes the
     * database.
     */
    fun insertNPPBank(table: String, banklist: ArrayList<IPBPBankGeSe>) {
        val db = db.writableDatabase
        val sql =
            "INSERT INTO " + table + " ( " + this.db.COLUMN_BANKID + "," +
                    this.db.COLUMN_BANKNAME + "," +
                    this.db.COLUMN_IFSC + "," +
                    this.db.COLUMN_ACC_VER +
                    ") " +
                    "VALUES ( ?, ?, ?, ?)"

        try {
            db.beginTransactionNonExclusive()
            val stmt = db.compileStatement(sql)
            val bulk_size = banklist.size
            for (i in 0 until bulk_size) {
                // The "" + prefix turns the value into a string, and a null becomes the text
                // "null". The name and IFSC are bound directly, so a null in either would make
                // bindString throw. The catch would then leave the transaction unmarked, and
                // endTransaction would roll it back.
                stmt.bindString(1, "" + banklist[i].bankid)
                stmt.bindString(2, banklist[i].banknm)
                stmt.bindString(3, banklist[i].ifsccode)
                stmt.bindString(4, "" + banklist[i].accountVerification)
                stmt.execute()
                // Clearing the bindings readies the same statement for the next row.
                stmt.clearBindings()
            }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached. If the loop
            // threw first, no rows are written.
            db.endTransaction()
            db.close()
        }
    }

    /**
     * Passing "1" as the where clause matches every row. Nothing is deleted when the table does
     * not exist.
     */
    fun DeleteAllRows(TABLE_NAME: String) {
        if (db.isTableExists(TABLE_NAME)) {
            val db = db.writableDatabase
            db.delete(TABLE_NAME, "1", null)
        }
    }

    /**
     * Returns a cursor over the given table, or null if the query throws. The caller owns the
     * cursor and must close it, as onCreate does.
     */
    fun GetDetail(
        TableName: String?, projection: Array<String>, selection: String?,
        selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor? {
        try {
            val db = db.readableDatabase
            return db.query(TableName.toString(), projection, selection, selectionArgs, null, null, sortOrder)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return null
    }

    /**
     * Does nothing more than show the settings alert when the GPS provider is off, even if the
     * network provider is on. Otherwise it subscribes to network updates and takes the last
     * network fix. It then turns to GPS only when no network fix was found.
     */
    fun getlocation() {
        try {
            locationManager = getSystemService(LOCATION_SERVICE) as LocationManager

            // getting GPS status
            isGPSEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)

            // getting network status
            isNetworkEnabled = locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            // Checking GPS first means a device with only network location enabled never requests
            // updates in this method.
            if (this.isGPSEnabled == false) {
                // GPS provider is not enabled
                this.showSettingsAlert()

            } else {
                this.canGetLocation = true

                //Network is Enabled
                if (isNetworkEnabled) {
                    // Updates are delivered to this activity's onLocationChanged at most every
                    // minute, and only after a move of at least 10 metres.
                    locationManager!!.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES.toFloat(),
                        this
                    )
                    Log.d("Network", "Network")
                    if (locationManager != null) {
                        location = locationManager!!.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                        if (location != null) {
                            latitude = location!!.latitude
                            longitude = location!!.longitude
                            accurcy = location!!.accuracy.toDouble()
                            // Doubles become strings through concatenation. For example, a
                            // longitude of 77.5 is stored as "77.5".
                            GeSe.longitude = "" + longitude
                            GeSe.latitude = "" + latitude
                            GeSe.accuracy = "" + accurcy
                        }
                    }
                }

                //get location from gps

                // if GPS Enabled get lat/long using GPS Services
                if (this.isGPSEnabled) {
                    // This branch is skipped when the network step already found a last known
                    // location, so GPS serves as the fallback.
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
                                accurcy = location!!.accuracy.toDouble()
                                GeSe.longitude = "" + longitude
                                GeSe.latitude = "" + latitude
                                GeSe.accuracy = "" + accurcy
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
     * Keeps the shared coordinates current for later verify requests. Accuracy is not updated
     * here.
     */
    override fun onLocationChanged(location: Location) {
        longitude = location.longitude
        latitude = location.latitude
        GeSe.longitude = "" + longitude
        GeSe.latitude = "" + latitude
    }

    /**
     * The safe call covers the case where getlocation never ran and locationManager is still null.
     */
    override fun onDestroy() {
        locationManager?.removeUpdates(this)
        super.onDestroy()
    }

    /**
     * This override and the ones below only forward to the inherited default implementations.
     */
    override fun onLocationChanged(locations: List<Location>) {
        super.onLocationChanged(locations)
    }

    override fun onFlushComplete(requestCode: Int) {
        super.onFlushComplete(requestCode)
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        super.onStatusChanged(provider, status, extras)
    }

    override fun onProviderEnabled(provider: String) {
        super.onProviderEnabled(provider)
    }

    override fun onProviderDisabled(provider: String) {
        super.onProviderDisabled(provider)
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
        super.onPointerCaptureChanged(hasCapture)
    }
}
