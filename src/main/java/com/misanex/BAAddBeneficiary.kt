/*
 * Runs the screen that adds a bank-account recipient for the sender mobile held in
 * BASendMoney.Constvalue. On create, the bank dropdown is filled from a local SQLite table. When
 * that table is empty, or the user taps the refresh text, the list comes from the server instead;
 * the reply replaces the table rows and rebuilds the adapter. Picking a bank sets BankID and the
 * IFSC, while verify and submit check the form and send XML request strings through
 * CommonWebservice, with replies handled in callbacks. A submit reply either opens an OTP bottom
 * sheet or fills constant.NEWRecpArrayList and finishes with RESULT_OK. A successful OTP reply
 * goes back through that same handler.
 */
package com.misanex

import android.app.Activity
import android.app.Dialog
import android.database.Cursor
import android.database.sqlite.SQLiteStatement
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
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
import com.misanex.Adapter.AdapterSearchBeneficiary
import com.misanex.Adapter.BABankDetailsAdapter
import com.misanex.BASendMoney.Constvalue
import com.misanex.BASendMoney.Constvalue.sAPIbankname
import com.misanex.BASendMoney.Constvalue.strSenderMob
import com.misanex.GetSet.BABankGeSe
import com.misanex.GetSet.BARecepientDetailGeSe
import com.misanex.GetSet.SearchBABeneficiaryGeSe
import com.misanex.Interface.AddbeneficiaryinfBA
import com.misanex.databinding.ActivityBaaddbeneficiaryBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements AddbeneficiaryinfBA so that bankdetails can copy a saved beneficiary from the search
 * dialog into the form.
 */
class BAAddBeneficiary : LocationActivity(), AddbeneficiaryinfBA {
    /**
     * In-memory bank list behind the dropdown. onCreate fills it from the cache, and
     * setBankListRes clears and refills it from the server. bankdetails searches it by bank name.
     */
    var NPPBankGeSeArr: ArrayList<BABankGeSe>? = null
    /**
     * Rebuilt each time the bank list is loaded. The dropdown's item click reads the chosen bank
     * from it by position.
     */
    var dadapter: BABankDetailsAdapter? = null
    /**
     * Held in a field so that bankdetails can dismiss the dialog after a beneficiary is picked.
     */
    var dialog_SearchBeneficiary: Dialog? = null
    /**
     * Held in a field so that the OTP submit callback can dismiss the sheet before handling a
     * successful reply.
     */
    var otpdialog: BottomSheetDialog? = null

