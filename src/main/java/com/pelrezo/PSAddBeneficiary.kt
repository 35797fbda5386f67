/*
 * Collects a recipient's bank, account number, IFSC code, name and mobile number for the sender
 * number held in PSSendMoney.Constvalue.strSenderMob, and sends them as tag-string request bodies
 * through CommonWebservice. The bank picker is filled from the local PSBank table when that table
 * has rows, and otherwise from the server's PSGB reply, which also rewrites the table. A verify
 * request can fill in the recipient name and set verifyid, and the add request then carries that
 * value. The add reply either opens an OTP sheet for the returned RNO or fills the shared
 * recipient list and finishes. A search reply opens a dialog, and the choice made there comes back
 * through bankdetails to fill the form.
 */
package com.pelrezo

import android.app.Activity
import android.app.Dialog
import android.database.Cursor
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelrezo.Adapter.PSAdapterSearchBeneficiary
import com.pelrezo.Adapter.PSBankDetailsAdapter
import com.pelrezo.GetSet.PSBankGeSe
import com.pelrezo.GetSet.PSRecepientDetailGeSe
import com.pelrezo.GetSet.SearchBeneficiaryGeSe
import com.pelrezo.Interface.Addbeneficiaryinf
import com.pelrezo.PSSendMoney.Constvalue
import com.pelrezo.databinding.ActivityPsaddbeneficiaryBinding
import org.json.JSONArray
import org.json.JSONObject

/**
 * Screen for adding a recipient for the sender in PSSendMoney.Constvalue.strSenderMob. It finishes with
 * RESULT_OK only after an add response that yields at least one recipient, and with
 * RESULT_CANCELED in every other case.
 */
class PSAddBeneficiary : LocationActivity(), Addbeneficiaryinf {