    lateinit var bindingActivity: ActivityBaaddbeneficiaryBinding
    /**
     * Created with the activity as context. Each helper method opens its own database via
     * readableDatabase or writableDatabase.
     */
    var db = DatabaseHelper(this, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
    var OTPType = 1
    /**
     * "0" means no bank has been chosen yet, and both verify and submit refuse to send while it is
     * "0". It is set only by the dropdown click or by a name match in bankdetails.
     */
    var BankID = "0"
    /**
     * Set only by the dropdown item click, from the chosen bank's name.
     */
    var BankNM = ""

    /**
     * Static holder that outlives the activity. setbeneficiaryresponse clears and refills
     * NEWRecpArrayList just before finishing with RESULT_OK, so the caller can read the updated
     * recipients after the result arrives.
     */
    object constant {
        var NEWRecpArrayList: ArrayList<BARecepientDetailGeSe>? = ArrayList()
    }

    /**
     * Binds the layout and wires back handling. It then loads the cached bank list, or asks the
     * server when the cache is empty, and attaches the listeners for bank choice, verify, submit,
     * bank refresh and beneficiary search.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingActivity = ActivityBaaddbeneficiaryBinding.inflate(layoutInflater)
        setUpWithView(bindingActivity.root)
        // RESULT_CANCELED tells the caller that no recipient was added. The same listener serves
        // both the system back press and the toolbar arrow.
        val backr = object : BaseActivity.OnBackListener {
            override fun onBack() {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
        initBackPress(this@BAAddBeneficiary,backr,true)
        val headerText =
            resources.getString(R.string.lbl_addbeneficiary)
        useToolbar(headerText)
        imgbackarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { backr.onBack() }
        (bindingActivity.txtVerify).text = "A/c Verify Charge Rs. "+BASendMoney.Constvalue.verifycharge
        // Pre-fills the recipient mobile with the sender mobile; the user may overwrite it.
        bindingActivity.recepientMobile.setText(""+BASendMoney.Constvalue.strSenderMob)


        // Created before the cache read, so setBankListRes can clear and add to it even when the
        // cache turns out empty.
        NPPBankGeSeArr = ArrayList()
        try {
            val ssColumns = arrayOf(
                db.COLUMN_BANKID, db.COLUMN_BANKNAME, db.COLUMN_IFSC,
                db.COLUMN_ACC_VER
            )
            // Reads every cached bank row, sorted by bank id, with no filter.
            val c: Cursor? = GetDetail(
                db.sqtable_BABank, ssColumns, null, null,
                db.COLUMN_BANKID + " ASC"
            )
            // An empty cache triggers a server fetch. In that case the adapter is set later, in
            // setBankListRes, rather than here.
            if (c!!.count <= 0) {
                GetBankListServer()
            } else {
                if (c.moveToFirst()) {
                    do {
                        val pdo = BABankGeSe()
                        // Each column is looked up by name per row, so the column order in
                        // ssColumns does not matter.
                        val id = c.getString(c.getColumnIndex(db.COLUMN_BANKID))
                        pdo.bankid = id
                        val name = c.getString(c.getColumnIndex(db.COLUMN_BANKNAME))
                        pdo.banknm = name
                        val ifsc = c.getString(c.getColumnIndex(db.COLUMN_IFSC))
                        pdo.ifsccode = ifsc
                        val accountver = c.getString(c.getColumnIndex(db.COLUMN_ACC_VER))
                        pdo.accountVerification = accountver
                        NPPBankGeSeArr!!.add(pdo)
                    } while (c.moveToNext())
                }

                // The adapter is built only when the cache had rows. It wraps the same list object
                // that setBankListRes later refills.
                dadapter = BABankDetailsAdapter(
                    this@BAAddBeneficiary,
                    com.norvalia.R.layout.listview_raw,
                    NPPBankGeSeArr!!
                )
                (bindingActivity.selectBank).setAdapter(dadapter)
                // The value is in pixels and caps the popup height, so a long bank list scrolls
                // instead of covering the screen.
                bindingActivity.selectBank.dropDownHeight = 400
            }
            c.close()

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs even when reading fails. Later database work reopens the helper through
            // writableDatabase or readableDatabase.
            db.close()
        }
        // Choosing a bank sets BankNM and BankID, shows the name and fills the IFSC field with
        // that bank's IFSC code. It enables verify for any accountVerification other than "0": for
        // example, "1" enables the button and "0" disables it.
        bindingActivity.selectBank.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                if (dadapter?.getCount()!! >0) {
                    val data = dadapter?.getItem(position)
                    BankNM = data!!.banknm
                    BankID = data.bankid
                    (bindingActivity.selectBank).setText(data.banknm)
                    (bindingActivity.recepientIfsc).setText(data.ifsccode)
                    (bindingActivity.btnVerify).isEnabled=(data.accountVerification != "0")
                }
            }
        (bindingActivity.btnVerify).setOnClickListener { v->
            val accNo = (bindingActivity.accno).text.toString()
            val recepientIfsc = (bindingActivity.recepientIfsc).text.toString()
            val recepientName = (bindingActivity.recepientName).text.toString()
            val recepientMobile = (bindingActivity.recepientMobile).text.toString()
            if (bindingActivity.selectBank.text.toString().length == 0) {
                toastValidationMessage(
                    this@BAAddBeneficiary,
                    resources.getString(R.string.plsselectbank),
                    com.norvalia.R.drawable.error
                )
                (bindingActivity.selectBank).requestFocus()
                return@setOnClickListener
            }
            // Typing a bank name without picking it from the list leaves BankID at "0", so this
            // check stops the request even though the field has text.
            if (BankID == "0") {
                toastValidationMessage(
                    this@BAAddBeneficiary,
                    resources.getString(R.string.plsselectbank),
                    com.norvalia.R.drawable.error
                )
                (bindingActivity.selectBank).requestFocus()
                return@setOnClickListener
            }
            if (accNo.length == 0) {
                toastValidationMessage(
                    this@BAAddBeneficiary,
                    "Please Enter Account No",
                    com.norvalia.R.drawable.error
                )
                (bindingActivity.accno).requestFocus()
                return@setOnClickListener
            }
            // Only the length is checked. For example, "98765" is refused, while any 10 characters
            // pass.
            if (recepientMobile.length != 10) {
                toastValidationMessage(
                    this@BAAddBeneficiary,
                    "Please Enter Recipient Mobile No",
                    com.norvalia.R.drawable.error
                )
                (bindingActivity.recepientMobile).requestFocus()
                return@setOnClickListener
            }
            if (recepientIfsc.length == 0) {
                toastValidationMessage(
                    this@BAAddBeneficiary,
                    "Please Enter IFSC Code",
                    com.norvalia.R.drawable.error
                )
                (bindingActivity.recepientIfsc).requestFocus()
                return@setOnClickListener
            }
            try {
                // The request is an XML fragment. User-typed values pass through htmlEncode so
                // that <, > and & cannot break the tags. Sender mobile, BankID and sAPIbankname
                // are inserted unencoded.
                CommonWebservice(
                    this@BAAddBeneficiary, "<REQTYPE>BAVB</REQTYPE><CM>" + strSenderMob + "</CM><BN>" + TextUtils.htmlEncode(recepientName) + "</BN><BKID>" + BankID + "</BKID><ACNO>" + TextUtils.htmlEncode(accNo) + "</ACNO><IFSC>" + TextUtils.htmlEncode(recepientIfsc) + "</IFSC><BMN>" + TextUtils.htmlEncode(recepientMobile) + "</BMN><BNKPP>" + sAPIbankname + "</BNKPP>",
                    "BA_VerifyBeneficiary", "DMRService.asmx", object : Websercall {
                        override fun websercallback(result: JSONObject) {
                            // The reply is handled by setverifyresponse, which toasts the result
                            // and may fill in the recipient name.
                            setverifyresponse(result)
                        }
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        (bindingActivity.btnsumbit).setOnClickListener(View.OnClickListener { v->
            val accNo = (bindingActivity.accno).text.toString()
            val recepientIfsc = (bindingActivity.recepientIfsc).text.toString()
            val recepientName = (bindingActivity.recepientName).text.toString()
            val recepientMobile =(bindingActivity.recepientMobile).text.toString()
            if ((bindingActivity.selectBank).text.toString().length == 0) {
                toastValidationMessage(
                    this@BAAddBeneficiary,
                    resources.getString(R.string.plsselectbank),
                    com.norvalia.R.drawable.error
                )
                (bindingActivity.selectBank).requestFocus()
                return@OnClickListener
            }
            if (BankID == "0") {
                toastValidationMessage(
                    this@BAAddBeneficiary,
                    resources.getString(R.string.plsselectbank),
                    com.norvalia.R.drawable.error
                )
                (bindingActivity.selectBank).requestFocus()
                return@OnClickListener
            }
            if (accNo.length == 0) {
                toastValidationMessage(
                    this@BAAddBeneficiary,
                    "Please Enter Account No",
                    com.norvalia.R.drawable.error
                )
                (bindingActivity.accno).requestFocus()
                return@OnClickListener
            }
            if (recepientMobile.length != 10) {
                toastValidationMessage(
                    this@BAAddBeneficiary,
                    "Please Enter Recepient Mobile No",
                    com.norvalia.R.drawable.error
                )
                (bindingActivity.recepientMobile).requestFocus()
                return@OnClickListener
            }
            if (recepientIfsc.length == 0) {
                toastValidationMessage(
                    this@BAAddBeneficiary,
                    "Please Enter IFSC Code",
                    com.norvalia.R.drawable.error
                )
                (bindingActivity.recepientIfsc).requestFocus()
                return@OnClickListener
            }
            // The name is mandatory only for submit, since the add request carries it in the RNM
            // tag.
            if (recepientName.length == 0) {
                toastValidationMessage(
                    this@BAAddBeneficiary,
                    "Please Enter Recepient Name",
                    com.norvalia.R.drawable.error
                )
                (bindingActivity.recepientName).requestFocus()
                return@OnClickListener
            }
            try {
                // Uses the same escaping as the verify request, but sends the name and mobile in
                // RNM and RMNO tags.
                CommonWebservice(
                    this@BAAddBeneficiary, "<REQTYPE>BAAB</REQTYPE><CM>" + strSenderMob + "</CM><RNM>" + TextUtils.htmlEncode(recepientName) + "</RNM><BKID>" + BankID + "</BKID><ACNO>" + TextUtils.htmlEncode(accNo) + "</ACNO><IFSC>" + TextUtils.htmlEncode(recepientIfsc) + "</IFSC><RMNO>" + TextUtils.htmlEncode(recepientMobile) + "</RMNO><BNKPP>" + sAPIbankname + "</BNKPP>",
                    "BA_AddBeneficiary", "DMRService.asmx", object : Websercall {
                        override fun websercallback(result: JSONObject) {
                            // setbeneficiaryresponse decides whether an OTP step is needed or
                            // whether the activity can finish.
                            setbeneficiaryresponse(result)
                        }
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        (bindingActivity.txtUpbanklist).setOnClickListener{v-> GetBankListServer() }
        (bindingActivity.btnSearch).setOnClickListener{v-> SearchBeneficiary() }
    }

    /**
     * Asks the server for the saved beneficiaries of the current sender mobile. The request has an
     * empty AN tag and names BA_Beneficiary in CTN. The reply goes to setSearchBeneficiary.
     */
    private fun SearchBeneficiary() {
        try {
            CommonWebservice(
                this@BAAddBeneficiary,
                "<REQTYPE>DSB</REQTYPE><CM>" + strSenderMob + "</CM><AN></AN><CTN>BA_Beneficiary</CTN>",
                "DMR_SearchBeneficiary",
                "DMRService.asmx",
                object : Websercall {
                    override fun websercallback(result: JSONObject) {
                        setSearchBeneficiary(result)
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On STCODE 0, turns STMSG into a list of search results and opens the picker dialog; any
     * other code is shown as an error toast. getString throws when BN, BKN, ACN, IFS or VER is
     * missing, and the catch then shows the exception message as a toast.
     */
    private fun setSearchBeneficiary(strResponse: JSONObject) {
        try {
            val responcestatuscode = strResponse.getInt("STCODE")
            val responcemessage = strResponse.getString("STMSG")
            if (responcestatuscode == 0) {
                val job = strResponse["STMSG"]
                val recepientarray: ArrayList<SearchBABeneficiaryGeSe> = ArrayList()
                // STMSG can be a JSONArray or a single JSONObject, and both shapes are handled.
                // For example, a reply with one beneficiary as a plain object still yields a
                // one-item list.
                if (job is JSONArray) {
                    val jArr = strResponse.getJSONArray("STMSG")
                    for (i in 0 until jArr.length()) {
                        val jsonobject = jArr.getJSONObject(i)
                        val pdo = SearchBABeneficiaryGeSe()
                        val bnm = jsonobject.getString("BN")
                        pdo.beneficiaryNM = bnm
                        val bkn = jsonobject.getString("BKN")
                        pdo.beneficiaryBKN = bkn
                        val acn = jsonobject.getString("ACN")
                        pdo.beneficiaryACN = acn
                        val ifs = jsonobject.getString("IFS")
                        pdo.beneficiaryIFS = ifs
                        val ver = jsonobject.getString("VER")
                        pdo.beneficiaryVER = ver
                        recepientarray.add(pdo)
                    }
                } else {
                    val jsonobject = strResponse.getJSONObject("STMSG")
                    val pdo = SearchBABeneficiaryGeSe()
                    val bnm = jsonobject.getString("BN")
                    pdo.beneficiaryNM = bnm
                    val bkn = jsonobject.getString("BKN")
                    pdo.beneficiaryBKN = bkn
                    val acn = jsonobject.getString("ACN")
                    pdo.beneficiaryACN = acn
                    val ifs = jsonobject.getString("IFS")
                    pdo.beneficiaryIFS = ifs
                    val ver = jsonobject.getString("VER")
                    pdo.beneficiaryVER = ver
                    recepientarray.add(pdo)
                }
                // The dialog opens for any successful reply, including one whose array is empty.
                SearchBeneficiary_dialog(recepientarray)
            } else {
                toastValidationMessage(this@BAAddBeneficiary, responcemessage, com.norvalia.R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(
                this@BAAddBeneficiary,
                "" + e.message,
                com.norvalia.R.drawable.error
            )
        }
    }

    /**
     * Builds a fresh dialog on each search and replaces the field reference. The list uses a
     * vertical LinearLayoutManager over AdapterSearchBeneficiary.
     */
    private fun SearchBeneficiary_dialog(arrayList: ArrayList<SearchBABeneficiaryGeSe> ) {
        val mContext =this@BAAddBeneficiary
        dialog_SearchBeneficiary = Dialog(mContext, com.norvalia.R.style.DialogAnimation)
        dialog_SearchBeneficiary?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog_SearchBeneficiary?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Android requires requestWindowFeature before setContentView, so these two calls must
        // stay in this order.
        dialog_SearchBeneficiary?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_SearchBeneficiary?.setContentView(R.layout.basearch_beneficiary_layout)
        dialog_SearchBeneficiary?.setCancelable(true)
        val rv_recparraylist =
            dialog_SearchBeneficiary?.findViewById<View>(R.id.rv_recparraylist) as RecyclerView
        val adapterSearchBeneficiary =
            AdapterSearchBeneficiary(this@BAAddBeneficiary, arrayList)
        val mLayoutManager = LinearLayoutManager(mContext)
        rv_recparraylist.layoutManager = mLayoutManager
        rv_recparraylist.itemAnimator = DefaultItemAnimator()
        rv_recparraylist.adapter = adapterSearchBeneficiary
        dialog_SearchBeneficiary!!.show()
    }

    /**
     * Handles both the add reply and the OTP submit reply. On STCODE 0 with OTPREQ 1, it opens the
     * OTP sheet for the returned RNO. Otherwise it rebuilds NEWRecpArrayList from STMSG and
     * finishes with RESULT_OK. Any non-zero STCODE only shows STMSG as an error toast, leaving the
     * screen open.
     */
    internal fun setbeneficiaryresponse(strResponse: JSONObject) {
        try {
            val responcestatuscode = strResponse.getInt("STCODE")
            val responcemessage = strResponse.getString("STMSG")
            if (responcestatuscode == 0) {
                // getInt throws if OTPREQ is absent, and the catch then shows the exception
                // message instead of finishing.
                val OTPREQ = strResponse.getInt("OTPREQ")
                OTPType = 1
                if (OTPREQ == 1) {
                    // RNO identifies the pending recipient. The OTP sheet sends it back in both
                    // the resend and the submit requests.
                    val newRecpNo = strResponse.getString("RNO")
                    OTPType = 1
                    showOTPBottomSheetDialog(newRecpNo)
                } else {
                    val responce = strResponse["STMSG"]
                    // Cleared first so that the shared list holds only the recipients from this
                    // reply.
                    constant.NEWRecpArrayList?.clear()
                    if (responce is JSONArray) {
                        val jArr = strResponse.getJSONArray("STMSG")
                        for (i in 0 until jArr.length()) {
                            val jsonobject = jArr.getJSONObject(i)
                            val pdo = BARecepientDetailGeSe()
                            val rno = jsonobject.getString("RNO")
                            pdo.r_no = rno
                            // RID is optional. Every other key here is required, and a missing one
                            // throws into the catch below, which shows a toast and keeps the
                            // screen open.
                            if (jsonobject.has("RID")) {
                                val rid = jsonobject.getString("RID")
                                pdo.r_id = rid
                            }
                            val rnm = jsonobject.getString("RNM")
                            pdo.r_name = rnm
                            val rmo = jsonobject.getString("RMNO")
                            pdo.r_mobno = rmo
                            val rbn = jsonobject.getString("RBNM")
                            pdo.r_bank = rbn
                            val ift = jsonobject.getString("RIFSC")
                            pdo.r_ifsc = ift
                            val ano = jsonobject.getString("RACNO")
                            pdo.r_acno = ano
                            // ASTATUS and VERIFY are read as ints, so a non-numeric value throws
                            // into the catch.
                            val api_status = jsonobject.getInt("ASTATUS")
                            pdo.r_api_status = api_status
                            val verifyTrnStatus = jsonobject.getInt("VERIFY")
                            pdo.r_verify = verifyTrnStatus
                            constant.NEWRecpArrayList?.add(pdo)
                        }
                    } else if (responce is JSONObject) {
                        val jsonobject = strResponse.getJSONObject("STMSG")
                        val pdo = BARecepientDetailGeSe()
                        val rno = jsonobject.getString("RNO")
                        pdo.r_no = rno
                        if (jsonobject.has("RID")) {
                            val rid = jsonobject.getString("RID")
                            pdo.r_id = rid
                        }
                        val rnm = jsonobject.getString("RNM")
                        pdo.r_name = rnm
                        val rmo = jsonobject.getString("RMNO")
                        pdo.r_mobno = rmo
                        val rbn = jsonobject.getString("RBNM")
                        pdo.r_bank = rbn
                        val ift = jsonobject.getString("RIFSC")
                        pdo.r_ifsc = ift
                        val ano = jsonobject.getString("RACNO")
                        pdo.r_acno = ano
                        val api_status = jsonobject.getInt("ASTATUS")
                        pdo.r_api_status = api_status
                        val verifyTrnStatus = jsonobject.getInt("VERIFY")
                        pdo.r_verify = verifyTrnStatus
                        constant.NEWRecpArrayList?.add(pdo)
                    }
                    // RESULT_OK is set before finish, so the caller receives it along with the
                    // filled NEWRecpArrayList.
                    setResult(RESULT_OK)
                    finish()
                }
            } else {
                toastValidationMessage(this@BAAddBeneficiary, responcemessage, com.norvalia.R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(
                this@BAAddBeneficiary,
                "" + e.message,
                com.norvalia.R.drawable.error
            )
        }
    }

    /**
     * On STCODE 0, shows STMSG as a success toast. When the reply's RNM is not empty, it also
     * overwrites the recipient name field with it. A non-zero STCODE only shows STMSG as an error.
     */
    internal fun setverifyresponse(strResponse: JSONObject) {
        try {
            val responcestatuscode = strResponse.getInt("STCODE")
            val responcemessage = strResponse.getString("STMSG")
            if (responcestatuscode == 0) {
                toastValidationMessage(
                    this@BAAddBeneficiary,
                    strResponse.getString("STMSG"),
                    com.norvalia.R.drawable.succes
                )
                val rnm = strResponse.getString("RNM")
                if ((rnm != "")) bindingActivity.recepientName.setText(
                    strResponse.getString(
                        "RNM"
                    )
                )
            } else {
                toastValidationMessage(this@BAAddBeneficiary, responcemessage, com.norvalia.R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(
                this@BAAddBeneficiary,
                "" + e.message,
                com.norvalia.R.drawable.error
            )
        }
    }

    /**
     * Sends a bank-list request with no parameters. It is called from onCreate when the cache is
     * empty and from the refresh text. The reply goes to setBankListRes.
     */
    private fun GetBankListServer() {
        try {
            CommonWebservice(
                this@BAAddBeneficiary, "<REQTYPE>BAGBL</REQTYPE>", "BA_GetBankList", "DMRService.asmx",
                object : Websercall {
                    override fun websercallback(result: JSONObject) {
                        setBankListRes(result)
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On STCODE 0, refills NPPBankGeSeArr from STMSG, which may be an array or a single object. It
     * then replaces every row of the bank table with that list and binds a new adapter to the
     * dropdown. Any non-zero code only shows STMSG as a toast.
     */
    private fun setBankListRes(strResponse: JSONObject) {
        try {
            val responcestatuscode = strResponse.getInt("STCODE")
            val responcemessage = strResponse.getString("STMSG")
            if (responcestatuscode == 0) {
                val job = strResponse["STMSG"]
                // Clearing the list first keeps the old banks from being mixed with the new reply.
                if (NPPBankGeSeArr!!.size > 0) NPPBankGeSeArr?.clear()
                if (job is JSONArray) {
                    val jArr = strResponse.getJSONArray("STMSG")
                    for (i in 0 until jArr.length()) {
                        val jsonobject = jArr.getJSONObject(i)
                        val pdo = BABankGeSe()
                        val bankid = jsonobject.getString("BANKID")
                        pdo.bankid = bankid
                        val banknm = jsonobject.getString("BANKNAME")
                        pdo.banknm = banknm
                        val ifsccode = jsonobject.getString("MASTERIFSC")
                        pdo.ifsccode = ifsccode
                        val accountVerification = jsonobject.getString("ACCVERIFY")
                        pdo.accountVerification = accountVerification
                        NPPBankGeSeArr!!.add(pdo)
                    }
                } else {
                    val jsonobject = strResponse.getJSONObject("STMSG")
                    val pdo = BABankGeSe()
                    val bankid = jsonobject.getString("BANKID")
                    pdo.bankid = bankid
                    val banknm = jsonobject.getString("BANKNAME")
                    pdo.banknm = banknm
                    val ifsccode = jsonobject.getString("MASTERIFSC")
                    pdo.ifsccode = ifsccode
                    val accountVerification = jsonobject.getString("ACCVERIFY")
                    pdo.accountVerification = accountVerification
                    NPPBankGeSeArr!!.add(pdo)
                }
                // Deleting before inserting makes the table mirror the reply exactly, with no
                // duplicate rows from earlier downloads.
                DeleteAllRows(db.sqtable_BABank)
                insertNPPBank(db.sqtable_BABank, NPPBankGeSeArr!!)
                dadapter = BABankDetailsAdapter(
                    this@BAAddBeneficiary,
                    com.norvalia.R.layout.listview_raw,
                    NPPBankGeSeArr!!
                )
                // A new adapter is bound here because onCreate does not create one when the cache
                // was empty.
                bindingActivity.selectBank.setAdapter(dadapter)
            } else {
                toastValidationMessage(this@BAAddBeneficiary,responcemessage, com.norvalia.R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(
                this@BAAddBeneficiary,
                "" + e.message,
                com.norvalia.R.drawable.error
            )
        }
    }

    /**
     * Shows a six-box OTP sheet for the pending recipient number newRecpNo. Resend and submit both
     * send that number with the trimmed sender mobile. A successful submit dismisses the sheet and
     * passes the reply to setbeneficiaryresponse.
     */
    private fun showOTPBottomSheetDialog(newRecpNo: String) {
        otpdialog = BottomSheetDialog(
            this@BAAddBeneficiary,
            com.norvalia.R.style.AppBottomSheetDialogTheme
        )
        otpdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        otpdialog!!.setContentView(R.layout.activity_baotpdialog)
        val otp1 =
            otpdialog!!.findViewById<View>(R.id.otp1) as EditText
        val otp2 =
            otpdialog!!.findViewById<View>(R.id.otp2) as EditText
        val otp3 =
            otpdialog!!.findViewById<View>(R.id.otp3) as EditText
        val otp4 =
            otpdialog!!.findViewById<View>(R.id.otp4) as EditText
        val otp5 =
            otpdialog!!.findViewById<View>(R.id.otp5) as EditText
        val otp6 =
            otpdialog!!.findViewById<View>(R.id.otp6) as EditText
        val txt_otp =
            otpdialog!!.findViewById<View>(R.id.OTPTxt) as TextView
        val txt_ResendOtp = otpdialog!!.findViewById<View>(R.id.resendOTPTxt) as TextView
        val btn_comsumbit =
            otpdialog!!.findViewById<View>(R.id.btn_comsumbit) as Button
        // Moves focus between the OTP digit fields as they are filled or cleared
        otp1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp1.text.toString().length == 1) otp2.requestFocus()
            }
        })
        otp2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val length = otp2.text.toString().length
                if (length == 1) otp3.requestFocus() else if (length == 0) otp1.requestFocus()
            }
        })
        otp3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val length = otp3.text.toString().length
                if (length == 1) otp4.requestFocus() else if (length == 0) otp2.requestFocus()
            }
        })
        otp4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val length = otp4.text.toString().length
                if (length == 1) otp5.requestFocus() else if (length == 0) otp3.requestFocus()
            }
        })
        otp5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val length = otp5.text.toString().length
                if (length == 1) otp6.requestFocus() else if (length == 0) otp4.requestFocus()
            }
        })
        otp6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val length = otp6.text.toString().length
                if (length == 1) {
                    val imm = this@BAAddBeneficiary.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(otp6.windowToken, 0)
                } else if (length == 0) {
                    otp5.requestFocus()
                }
            }
        })
        txt_otp.text = resources.getString(R.string.add_otp)
        // Resend reads STCODE with optInt and a default of -100, so a reply without STCODE is
        // handled the same as -100.
        txt_ResendOtp.setOnClickListener { v->
            try {
                CommonWebservice(
                    this@BAAddBeneficiary,
                    "<REQTYPE>BAROTP</REQTYPE><CM>" + strSenderMob.trim() + "</CM><RNO>" + newRecpNo.trim() + "</RNO>",
                    "BA_ResendROTP",
                    "DMRService.asmx",
                    object : Websercall {
                        override fun websercallback(result: JSONObject) {
                            val responecode = result.optInt("STCODE", -100)
                            val message = result.optString("STMSG", "")
                            // For example, STCODE 5 shows STMSG as an error, a missing STCODE or
                            // -100 opens Exit_Confirmation, and 0 shows STMSG as a success toast.
                            if ((responecode != 0) && (responecode != -100)) {
                                toastValidationMessage(
                                    this@BAAddBeneficiary,
                                    message,
                                    com.norvalia.R.drawable.error
                                )
                            } else if (responecode == -100) {
                                Exit_Confirmation(this@BAAddBeneficiary)
                            } else {
                                toastValidationMessage(
                                    this@BAAddBeneficiary,
                                    message,
                                    com.norvalia.R.drawable.succes
                                )
                            }
                        }
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Joins the six boxes in order into one string. For example, boxes 1, 2, 3 filled and the
        // rest empty give "123", which is sent as it is.
        btn_comsumbit .setOnClickListener { v->
            val f_otp1 = otp1.text
            val f_otp2 = otp2.text
            val f_otp3 = otp3.text
            val f_otp4 = otp4.text
            val f_otp5 = otp5.text
            val f_otp6 = otp6.text
            val OTPNUMBER = "" + f_otp1 + f_otp2 + f_otp3 + f_otp4 + f_otp5 + f_otp6
            // Only fully empty input is refused here; partially filled codes reach the server.
            if (OTPNUMBER.length == 0) {
                toastValidationMessage(
                    this@BAAddBeneficiary,
                    resources.getString(com.norvalia.R.string.plsslctcmplnt),
                    com.norvalia.R.drawable.error
                )
                otp1.requestFocus()
                return@setOnClickListener
            }
            try {
                CommonWebservice(
                    this@BAAddBeneficiary,
                    "<REQTYPE>BASABOTP</REQTYPE><CM>" + strSenderMob.trim() + "</CM><RNO>" + newRecpNo.trim() + "</RNO><OTP>" + TextUtils.htmlEncode(OTPNUMBER.trim()) + "</OTP>",
                    "BA_SubmitABOTP",
                    "DMRService.asmx",
                    object : Websercall {
                        override fun websercallback(result: JSONObject) {
                            // STCODE is read with optString, so a numeric -1 comes back as "-1"
                            // and still matches. A missing STCODE gives "" and is treated as an
                            // error.
                            val getstatuscode = result.optString("STCODE", "")
                            val getMSG = result.optString("STMSG", "")
                            // Invalid OTP: clearing each box fires that box's watcher and its
                            // backward focus move. The final requestFocus then leaves the cursor
                            // in the first box.
                            if ((getstatuscode == "-1")) {
                                toastValidationMessage(
                                    this@BAAddBeneficiary,
                                    resources.getString(R.string.invalidotp),
                                    com.norvalia.R.drawable.error
                                )
                                otp1.setText("")
                                otp2.setText("")
                                otp3.setText("")
                                otp4.setText("")
                                otp5.setText("")
                                otp6.setText("")
                                otp1.requestFocus()
                            } else if ((getstatuscode == "-100")) {
                                Exit_Confirmation(this@BAAddBeneficiary)
                            } else if ((getstatuscode == "0")) {
                                // A successful OTP closes the sheet; the reply's recipient list
                                // then fills NEWRecpArrayList and closes the activity with RESULT_OK.
                                otpdialog!!.dismiss()
                                setbeneficiaryresponse(result)
                            } else {
                                toastValidationMessage(
                                    this@BAAddBeneficiary,
                                    getMSG,
                                    com.norvalia.R.drawable.error
                                )
                            }
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        otpdialog!!.show()
    }

    /**
     * Copies a beneficiary picked in the search dialog into the form and closes the dialog.
     * Account number, IFSC and name are always filled. The bank field and BankID change only when
     * a cached bank has exactly the same name.
     */
    override fun bankdetails(
        recepientBank: String?,
        recepientMob: String?,
        recepientAcNo: String?,
        recepientName: String?,
        recepientIFSC: String?
    ) {
        dialog_SearchBeneficiary!!.dismiss()
        val recplist = NPPBankGeSeArr
        val listrow = recplist!!.size
        for (i in 0 until listrow) {
            val sBNo = recplist[i].banknm.toString()
            // The match is exact and case-sensitive, so a name differing only by a trailing space
            // finds nothing. BankID then keeps its previous value, possibly "0".
            if (sBNo == recepientBank.toString()) {
                bindingActivity.selectBank.setText(recepientBank)
                BankID = recplist[i].bankid
                break
            }
        }
        bindingActivity.accno.setText(recepientAcNo)
        bindingActivity.recepientIfsc.setText(recepientIFSC)
        bindingActivity.recepientName.setText(recepientName)
    }

    //BANK
    fun insertNPPBank(table: String, banklist: ArrayList<BABankGeSe>) {
        var insertStmt: SQLiteStatement? = null
        val database = db.writableDatabase
        // Four placeholders bound by position: 1 bank id, 2 name, 3 IFSC, 4 account-verification
        // flag.
        val insertStatement = ("INSERT INTO " + table + " ( " + db.COLUMN_BANKID + "," + db.COLUMN_BANKNAME
                + "," + db.COLUMN_IFSC + "," + db.COLUMN_ACC_VER + ") VALUES ( ?, ?, ?, ?)")

        try {
            database.beginTransactionNonExclusive()
            insertStmt = database.compileStatement(insertStatement)
            for (i in banklist.indices) {
                // The empty-string prefix makes the value a String, as bindString requires a
                // non-null argument.
                insertStmt.bindString(1, "" + banklist[i].bankid)
                insertStmt.bindString(2, banklist[i].banknm)
                insertStmt.bindString(3, banklist[i].ifsccode)
                insertStmt.bindString(4, "" + banklist[i].accountVerification)
                insertStmt.execute()
                // Resets the bindings so that no value from one row carries into the next.
                insertStmt.clearBindings()
            }
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            insertStmt?.close()
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise it
            // rolls back. It must run before the database is closed.
            database.endTransaction()
            database.close()
        }
    }

    /**
     * Empties table TABLE_NAME and returns without action when the table does not exist. The where
     * clause "1" matches every row.
     */
    fun DeleteAllRows(TABLE_NAME: String) {
        if (!db.isTableExists(TABLE_NAME)) {
            return
        }
        val database = db.writableDatabase
        database.delete(TABLE_NAME, "1", null)
    }

    /**
     * Thin wrapper over SQLiteDatabase.query with no grouping or having clause. It returns null
     * when the query throws. The caller owns the returned cursor and must close it.
     */
    fun GetDetail(
        table: String?, projection: Array<String>,
        selection: String?, selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor? {
        try {
            // Inside its own initializer, the local db still refers to the helper property,
            // because the local name is not yet in scope.
            val db = db.readableDatabase
            return db.query(
                table.toString(), projection, selection, selectionArgs, null, null,
                sortOrder
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