    lateinit var bindingActivity: ActivityPsaddbeneficiaryBinding
    /**
     * Built when the activity object is constructed, with the activity as context. The same helper
     * serves the cache read in onCreate and the delete and insert that follow a server bank list.
     */
    var db: DatabaseHelper = DatabaseHelper(this@PSAddBeneficiary, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
    /**
     * Null until a bank list has been loaded from the table or the server. setBankListRes replaces
     * it with a new adapter each time a list arrives.
     */
    var dadapter: PSBankDetailsAdapter? = null
    /**
     * Created empty in onCreate and filled from the table or the server. Every adapter built here
     * is handed this same list, and bankdetails searches it by bank name.
     */
    var PSBankGeSeArr: ArrayList<PSBankGeSe>? = null
    /**
     * Holds the most recently shown search dialog. bankdetails dismisses whatever this points at,
     * so it must be set before a search result is picked.
     */
    var dialog_SearchBeneficiary: Dialog? = null
    /**
     * Replaced by a new sheet on each showOTPBottomSheetDialog call.
     */
    var otpdialog: BottomSheetDialog? = null
    var OTPType:Int=1
    /**
     * "0" means no bank has been chosen, and both the verify and the submit handlers refuse to
     * send while it is "0". It changes only when a list item is clicked or when bankdetails finds
     * a bank with a matching name.
     */
    var BankID:String="0"
    var BankNM:String=""
    /**
     * Stays "0" until a verify response returns a non-empty RNM, then becomes "1". Editing the bank,
     * account number or IFSC sets it back to "0". It is sent as VERIFIED with the add request.
     */
    var verifyid:String="0"

    /**
     * Being a Kotlin object, its list belongs to no activity instance and keeps its contents after
     * this screen finishes.
     */
    object constant {

        /**
         * setbeneficiaryresponse clears it and refills it with the recipients of the latest
         * successful add reply, so it never mixes two replies.
         */
        var NEWRecpArrayList: ArrayList<PSRecepientDetailGeSe>? = ArrayList()

    }
    /**
     * Sets up the view and back handling, loads the bank list and then wires the listeners. The
     * only request sent from here is PSGB, and only when the local table is empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        bindingActivity = ActivityPsaddbeneficiaryBinding.inflate(layoutInflater)
        val view: View = bindingActivity.root
        setUpWithView(view)

        val onBackListener: BaseActivity.OnBackListener = object : BaseActivity.OnBackListener {
            override fun onBack() {
                // The caller treats leaving through back as no change.
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
        initBackPress(this@PSAddBeneficiary, onBackListener, true)
        val title = this@PSAddBeneficiary.getResources().getString(R.string.lbl_addbeneficiary)
        useToolbar(title)
        super.setImgbackarrow(findViewById<ImageView>(com.norvalia.R.id.img_backarrow))
        val imgbackarrow = super.getImgbackarrow()
        // The toolbar arrow runs the same listener as the system back press, so both paths return
        // RESULT_CANCELED.
        imgbackarrow!!.setOnClickListener { onBackListener.onBack() }

        bindingActivity.txtVerify.setText("A/c Verify Charge Rs. "+PSSendMoney.Constvalue.verifycharge)

        PSBankGeSeArr= ArrayList()

        try {
            // These four columns are the same four that insertNPPBank writes, so a cached row
            // rebuilds the same PSBankGeSe that the server reply produced.
            val col = arrayOf(
                "" + db.COLUMN_BANKID, "" + db.COLUMN_BANKNAME,
                "" + db.COLUMN_IFSC, "" + db.COLUMN_ACC_VER
            )

            // Inside GetDetail this last argument lands in the query's orderBy slot, so rows come
            // back sorted by bank ID, not grouped.
            val objCursor = GetDetail(
                db.sqtable_PSBank, col,
                null, null, "" + db.COLUMN_BANKID + " ASC"
            )
            // An empty table sends the PSGB request and leaves the adapter unset until
            // setBankListRes runs. If GetDetail returns null, the !! throws and the catch below
            // absorbs it, so neither the cache nor the server is used.
            if (objCursor!!.getCount() <= 0) {
                GetBankListServer()
            } else {
                if (objCursor.moveToFirst()) {
                    do {

                        val obc = PSBankGeSe()

                        val bankid: String=objCursor.getString(objCursor.getColumnIndex(db.COLUMN_BANKID))
                        obc.bankid=bankid

                        val bankname: String = objCursor.getString(objCursor.getColumnIndex(db.COLUMN_BANKNAME))
                        obc.banknm=bankname

                        val ifsccode: String = objCursor.getString(objCursor.getColumnIndex(db.COLUMN_IFSC))
                        obc.ifsccode=ifsccode

                        val accverify: String = objCursor.getString(objCursor.getColumnIndex(db.COLUMN_ACC_VER))
                        obc.accountVerification=accverify

                        PSBankGeSeArr!!.add(obc)


                    } while (objCursor.moveToNext())
                }

                // Only reached with at least one cached row, so the picker is never given an empty
                // cached list.
                dadapter = PSBankDetailsAdapter(
                    this, com.norvalia.R.layout.listview_raw,
                    PSBankGeSeArr!!
                )
                bindingActivity.selectBank.setAdapter(dadapter)

            }
            objCursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The finally closes db whether the read succeeded or threw. The later writes in
            // setBankListRes ask db for a writable database again.
            db.close()
        }

        // One watcher serves three fields: any text change in the bank, account number or IFSC
        // field drops verifyid to "0". setText calls count too, so picking a bank from the list or
        // filling the form through bankdetails also clears an earlier verification. The name field
        // is not watched, so the name written by setverifyresponse leaves verifyid at "1".
        val resetVerify = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                verifyid = "0"
            }
            override fun afterTextChanged(s: Editable?) {}
        }
        bindingActivity.accno.addTextChangedListener(resetVerify)
        bindingActivity.recepientIfsc.addTextChangedListener(resetVerify)
        bindingActivity.selectBank.addTextChangedListener(resetVerify)

        // Sends the DSB search request. Its reply goes to setSearchBeneficiary, which opens the
        // choice dialog.
        bindingActivity.btnSearch.setOnClickListener {
            SearchBeneficiary()
        }

        bindingActivity.selectBank.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                if (dadapter!!.getCount() > 0) {
                    // This local db is the picked PSBankGeSe. Inside this block it hides the
                    // DatabaseHelper field of the same name.
                    val db = dadapter!!.getItem(position)
                    BankNM=db!!.banknm.toString()
                    BankID=db.bankid.toString()
                    bindingActivity.selectBank.setText(db.banknm)
                    bindingActivity.recepientIfsc.setText(db.ifsccode)
                    // Only an ACCVERIFY of exactly "0" disables the verify button. "1", an empty
                    // string or any other text enables it.
                    if(!db.accountVerification.equals("0")){
                        bindingActivity.btnVerify.isEnabled=true
                    }
                    else{
                        bindingActivity.btnVerify.isEnabled=false
                    }
                }
            }

        // Checks the fields in a fixed order and stops at the first failure, focusing that field.
        // The recipient name is not required here, because a successful reply can fill it in.
        bindingActivity.btnVerify.setOnClickListener {

            val recepientAcNo: String = bindingActivity.accno.getText().toString()
            val recepientIFSC: String = bindingActivity.recepientIfsc.getText().toString()
            val recepientName: String = bindingActivity.recepientName.getText().toString()
            val recepientMob: String = bindingActivity.recepientMobile.getText().toString()

            if (bindingActivity.selectBank.getText().toString().length==0) {
                val msg = getResources().getString(R.string.plsselectbank)
                toastValidationMessage(this@PSAddBeneficiary, msg, com.norvalia.R.drawable.error)
                bindingActivity.selectBank.requestFocus()
                return@setOnClickListener
            }

            // The text check above passes for any non-empty text. This check separately requires a
            // bank to have been picked from the list or matched by bankdetails.
            if (BankID=="0") {
                val msg = getResources().getString(R.string.plsselectbank)
                toastValidationMessage(this@PSAddBeneficiary, msg, com.norvalia.R.drawable.error)
                bindingActivity.selectBank.requestFocus()
                return@setOnClickListener
            }

            if(recepientAcNo.length==0) {
                toastValidationMessage(this@PSAddBeneficiary, "Please Enter Account No", com.norvalia.R.drawable.error)
                bindingActivity.accno.requestFocus()
                return@setOnClickListener
            }
            // Only an exact length of 10 passes, so "12345" and an 11-character entry are both
            // rejected. The content is not checked for digits.
            if(recepientMob.length!=10) {
                toastValidationMessage(this@PSAddBeneficiary, "Please Enter Recepient Mobile No", com.norvalia.R.drawable.error)
                bindingActivity.recepientMobile.requestFocus()
                return@setOnClickListener
            }
            if(recepientIFSC.length==0) {
                toastValidationMessage(this@PSAddBeneficiary, "Please Enter IFSC Code", com.norvalia.R.drawable.error)
                bindingActivity.recepientIfsc.requestFocus()
                return@setOnClickListener
            }
            try {
                // The body is a run of tags. Free-text fields go through TextUtils.htmlEncode so
                // that characters such as <, > and & cannot break the tag structure, while BankID
                // and the sender number are inserted as they are. This request names the bank
                // PSBID and the mobile BMN, unlike the add request's BID and RMNO.
                super.CommonWebservice(
                    this@PSAddBeneficiary,
                    "<REQTYPE>BCVRY</REQTYPE>" +
                            "<CM>" + PSSendMoney.Constvalue.strSenderMob + "</CM>" +
                            "<RNM>" + TextUtils.htmlEncode(recepientName) + "</RNM>" +
                            "<PSBID>" + BankID + "</PSBID>" +
                            "<ACCNO>" + TextUtils.htmlEncode(recepientAcNo) + "</ACCNO>" +
                            "<IFSC>" + TextUtils.htmlEncode(recepientIFSC) + "</IFSC>" +
                            "<BMN>" + TextUtils.htmlEncode(recepientMob) + "</BMN>",
                    "PS_BenenameVerify",
                    "DMRService.asmx",
                    BenenameVerifyCallback(
                        this@PSAddBeneficiary
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Runs the same checks as the verify handler, plus a non-empty name, then sends ADDBC with
        // the current verifyid. The reply goes to AddBeneficiaryCallback.
        bindingActivity.btnsumbit.setOnClickListener {

            val recepientAcNo: String = bindingActivity.accno.getText().toString()
            val recepientIFSC: String = bindingActivity.recepientIfsc.getText().toString()
            val recepientName: String = bindingActivity.recepientName.getText().toString()
            val recepientMob: String = bindingActivity.recepientMobile.getText().toString()

            if (bindingActivity.selectBank.getText().toString().length==0) {
                val msg = getResources().getString(R.string.plsselectbank)
                toastValidationMessage(this@PSAddBeneficiary, msg, com.norvalia.R.drawable.error)
                bindingActivity.selectBank.requestFocus()
                return@setOnClickListener
            }

            if (BankID=="0") {
                val msg = getResources().getString(R.string.plsselectbank)
                toastValidationMessage(this@PSAddBeneficiary, msg, com.norvalia.R.drawable.error)
                bindingActivity.selectBank.requestFocus()
                return@setOnClickListener
            }

            if(recepientAcNo.length==0) {
                toastValidationMessage(this@PSAddBeneficiary, "Please Enter Account No", com.norvalia.R.drawable.error)
                bindingActivity.accno.requestFocus()
                return@setOnClickListener
            }
            if(recepientMob.length!=10) {
                toastValidationMessage(this@PSAddBeneficiary, "Please Enter Recepient Mobile No", com.norvalia.R.drawable.error)
                bindingActivity.recepientMobile.requestFocus()
                return@setOnClickListener
            }
            if(recepientIFSC.length==0) {
                toastValidationMessage(this@PSAddBeneficiary, "Please Enter IFSC Code", com.norvalia.R.drawable.error)
                bindingActivity.recepientIfsc.requestFocus()
                return@setOnClickListener
            }

            // Checked last, so an empty name is reported only once bank, account number, mobile
            // and IFSC are all valid.
            if(recepientName.length==0) {
                toastValidationMessage(this@PSAddBeneficiary, "Please Enter Recepient Name", com.norvalia.R.drawable.error)
                bindingActivity.recepientName.requestFocus()
                return@setOnClickListener
            }

            try {
                // VERIFIED carries verifyid as it stands at tap time. "1" is sent only if a verify
                // reply returned a name and no watched field has changed since.
                super.CommonWebservice(
                    this@PSAddBeneficiary,
                    "<REQTYPE>ADDBC</REQTYPE>" +
                            "<CM>" + PSSendMoney.Constvalue.strSenderMob + "</CM>" +
                            "<RNM>" + TextUtils.htmlEncode(recepientName) + "</RNM>" +
                            "<BID>" + BankID + "</BID>" +
                            "<ACCNO>" + TextUtils.htmlEncode(recepientAcNo) + "</ACCNO>" +
                            "<IFSC>" + TextUtils.htmlEncode(recepientIFSC) + "</IFSC>" +
                            "<RMNO>" + TextUtils.htmlEncode(recepientMob) + "</RMNO>" +
                            "<VERIFIED>" + verifyid + "</VERIFIED>",
                    "PS_AddBeneficiary",
                    "DMRService.asmx",
                    AddBeneficiaryCallback(
                        this@PSAddBeneficiary
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Lets the user reload the list from the server even when the table already has rows. The
        // reply replaces both the table and the adapter.
        bindingActivity.txtUpbanklist.setOnClickListener {

            GetBankListServer()

        }

    }

    /**
     * Handles the add reply. STCODE 0 either opens the OTP sheet or parses STMSG into
     * constant.NEWRecpArrayList and finishes; any other code only shows STMSG and keeps the screen
     * open.
     */
    internal fun setbeneficiaryresponse(mJsonResponse: JSONObject) {
        try {

            // Both keys are read before branching, so a reply missing STCODE or STMSG goes
            // straight to the catch, which shows the exception message.
            val opcode = mJsonResponse.getInt("STCODE")
            val optext = mJsonResponse.getString("STMSG")

            when (opcode) {

                0 -> {
                    OTPType=1
                    // An unverified account is added pending its OTP, as in the DMRCM twin.
                    if (mJsonResponse.optInt("OTPREQ") == 1) {
                        // optInt yields 0 when OTPREQ is absent, so only an explicit 1 opens the
                        // sheet, and RNO is then required; a missing RNO ends in the catch. The
                        // return skips the list parsing, so the activity stays open while the
                        // sheet is shown.
                        showOTPBottomSheetDialog(mJsonResponse.getString("RNO"))
                        return
                    }


                    // STMSG holds either a list of recipients or a single one
                    val `object` = mJsonResponse.get("STMSG")

                    // Cleared before parsing. A reply whose STMSG is neither an array nor an
                    // object, such as plain text, therefore leaves the list empty and ends below
                    // with RESULT_CANCELED.
                    constant.NEWRecpArrayList?.clear()

                    if (`object` is JSONArray) {

                        val jsonarrayResult = mJsonResponse.getJSONArray("STMSG")

                        val length = jsonarrayResult.length()
                        for (i in 0 until length) {
                            val jsonobjectStatus = jsonarrayResult.getJSONObject(i)

                            val item = PSRecepientDetailGeSe()

                            // Every key is read with a getter that throws when the key is missing.
                            // One incomplete item stops the loop and lands in the catch, leaving
                            // the list holding only the items before it, with the activity still
                            // open.
                            item.r_no = jsonobjectStatus.getString("RNO")
                            item.r_id = jsonobjectStatus.getString("RID")
                            item.r_name = jsonobjectStatus.getString("RNM")
                            item.r_bank = jsonobjectStatus.getString("RBNM")
                            item.r_ifsc = jsonobjectStatus.getString("RIFSC")
                            item.r_acno = jsonobjectStatus.getString("RACNO")
                            item.r_api_status = jsonobjectStatus.getInt("ASTATUS")
                            item.r_verify = jsonobjectStatus.getInt("VERIFY")

                            constant.NEWRecpArrayList?.add(item)

                        }

                    } else if (`object` is JSONObject) {

                        // A single object becomes a one-item list, so both reply shapes leave the
                        // same list form.
                        val jsonobjectStatus = mJsonResponse.getJSONObject("STMSG")

                        val item = PSRecepientDetailGeSe()

                        item.r_no = jsonobjectStatus.getString("RNO")
                        item.r_id = jsonobjectStatus.getString("RID")
                        item.r_name = jsonobjectStatus.getString("RNM")
                        item.r_bank = jsonobjectStatus.getString("RBNM")
                        item.r_ifsc = jsonobjectStatus.getString("RIFSC")
                        item.r_acno = jsonobjectStatus.getString("RACNO")
                        item.r_api_status = jsonobjectStatus.getInt("ASTATUS")
                        item.r_verify = jsonobjectStatus.getInt("VERIFY")

                        constant.NEWRecpArrayList?.add(item)

                    }

                    // An empty list ends with RESULT_CANCELED. Only a response that yields at least
                    // one recipient returns RESULT_OK.
                    if(constant.NEWRecpArrayList==null || constant.NEWRecpArrayList!!.size<=0) {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                        return
                    }

                    // The recipients stay in constant.NEWRecpArrayList after finish, since the
                    // object outlives this activity.
                    setResult(Activity.RESULT_OK)
                    finish()

                }

                else -> {
                    // A non-zero code keeps the form as entered, so the user can correct it and
                    // submit again.
                    toastValidationMessage(this@PSAddBeneficiary, optext, com.norvalia.R.drawable.error)

                }

            }


        } catch (e: Exception) {
            // JSON errors are shown to the user as the exception message, not as a fixed text.
            e.printStackTrace()
            toastValidationMessage(
                this@PSAddBeneficiary,
                e.message.toString(),
                com.norvalia.R.drawable.error
            )
        }

    }

    /**
     * Handles the verify reply. On STCODE 0 it shows STMSG as a success message and, if RNM is
     * non-empty, writes it into the name field and sets verifyid to "1".
     */
    internal fun setverifyresponse(mJsonResponse: JSONObject) {
        try {

            val opcode = mJsonResponse.getInt("STCODE")
            val optext = mJsonResponse.getString("STMSG")

            when (opcode) {

                0 -> {


                    toastValidationMessage(this@PSAddBeneficiary, mJsonResponse.getString("STMSG"), com.norvalia.R.drawable.succes)

                    // getString throws when RNM is absent, so such a reply shows the success toast
                    // first and then the exception message from the catch, with verifyid
                    // unchanged. An empty RNM also leaves verifyid as it was.
                    if(mJsonResponse.getString("RNM")!="") {
                        // The name field has no resetVerify watcher, so this setText does not undo
                        // the "1" set next.
                        bindingActivity.recepientName.setText(mJsonResponse.getString("RNM"))

                        verifyid="1"
                    }

                }

                else -> {
                    toastValidationMessage(this@PSAddBeneficiary, optext, com.norvalia.R.drawable.error)

                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(
                this@PSAddBeneficiary,
                e.message.toString(),
                com.norvalia.R.drawable.error
            )
        }

    }

    /**
     * Sends the PSGB request with no other tags. It is called from onCreate when the table is
     * empty and from the refresh link.
     */
    private fun GetBankListServer() {
        try {

            CommonWebservice(
                this@PSAddBeneficiary, "<REQTYPE>PSGB</REQTYPE>",
                "PS_GetBankList", "DMRService.asmx", object : Websercall {

                    override fun websercallback(jsonObject: JSONObject) {

                        setBankListRes(jsonObject)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds the bank list from a PSGB reply, then replaces the table's rows and sets a new
     * adapter. A non-zero STCODE only shows STMSG and keeps the current list, table and adapter.
     */
    private fun setBankListRes(mJsonResponse: JSONObject) {

        try {

            val status = mJsonResponse.getInt("STCODE")
            val msg = mJsonResponse.getString("STMSG")

            when (status) {

                0 -> {

                    val `object` = mJsonResponse.get("STMSG")


                    // The in-memory list is cleared before parsing, so a parse failure below
                    // leaves it empty or partly filled. The table keeps its old rows in that case,
                    // because it is only changed after parsing finishes.
                    if (PSBankGeSeArr!!.size>0) {
                        PSBankGeSeArr!!.clear()
                    }

                    // Any STMSG that is not an array is read as one object. Plain text there
                    // throws in getJSONObject and reaches the catch.
                    if (`object` is JSONArray) {

                        val jsonarrayResult = mJsonResponse.getJSONArray("STMSG")

                        val length = jsonarrayResult.length()
                        for (i in 0 until length) {
                            val jsonobjectStatus = jsonarrayResult.getJSONObject(i)

                            val mobc = PSBankGeSe()

                            val bankid: String=jsonobjectStatus.getString("BANKID")
                            mobc.bankid=bankid


                            val bankname: String=jsonobjectStatus.getString("BANKNAME")
                            mobc.banknm=bankname

                            val ifsccode: String=jsonobjectStatus.getString("MASTERIFSC")
                            mobc.ifsccode=ifsccode

                            val accverify: String=jsonobjectStatus.getString("ACCVERIFY")
                            mobc.accountVerification=accverify

                            PSBankGeSeArr!!.add(mobc)
                        }
                    }
                    else {

                        val jsonobjectStatus = mJsonResponse.getJSONObject("STMSG")

                        val mobc = PSBankGeSe()

                        val bankid: String=jsonobjectStatus.getString("BANKID")
                        mobc.bankid=bankid

                        val bankname: String=jsonobjectStatus.getString("BANKNAME")
                        mobc.banknm=bankname

                        val ifsccode: String=jsonobjectStatus.getString("MASTERIFSC")
                        mobc.ifsccode=ifsccode

                        val accverify: String=jsonobjectStatus. getString("ACCVERIFY")
                        mobc.accountVerification=accverify

                        PSBankGeSeArr!!.add(mobc)
                    }



                    // Deleting before inserting leaves the table holding only the new list, so
                    // duplicate bank rows do not build up across refreshes.
                    DeleteAllRows(db.sqtable_PSBank)


                    // The delete above is committed on its own before this insert transaction
                    // begins. If the insert rolls back, the table is left empty until the next
                    // successful load.
                    insertNPPBank(db.sqtable_PSBank, PSBankGeSeArr!!)

                    // A new adapter is set over the refilled list rather than notifying the old
                    // one.
                    dadapter= PSBankDetailsAdapter(
                        this,
                        com.norvalia.R.layout.listview_raw,
                        PSBankGeSeArr!!
                    )
                    bindingActivity.selectBank.setAdapter(dadapter)

                }
                else -> {
                    toastValidationMessage(
                        this@PSAddBeneficiary,
                        msg,
                        com.norvalia.R.drawable.error
                    )

                }
            }
        } catch (e: java.lang.Exception) {

            e.printStackTrace()

            toastValidationMessage(
                this@PSAddBeneficiary, e.message.toString(),
                com.norvalia.R.drawable.error
            )


        }
    }

    /**
     * Builds the OTP sheet for recipient number RECNO. Resending and submitting both send the
     * sender number and RECNO, trimmed.
     */
    private fun showOTPBottomSheetDialog(RECNO:String) {
        otpdialog = BottomSheetDialog(
            this,
            com.norvalia.R.style.AppBottomSheetDialogTheme
        )
        // requestWindowFeature has to come before setContentView, so these two calls cannot be
        // swapped.
        otpdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        otpdialog!!.setContentView(R.layout.activity_psotpdialog)

        // The !! makes a view missing from the sheet layout throw here, before the sheet is shown.
        val Fotp1 = otpdialog!!.findViewById<EditText>(R.id.otp1)!!
        val Fotp2 = otpdialog!!.findViewById<EditText>(R.id.otp2)!!
        val Fotp3 = otpdialog!!.findViewById<EditText>(R.id.otp3)!!
        val Fotp4 = otpdialog!!.findViewById<EditText>(R.id.otp4)!!
        val Fotp5 = otpdialog!!.findViewById<EditText>(R.id.otp5)!!
        val Fotp6 = otpdialog!!.findViewById<EditText>(R.id.otp6)!!
        val OtpTxt = otpdialog!!.findViewById<TextView>(R.id.OTPTxt)!!
        val ResendOTPTxt = otpdialog!!.findViewById<TextView>(R.id.resendOTPTxt)!!
        val btnVerify = otpdialog!!.findViewById<Button>(R.id.btn_comsumbit)!!

        // Each box gets its own watcher built with its neighbouring boxes; the sixth is also given
        // the activity.
        Fotp1.addTextChangedListener(OtpWatcher1(Fotp1, Fotp2))

        Fotp2.addTextChangedListener(OtpFocusWatcher2(Fotp2, Fotp3, Fotp1))

        Fotp3.addTextChangedListener(OtpFocusWatcher3(Fotp3, Fotp4, Fotp2))

        Fotp4.addTextChangedListener(OtpFocusWatcher4(Fotp4, Fotp5, Fotp3))

        Fotp5.addTextChangedListener(OtpFocusWatcher5(Fotp5, Fotp6, Fotp4))

        Fotp6.addTextChangedListener(OtpWindowWatcher6(Fotp6, this, Fotp5))

        OtpTxt.setText(getResources().getString(R.string.add_otp))

        // Sends PSROTP for the same RNO. The reply goes to OtpStatusCallback.
        ResendOTPTxt.setOnClickListener {
            try {

                super.CommonWebservice(
                    this@PSAddBeneficiary,
                    "<REQTYPE>PSROTP</REQTYPE>" +
                            "<CM>" + PSSendMoney.Constvalue.strSenderMob.trim() + "</CM>" +
                            "<RNO>" + RECNO.trim() + "</RNO>",
                    "PS_ResendROTP", "DMRService.asmx",
                    OtpStatusCallback(this@PSAddBeneficiary)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        btnVerify.setOnClickListener {

            var mOTP:String="";

            val Tp1 = Fotp1.text
            val Tp2 = Fotp2.text
            val Tp3 = Fotp3.text
            val Tp4 = Fotp4.text
            val Tp5 = Fotp5.text
            val Tp6 = Fotp6.text


            // The six box texts are joined in order, and an empty box adds nothing. For example,
            // "1", "2" and four empty boxes give "12".
            mOTP = "" + Tp1 + Tp2 + Tp3 + Tp4 + Tp5 + Tp6

            // Only all six boxes being empty fails here; a partial code such as "12" is still
            // sent.
            if (mOTP.length == 0) {
                val msg = resources.getString(com.norvalia.R.string.plsslctcmplnt)
                toastValidationMessage(this@PSAddBeneficiary, msg, com.norvalia.R.drawable.error)
                Fotp1.requestFocus()
                return@setOnClickListener
            }

            try {

                // The callback receives all six boxes along with the activity.
                super.CommonWebservice(
                    this@PSAddBeneficiary,
                    "<REQTYPE>PSSABOTP</REQTYPE>" +
                            "<CM>" + PSSendMoney.Constvalue.strSenderMob.trim() + "</CM>" +
                            "<RNO>" + RECNO.trim() + "</RNO>" +
                            "<OTP>" + mOTP.trim() + "</OTP>",
                    "PS_SubmitABOTP", "DMRService.asmx",
                    OtpVerifyCallback(
                        this@PSAddBeneficiary,Fotp1,Fotp2,Fotp3,Fotp4,Fotp5,Fotp6
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        otpdialog!!.show()
    }

    /**
     * Writes every bank in banklist into table in one transaction, reusing one compiled statement
     * for each row. Any exception skips setTransactionSuccessful, so endTransaction rolls back
     * every row of this call. The database is closed afterward in every case.
     */
    fun insertNPPBank(
        table: String,
        banklist: ArrayList<PSBankGeSe>
    ) {
        val database = db.writableDatabase
        val sql = "INSERT INTO " + table + " ( " + db.COLUMN_BANKID + "," +
                db.COLUMN_BANKNAME + "," + db.COLUMN_IFSC + "," + db.COLUMN_ACC_VER + ") VALUES ( ?, ?, ?, ?)"
        try {
            database.beginTransactionNonExclusive()
            val stmt = database.compileStatement(sql)
            for (i in banklist.indices) {
                // The "" + prefix turns a null ID into the text "null" instead of passing null to
                // bindString, which throws on null. Name and IFSC are bound without it, so a null
                // there throws and rolls back the whole batch.
                stmt.bindString(1, "" + banklist[i].bankid)
                stmt.bindString(2, banklist[i].banknm)
                stmt.bindString(3, banklist[i].ifsccode)
                stmt.bindString(4, "" + banklist[i].accountVerification)
                stmt.execute()
                // clearBindings resets the four slots before the next row reuses the statement.
                stmt.clearBindings()
            }
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            database.endTransaction()
            database.close()
        }
    }

    /**
     * Deletes every row of TABLE_NAME, because the where clause "1" matches all rows. A table that
     * does not exist is skipped without error.
     */
    fun DeleteAllRows(TABLE_NAME: String) {
        if (db.isTableExists(TABLE_NAME)) {
            val database = db.writableDatabase
            database.delete(TABLE_NAME, "1", null)
        }
    }

    /**
     * Runs a query on the readable database and returns its cursor, which the caller must close.
     * Despite its name, the last parameter is passed as orderBy, and groupBy and having are always
     * null. Any exception yields null.
     */
    fun GetDetail(
        TABLE_NAME: String?,
        projection: Array<String>,
        where: String?,
        agr: Array<String>?,
        _group: String?
    ): Cursor? {
        try {
            val database = db.readableDatabase
            // TABLE_NAME.toString() turns a null name into the text "null". That then fails as a
            // table name, and the catch makes the method return null.
            return database.query(TABLE_NAME.toString(), projection, where, agr, null, null, _group)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Fills the form from a recipient chosen in the search dialog, which it dismisses first. The
     * dialog must have been shown, or the !! throws.
     */
    override fun bankdetails(
        recepientBank: String?,
        recepientMob: String?,
        recepientAcNo: String?,
        recepientName: String?,
        recepientIFSC: String?
    ) {

        dialog_SearchBeneficiary!!.dismiss()

        // Matches by exact bank name against the loaded list, and the first match sets the bank
        // text and BankID. Without a match, the bank field and BankID keep their previous values.
        // For example, a result naming a bank absent from the list leaves BankID at "0", and
        // submit then refuses to send.
        for(i in PSBankGeSeArr!!.indices) {
            if(PSBankGeSeArr!![i].banknm==recepientBank.toString()) {
                bindingActivity.selectBank.setText(recepientBank)
                BankID=PSBankGeSeArr!![i].bankid.toString()
                break
            }
        }
        // These setText calls trigger resetVerify, so filling the form from a search result always
        // leaves verifyid at "0".
        bindingActivity.accno.setText(recepientAcNo)
        bindingActivity.recepientIfsc.setText(recepientIFSC)
        bindingActivity.recepientName.setText(recepientName)
    }

    /**
     * Creates a new dialog on every search and stores it in dialog_SearchBeneficiary so that
     * bankdetails can close it.
     */
    private fun SearchBeneficiary_dialog(recparraylist: ArrayList<SearchBeneficiaryGeSe>) {
        val context = this@PSAddBeneficiary
        dialog_SearchBeneficiary = Dialog(context, com.norvalia.R.style.DialogAnimation)

        val FilterRemitterAdptr = PSAdapterSearchBeneficiary(
            context,recparraylist
        )
        // Color.TRANSPARENT equals 0, so the second call sets the same transparent background as
        // the first.
        dialog_SearchBeneficiary!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog_SearchBeneficiary!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(0))
        // As with the OTP sheet, the window feature must be requested before setContentView.
        dialog_SearchBeneficiary!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_SearchBeneficiary!!.setContentView(R.layout.search_beneficiary_layout)
        dialog_SearchBeneficiary!!.setCancelable(true)
        val rv_airTellist = dialog_SearchBeneficiary!!.findViewById<RecyclerView>(R.id.rv_recparraylist)
        rv_airTellist.setLayoutManager(LinearLayoutManager(context))
        rv_airTellist.setItemAnimator(DefaultItemAnimator())
        rv_airTellist.setAdapter(FilterRemitterAdptr)



        dialog_SearchBeneficiary!!.show()
    }

    /**
     * Parses the DSB reply into SearchBeneficiaryGeSe rows and shows them in the dialog. An array
     * with no items still opens the dialog, empty.
     */
    private fun setSearchBeneficiary(mJsonResponse: JSONObject) {
        try {
            val opcode = mJsonResponse.getInt("STCODE")
            val optext = mJsonResponse.getString("STMSG")
            when (opcode) {
                0 -> {
                    val `object` = mJsonResponse.get("STMSG")
                    val PSSearchBeneficiaryArr = ArrayList<SearchBeneficiaryGeSe>()


                    if (`object` is JSONArray) {
                        val jsonarrayResult = mJsonResponse.getJSONArray("STMSG")

                        val length = jsonarrayResult.length()
                        for (i in 0 until length) {
                            val jsonobjectStatus = jsonarrayResult.getJSONObject(i)

                            val objs = SearchBeneficiaryGeSe()

                            objs.beneficiaryNM=jsonobjectStatus.getString("BN")
                            objs.beneficiaryBKN=jsonobjectStatus.getString("BKN")
                            objs.beneficiaryACN=jsonobjectStatus.getString("ACN")
                            objs.beneficiaryIFS=jsonobjectStatus.getString("IFS")
                            objs.beneficiaryVER=jsonobjectStatus.getString("VER")


                            PSSearchBeneficiaryArr.add(objs)
                        }
                    }
                    else {

                        // A single object becomes a one-row list. An STMSG that is not an object
                        // throws here and reaches the catch.
                        val jsonobjectStatus = mJsonResponse.getJSONObject("STMSG")

                        val objs = SearchBeneficiaryGeSe()

                        objs.beneficiaryNM=jsonobjectStatus.getString("BN")
                        objs.beneficiaryBKN=jsonobjectStatus.getString("BKN")
                        objs.beneficiaryACN=jsonobjectStatus.getString("ACN")
                        objs.beneficiaryIFS=jsonobjectStatus.getString("IFS")
                        objs.beneficiaryVER=jsonobjectStatus.getString("VER")

                        PSSearchBeneficiaryArr.add(objs)
                    }

                    SearchBeneficiary_dialog(PSSearchBeneficiaryArr)
                }

                else -> {
                    // A non-zero code shows STMSG, and no dialog is opened.
                    toastValidationMessage(this@PSAddBeneficiary, optext, com.norvalia.R.drawable.error)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            toastValidationMessage(
                this@PSAddBeneficiary,
                e.message.toString(),
                com.norvalia.R.drawable.error
            )
        }
    }

    /**
     * Exceptions thrown while sending are only printed. The user sees no message for them.
     */
    private fun SearchBeneficiary() {
        try {
            CommonWebservice(this@PSAddBeneficiary,
                "<REQTYPE>DSB</REQTYPE>" +
                        "<CM>"+PSSendMoney.Constvalue.strSenderMob+"</CM>" +
                        "<AN></AN>" +
                        "<CTN>PS_DMTBeneficiary</CTN>",
                "DMR_SearchBeneficiary", "DMRService.asmx", object : Websercall {

                    override fun websercallback(jsonObject: JSONObject) {
                        setSearchBeneficiary(jsonObject)
                    }
                })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()

        }

    }

}
