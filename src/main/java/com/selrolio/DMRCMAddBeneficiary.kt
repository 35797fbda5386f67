/*
 * Lets a user add a bank beneficiary for the current sender. onCreate fills a bank dropdown from
 * the local SQLite bank table. When that table is empty, it calls the server instead, and the
 * reply is also written back into the table. Picking a bank sets BankID and the IFSC field. The
 * verify and submit buttons each check the form and send an XML request through CommonWebservice,
 * whose callbacks pass replies to setverifyresponse or setbeneficiaryresponse. An add reply can
 * open an OTP bottom sheet whose submit loops back into setbeneficiaryresponse, which fills
 * constant.NEWRecpArrayList and finishes with RESULT_OK or RESULT_CANCELED. A separate search
 * shows earlier beneficiaries in a dialog, and bankdetails copies a chosen one into the form.
 */
package com.selrolio

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.selrolio.Adapter.DMRCMAdapterSearchBeneficiary
import com.selrolio.Adapter.DMRCMBankDetailsAdapter
import com.selrolio.DMRCMSendMoney.Constvalue
import com.selrolio.GetSet.DMRCMBankGeSe
import com.selrolio.GetSet.DMRCMRecepientDetailGeSe
import com.selrolio.GetSet.DMRCMSearchBeneficiaryGeSe
import com.selrolio.Interface.DMRCMAddbeneficiaryinf
import com.selrolio.databinding.ActivityDmrcmaddbeneficiaryBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.json.JSONArray
import org.json.JSONObject

/**
 * Screen that adds a beneficiary for the sender held in DMRCMSendMoney.Constvalue.strSenderMob. The bank list
 * comes from the local table when it has rows; otherwise it is fetched from the server. Adding can
 * end directly or go through an OTP step first.
 */
class DMRCMAddBeneficiary : LocationActivity(),DMRCMAddbeneficiaryinf {
    /**
     * Opened with the app name and database version held in CommonGeSe. onCreate closes it after
     * the first read, and the later helpers reopen it through readableDatabase or
     * writableDatabase.
     */
    var db: DatabaseHelper = DatabaseHelper(this, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
    /**
     * Stays null until an add reply asks for an OTP. setbeneficiaryresponse dismisses it with ?.,
     * so the path without an OTP step is unaffected.
     */
    var otpdialog: BottomSheetDialog? = null
    var OTPType:Int=1
    /**
     * Backs the bank dropdown adapter. onCreate sets it to an empty list before anything reads it,
     * and setBankListRes clears and refills that same instance rather than replacing it.
     */
    var DMRCMBankGeSeArr: ArrayList<DMRCMBankGeSe>? = null
    /**
     * Replaced each time a bank list is loaded. The item click listener reads it with !!, so it
     * must be set before an item in the dropdown can be picked.
     */
    var dadapter: DMRCMBankDetailsAdapter?=null
    /**
     * "0" means no bank has been picked, and both buttons refuse to send while it holds that
     * value. Only an item click or a name match in bankdetails changes it, so typing into the bank
     * field alone leaves it at "0".
     */
    var BankID: String = "0"
    var BankNM: String = ""
    /**
     * Built by SearchBeneficiary_dialog. bankdetails dismisses it with !!, so the search dialog
     * must have been shown before that callback runs.
     */
    var dialog_SearchBeneficiary: Dialog? = null


    /**
     * Because this is a Kotlin object, the list lives on after this activity finishes. Code that
     * reads it after the result comes back sees the recipients from the last add reply.
     */
    object constant{
        var NEWRecpArrayList: ArrayList<DMRCMRecepientDetailGeSe>? = ArrayList()
    }

    /**
     * Assigned first thing in onCreate. Every listener and response handler reads its views
     * through this binding.
     */
    lateinit var bindingActivity:ActivityDmrcmaddbeneficiaryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingActivity = ActivityDmrcmaddbeneficiaryBinding.inflate(layoutInflater)
        setUpWithView(bindingActivity.root)

        // Sets RESULT_CANCELED before finishing, so leaving the screen by back press or by the
        // toolbar arrow never reports a successful add.
        val backPress: BaseActivity.OnBackListener = object : BaseActivity.OnBackListener {
            override fun onBack() {
                setResult(RESULT_CANCELED)
                finish()
            }
        }
        initBackPress(this, backPress, true)

        val Popup: String =resources.getString(R.string.lbl_addbeneficiary);
        useToolbar(Popup);
        imgbackarrow = findViewById(com.norvalia.R.id.img_backarrow)
        imgbackarrow!!.setOnClickListener { backPress.onBack() }


        //setUpComponents
        bindingActivity.recepientMobile.setText("${DMRCMSendMoney.Constvalue.strSenderMob}")
        // The recipient mobile field set just above starts as the sender's own number. The
        // 10-digit check in both buttons therefore passes unless the user edits it.
        bindingActivity.txtVerify.setText("A/c Verify Charge Rs. ${DMRCMSendMoney.Constvalue.verifycharge}")

        DMRCMBankGeSeArr = ArrayList()
        try {
            val projection = arrayOf(db.COLUMN_BANKID, db.COLUMN_BANKNAME, db.COLUMN_IFSC,db.COLUMN_ACC_VER)
            // Rows are sorted by bank id, ascending. GetDetail returns null on a query error; the
            // !! on the next line then throws into the catch below, and no adapter is set on the
            // dropdown.
            val cursor: Cursor? = GetDetail(db.sqtable_DMRCMBank, projection, null, null, db.COLUMN_BANKID + " ASC")
            val cnt = cursor!!.count
            // A count of zero means nothing is cached, so the list comes from the server.
            // setBankListRes then fills the dropdown and stores the rows for the next visit.
            if (cnt > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        val bnk = DMRCMBankGeSe()
                        bnk.bankid = cursor.getString(cursor.getColumnIndex(db.COLUMN_BANKID))
                        bnk.banknm = cursor.getString(cursor.getColumnIndex(db.COLUMN_BANKNAME))
                        bnk.ifsccode = cursor.getString(cursor.getColumnIndex(db.COLUMN_IFSC))
                        bnk.accountVerification = cursor.getString(cursor.getColumnIndex(db.COLUMN_ACC_VER))
                        DMRCMBankGeSeArr!!.add(bnk)
                    } while (cursor.moveToNext())
                }

                dadapter = DMRCMBankDetailsAdapter(this,
                    com.norvalia.R.layout.listview_raw, DMRCMBankGeSeArr!!)

                bindingActivity.selectBank.setAdapter(dadapter)
                // Caps the drop-down at 45% of the full screen height; for example, a 2000 px tall
                // screen gives a 900 px list. Only this local-cache path sets the height.
                bindingActivity.selectBank.setDropDownHeight((Resources.getSystem().displayMetrics.heightPixels * 0.45f).toInt())
            } else {
                // BankListServer
                GetBankListServer()
            }
            cursor.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            // Runs after either branch. The later writes in setBankListRes reopen the helper
            // through writableDatabase.
            db.close()
        }

        bindingActivity.selectBank.onItemClickListener=
            AdapterView.OnItemClickListener { parent, arg1, pos, id ->
                if (dadapter!!.getCount() > 0) {
                    // pos indexes the adapter's items, so the chosen bank's id and IFSC come from
                    // the same DMRCMBankGeSe entry.
                    val item: DMRCMBankGeSe? = dadapter!!.getItem(pos)
                    BankNM = item!!.banknm!!
                    BankID = item.bankid!!
                    bindingActivity.selectBank.setText(item.banknm)
                    bindingActivity.recepientIfsc.setText(item.ifsccode)
                    // Verify is enabled for any value other than "0". For example, "1" enables it
                    // and "0" disables it.
                    bindingActivity.btnVerify.isEnabled = (item.accountVerification!="0")
                }
            }

        // Checks bank, account number, mobile and IFSC, but not the name. A successful verify
        // reply can fill in the name field itself.
        bindingActivity.btnVerify.setOnClickListener {
            val AccountNo: String= bindingActivity.accno.getText().toString()
            val IFSCCode: String= bindingActivity.recepientIfsc.getText().toString();
            val BeneficaryName: String= bindingActivity.recepientName.getText().toString();
            val BeneficaryMobile: String= bindingActivity.recepientMobile.getText().toString();
            // This check catches an empty bank field. The BankID check below catches text typed in
            // without picking a bank from the list.
            if (bindingActivity.selectBank.text.toString().length === 0) {
                val plsselectbank: String= resources.getString(R.string.plsselectbank);
                toastValidationMessage(this, plsselectbank, com.norvalia.R.drawable.error)
                bindingActivity.selectBank.requestFocus()
                return@setOnClickListener
            }
            if (BankID == "0") {
                val plsselectbank: String= resources.getString(R.string.plsselectbank);
                toastValidationMessage(this, plsselectbank, com.norvalia.R.drawable.error)
                bindingActivity.selectBank.requestFocus()
                return@setOnClickListener
            }
            if (AccountNo.length===0) {
                toastValidationMessage(this, "Please Enter Account No", com.norvalia.R.drawable.error)
                bindingActivity.accno.requestFocus()
                return@setOnClickListener
            }
            // Requires exactly ten characters; "98765" and an eleven-character entry are both
            // rejected. Only the length is checked, not that the characters are digits.
            if (BeneficaryMobile.length!==10) {

                toastValidationMessage(this, "Please Enter Recepient Mobile No", com.norvalia.R.drawable.error)
                bindingActivity.recepientMobile.requestFocus()
                return@setOnClickListener
            }

            if (IFSCCode.length===0) {
                toastValidationMessage(this, "Please Enter IFSC Code", com.norvalia.R.drawable.error)
                bindingActivity.recepientIfsc.requestFocus()
                return@setOnClickListener
            }


            try {
                // htmlEncode escapes the user-typed fields, so characters such as < or & cannot
                // break the tag structure. The sender mobile, BankID, SPTP and location values are
                // inserted as they are. Here the tags are BN and BMN, while the add request uses
                // RNM and RMNO.
                val strXml = ("<REQTYPE>DMRVB</REQTYPE><CM>" + DMRCMSendMoney.Constvalue.strSenderMob + "</CM><BN>" + TextUtils.htmlEncode(BeneficaryName) +
                        "</BN><BKID>" + BankID + "</BKID><ACNO>" + TextUtils.htmlEncode(AccountNo) +
                        "</ACNO><IFSC>" + TextUtils.htmlEncode(IFSCCode) + "</IFSC><BMN>" + TextUtils.htmlEncode(BeneficaryMobile) +
                        "</BMN><SPTP>" + SPTP + "</SPTP><TMOD>APP" +
                        "</TMOD><BNKPP>"+DMRCMSendMoney.Constvalue.sAPIbankname+"</BNKPP><LT>" + CommonGeSe.GeSe.latitude +
                        "</LT><LG>" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>")

                // The reply goes to setverifyresponse, which shows the server message and may fill
                // in the beneficiary name.
                CommonWebservice(this,strXml,
                    "DMRCMN_VerifyBeneficiary", "AppService.asmx", object :
                        Websercall {
                        override fun websercallback(response: JSONObject) {
                            setverifyresponse(response)
                        }
                    })
            }
            catch (e: Exception){
                e.printStackTrace();
            }

        }


        // Repeats the verify checks in the same order, then also requires a name before sending
        // the add request.
        bindingActivity.btnsumbit.setOnClickListener {

            val AccountNo: String= bindingActivity.accno.getText().toString()
            val IFSCCode: String= bindingActivity.recepientIfsc.getText().toString();
            val BeneficaryName: String= bindingActivity.recepientName.getText().toString();
            val BeneficaryMobile: String= bindingActivity.recepientMobile.getText().toString();
            if (bindingActivity.selectBank.text.toString().length === 0) {
                val plsselectbank: String= resources.getString(R.string.plsselectbank);
                toastValidationMessage(this, plsselectbank, com.norvalia.R.drawable.error)
                bindingActivity.selectBank.requestFocus()
                return@setOnClickListener
            }
            if (BankID == "0") {
                val plsselectbank: String= resources.getString(R.string.plsselectbank);
                toastValidationMessage(this, plsselectbank, com.norvalia.R.drawable.error)
                bindingActivity.selectBank.requestFocus()
                return@setOnClickListener
            }
            if (AccountNo.length===0) {
                toastValidationMessage(this, "Please Enter Account No", com.norvalia.R.drawable.error)
                bindingActivity.accno.requestFocus()
                return@setOnClickListener
            }
            if (BeneficaryMobile.length!==10) {

                toastValidationMessage(this, "Please Enter Recepient Mobile No", com.norvalia.R.drawable.error)
                bindingActivity.recepientMobile.requestFocus()
                return@setOnClickListener
            }

            if (IFSCCode.length===0) {
                toastValidationMessage(this, "Please Enter IFSC Code", com.norvalia.R.drawable.error)
                bindingActivity.recepientIfsc.requestFocus()
                return@setOnClickListener
            }

            if (BeneficaryName.length===0) {
                toastValidationMessage(this, "Please Enter Recepient Name", com.norvalia.R.drawable.error)
                bindingActivity.recepientName.requestFocus()
                return@setOnClickListener
            }

            try {
                // The DMRAB request carries the same account fields as the verify request, but
                // with no TMOD tag.
                val strXml = ("<REQTYPE>DMRAB</REQTYPE><CM>" + DMRCMSendMoney.Constvalue.strSenderMob + "</CM><RNM>" + TextUtils.htmlEncode(BeneficaryName) +
                        "</RNM><BKID>" + BankID + "</BKID><ACNO>" + TextUtils.htmlEncode(AccountNo) +
                        "</ACNO><IFSC>" + TextUtils.htmlEncode(IFSCCode) + "</IFSC><RMNO>" + TextUtils.htmlEncode(BeneficaryMobile) +
                        "</RMNO><SPTP>" + SPTP +
                        "</SPTP><BNKPP>"+DMRCMSendMoney.Constvalue.sAPIbankname+"</BNKPP><LT>" + CommonGeSe.GeSe.latitude +
                        "</LT><LG>" + CommonGeSe.GeSe.longitude + "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>")

                // setbeneficiaryresponse either opens the OTP sheet or finishes the activity with
                // the parsed recipient list.
                CommonWebservice(this,strXml,
                    "DMRCMN_AddBeneficiary", "AppService.asmx", object :
                        Websercall {
                        override fun websercallback(response: JSONObject) {
                            setbeneficiaryresponse(response)
                        }
                    })
            }
            catch (e: Exception){
                e.printStackTrace();
            }

        }

        // Forces a server fetch even when the local table has rows. The reply replaces both the
        // cached rows and the dropdown contents.
        bindingActivity.txtUpbanklist.setOnClickListener {
            GetBankListServer()
        }

        bindingActivity.btnSearch.setOnClickListener {
            SearchBeneficiary()
        }
    }

    /**
     * Sends a DSB request for the sender with an empty AN tag and a fixed CTN value. The reply is
     * passed to setSearchBeneficiary.
     */
    private fun SearchBeneficiary() {
        try {
            val strXml = ("<REQTYPE>DSB</REQTYPE><CM>" + DMRCMSendMoney.Constvalue.strSenderMob + "</CM><AN></AN><CTN>DMRCM_Beneficiary</CTN>")

            CommonWebservice(this,strXml,
                "DMR_SearchBeneficiary", "DMRService.asmx", object :
                    Websercall {
                    override fun websercallback(response: JSONObject) {
                       setSearchBeneficiary(response)
                    }
                })
        }
        catch (e: Exception){
            e.printStackTrace();
        }
    }

    /**
     * STMSG may arrive as an array or as a single object; both are turned into one list, and a
     * single object gives a one-item list. A non-zero STCODE shows STMSG as an error. Any parse
     * exception, such as a missing BN key, shows its message and opens no dialog.
     */
    private fun setSearchBeneficiary(response: JSONObject?) {
        var STCODE: Int? = -1
        var STMSG: String? = ""
        try {
            STCODE = response!!.getInt("STCODE")
            // org.json's getString returns the JSON text when STMSG holds an array or object, so
            // this read does not throw on the success path.
            STMSG = response.getString("STMSG")
            if (STCODE == 0) {
                val Response: Any = response.get("STMSG")
                var DMRCMSearchBeneficiaryGeSeArr: ArrayList<DMRCMSearchBeneficiaryGeSe> = ArrayList()
                if (Response is JSONArray) {
                    val json_data = response.getJSONArray("STMSG")
                    val cnt = json_data.length()
                    for (i in 0 until cnt) {
                        val obj = json_data.getJSONObject(i)
                        val bnf = DMRCMSearchBeneficiaryGeSe()
                        bnf.beneficiaryNM = (obj.getString("BN"))
                        bnf.beneficiaryBKN = (obj.getString("BKN"))
                        bnf.beneficiaryACN = (obj.getString("ACN"))
                        bnf.beneficiaryIFS = (obj.getString("IFS"))
                        bnf.beneficiaryVER = (obj.getString("VER"))
                        DMRCMSearchBeneficiaryGeSeArr.add(bnf)
                    }
                } else {
                    val obj = response.getJSONObject("STMSG")
                    val bnf = DMRCMSearchBeneficiaryGeSe()
                    bnf.beneficiaryNM = (obj.getString("BN"))
                    bnf.beneficiaryBKN = (obj.getString("BKN"))
                    bnf.beneficiaryACN = (obj.getString("ACN"))
                    bnf.beneficiaryIFS = (obj.getString("IFS"))
                    bnf.beneficiaryVER = (obj.getString("VER"))
                    DMRCMSearchBeneficiaryGeSeArr.add(bnf)
                }
                SearchBeneficiary_dialog(DMRCMSearchBeneficiaryGeSeArr)

            } else {
                toastValidationMessage(this, STMSG!!, com.norvalia.R.drawable.error)

            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(this, ex.message.toString(), com.norvalia.R.drawable.error)

        }


    }

     /**
      * Handles both the add reply and the OTP submit reply. On STCODE 0, an OTPREQ key means the
      * OTP step is pending; without that key, STMSG holds the sender's recipients. Any other
      * STCODE shows STMSG as an error and keeps the screen open.
      */
     fun setbeneficiaryresponse(response: JSONObject) {
        var STCODE: Int? = -1
        var STMSG: String? = ""
        try {
            STCODE = response.getInt("STCODE")
            STMSG = response.getString("STMSG")
            if (STCODE == 0) {
                // When OTPREQ is present but not 1, nothing more happens: no sheet opens and the
                // activity stays open.
                if (response.has("OTPREQ")) {
                    val OTPREQ:Int = response.getInt("OTPREQ")
                    OTPType=1
                    if(OTPREQ==1){
                        // RNO identifies the pending recipient. The OTP sheet sends it back with
                        // both the resend and the submit requests.
                        val RECNO:String= response.getString("RNO");
                        OTPType=1
                        showOTPBottomSheetDialog(RECNO);
                    }

                }
                else {

                    val Response: Any = response.get("STMSG")
                    // Clearing first means the shared list holds only this reply's recipients, not
                    // those from an earlier add.
                    DMRCMAddBeneficiary.constant.NEWRecpArrayList?.clear()
                    if (Response is JSONArray) {
                        val json_data = response.getJSONArray("STMSG")
                        val cnt = json_data.length()
                        for (i in 0 until cnt) {
                            val obj = json_data.getJSONObject(i)
                            val rcp = DMRCMRecepientDetailGeSe()
                            rcp.r_no = (obj.getString("RNO"))
                            rcp.r_id = (obj.getString("RID"))
                            rcp.r_name = (obj.getString("RNM"))
                            rcp.r_mobno = (obj.getString("RMNO"))
                            rcp.r_bank = (obj.getString("RBNM"))
                            rcp.r_ifsc = (obj.getString("RIFSC"))
                            rcp.r_acno = (obj.getString("RACNO"))
                            rcp.r_api_status = (obj.getInt("ASTATUS"))
                            rcp.r_verify = (obj.getInt("VERIFY"))
                            DMRCMAddBeneficiary.constant.NEWRecpArrayList?.add(rcp)
                        }
                    } else if (Response is JSONObject) {
                        val obj = response.getJSONObject("STMSG")
                        val rcp = DMRCMRecepientDetailGeSe()
                        rcp.r_no = (obj.getString("RNO"))
                        rcp.r_id = (obj.getString("RID"))
                        rcp.r_name = (obj.getString("RNM"))
                        rcp.r_mobno = (obj.getString("RMNO"))
                        rcp.r_bank = (obj.getString("RBNM"))
                        rcp.r_ifsc = (obj.getString("RIFSC"))
                        rcp.r_acno = (obj.getString("RACNO"))
                        rcp.r_api_status = (obj.getInt("ASTATUS"))
                        rcp.r_verify = (obj.getInt("VERIFY"))
                        DMRCMAddBeneficiary.constant.NEWRecpArrayList?.add(rcp)
                    }

                    // Closes the OTP sheet when this reply came through the OTP submit. When no
                    // sheet was ever shown, otpdialog is null and the call does nothing.
                    otpdialog?.dismiss()
                    // RESULT_OK is set only when at least one recipient was parsed, so the caller
                    // can rely on the list being non-empty.
                    if (DMRCMAddBeneficiary.constant.NEWRecpArrayList == null || DMRCMAddBeneficiary.constant.NEWRecpArrayList!!.size <= 0) {
                        setResult(RESULT_CANCELED)
                        finish()
                    } else {
                        setResult(RESULT_OK)
                        finish()
                    }

                }
            } else {
                toastValidationMessage(this, STMSG!!, com.norvalia.R.drawable.error)

            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(this, ex.message.toString(), com.norvalia.R.drawable.error)

        }


    }

    /**
     * On STCODE 0, shows STMSG as a success toast. If RNM is present and not empty, it replaces
     * the name field; an empty RNM leaves whatever the user typed.
     */
    fun setverifyresponse(response: JSONObject) {
        var STCODE: Int? = -1
        var STMSG: String? = ""
        try {
            STCODE = response.getInt("STCODE")
            STMSG = response.getString("STMSG")
            if (STCODE == 0) {
                toastValidationMessage(this, response.getString("STMSG"), com.norvalia.R.drawable.succes)
                if (response.has("RNM")) {
                    if (response.getString("RNM") != "") {
                        bindingActivity.recepientName.setText(response.getString("RNM"))
                    }
                }
            }
            else {
                toastValidationMessage(this, STMSG!!, com.norvalia.R.drawable.error)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(this, ex.message.toString(), com.norvalia.R.drawable.error)

        }
    }

    /**
     * The bank list request carries only the location values. setBankListRes handles the reply.
     */
    private fun GetBankListServer() {
        try {
            val strXml = ("<REQTYPE>DMRGBL</REQTYPE><LT>" + CommonGeSe.GeSe.latitude + "</LT><LG>" + CommonGeSe.GeSe.longitude +
                    "</LG><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>")

            CommonWebservice(this,strXml,
                "DMRCMN_GetBankList", "AppService.asmx", object :
                    Websercall {
                    override fun websercallback(response: JSONObject) {
                        setBankListRes(response)
                    }
                })
        }
        catch (e: Exception){
            e.printStackTrace();
        }
    }

    /**
     * Parses BANKID, BANKNAME, MASTERIFSC and ACCVERIFY from STMSG, which may be an array or a
     * single object. It then rewrites the cache table and rebinds the dropdown. On a non-zero
     * STCODE, or an exception, the list and cache keep whatever they held before.
     */
    private fun setBankListRes(response: JSONObject?) {
        var STCODE: Int? = -1
        var STMSG: String? = ""
        try {
            STCODE = response!!.getInt("STCODE")
            STMSG = response.getString("STMSG")
            if (STCODE == 0) {
                val Response: Any = response.get("STMSG")
                // Clears the list in place, so the instance that onCreate created stays the one
                // the adapters use.
                if (DMRCMBankGeSeArr!!.size > 0) DMRCMBankGeSeArr!!.clear()
                if (Response is JSONArray) {
                    val json_data = response.getJSONArray("STMSG")
                    val cnt = json_data.length()
                    for (i in 0 until cnt) {
                        val obj = json_data.getJSONObject(i)
                        val bnk = DMRCMBankGeSe()
                        bnk.bankid = (obj.getString("BANKID"))
                        bnk.banknm = (obj.getString("BANKNAME"))
                        bnk.ifsccode = (obj.getString("MASTERIFSC"))
                        bnk.accountVerification = (obj.getString("ACCVERIFY"))
                        DMRCMBankGeSeArr!!.add(bnk)
                    }
                } else {
                    val obj = response.getJSONObject("STMSG")
                    val bnk = DMRCMBankGeSe()
                    bnk.bankid = (obj.getString("BANKID"))
                    bnk.banknm = (obj.getString("BANKNAME"))
                    bnk.ifsccode = (obj.getString("MASTERIFSC"))
                    bnk.accountVerification = (obj.getString("ACCVERIFY"))
                    DMRCMBankGeSeArr!!.add(bnk)
                }

                //ADD TO SQLiteDB
                DeleteAllRows(db.sqtable_DMRCMBank)
                insertDMRCMBank(db.sqtable_DMRCMBank, DMRCMBankGeSeArr!!)
                // A new adapter wraps the refilled list. Unlike the cache path in onCreate, this
                // path does not set the drop-down height.
                dadapter = DMRCMBankDetailsAdapter(this,
                    com.norvalia.R.layout.listview_raw, DMRCMBankGeSeArr!!)

                bindingActivity.selectBank.setAdapter(dadapter)
            } else {
                toastValidationMessage(this, STMSG!!, com.norvalia.R.drawable.error)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(this, ex.message.toString(), com.norvalia.R.drawable.error)

        }


    }




    /**
     * RecpNo is the RNO from the add reply, and it ties both the resend and the submit to that one
     * pending recipient. Each call builds a new sheet and overwrites otpdialog.
     */
    private fun showOTPBottomSheetDialog(RecpNo: String) {
        otpdialog = BottomSheetDialog(this,com.norvalia.R.style.AppBottomSheetDialogTheme)
        otpdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        otpdialog!!.setContentView(R.layout.activity_dmrcmotpdialog)

        val et_otp= otpdialog!!.findViewById<View>(R.id.et_otp) as EditText
        val OTPTxt= otpdialog!!.findViewById<View>(R.id.OTPTxt) as TextView
        val ResendOTPTxt= otpdialog!!.findViewById<View>(R.id.resendOTPTxt) as TextView
        val btn_otpcomsumbit = otpdialog!!.findViewById<View>(R.id.btn_comsumbit) as Button
        OTPTxt.setText(resources.getString(R.string.add_otp))
        // Sends DMRRABO with the trimmed sender and recipient numbers. Success and failure both
        // show STMSG as a toast and leave the sheet open for the OTP.
        ResendOTPTxt.setOnClickListener {

                try {
                    val strXml =  "<REQTYPE>DMRRABO</REQTYPE><CM>${DMRCMSendMoney.Constvalue.strSenderMob.trim()}</CM><RNO>${RecpNo.trim()}</RNO><SPTP>${SPTP}</SPTP><BNKPP>${DMRCMSendMoney.Constvalue.sAPIbankname}</BNKPP><LT>${CommonGeSe.GeSe.latitude}</LT><LG>${CommonGeSe.GeSe.longitude}</LG><GAC>${CommonGeSe.GeSe.accuracy}</GAC>"
                    CommonWebservice(this,strXml,
                        "DMRCMN_ResendABOTP", "APPService.asmx", object :
                            Websercall {
                            override fun websercallback(response: JSONObject) {
                                var STCODE: Int? = -1
                                var STMSG: String? = ""
                                try {
                                    STCODE = response.getInt("STCODE")
                                    STMSG = response.getString("STMSG")
                                    if (STCODE == 0) {
                                        toastValidationMessage(this@DMRCMAddBeneficiary, response.getString("STMSG"), com.norvalia.R.drawable.succes)
                                    }
                                    else {
                                        toastValidationMessage(this@DMRCMAddBeneficiary, STMSG!!, com.norvalia.R.drawable.error)
                                    }
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                    toastValidationMessage(this@DMRCMAddBeneficiary, ex.message.toString(), com.norvalia.R.drawable.error)
                                }
                            }
                        })
                }
                catch (e: Exception){
                    e.printStackTrace();
                }

        }
        btn_otpcomsumbit.setOnClickListener {
            var OTP=  et_otp.getText().toString().trim()

            // An OTP that is blank after trimming is rejected here, and no request is sent.
            if (OTP.length==0)
            {
                val plsslctcmplnt: String= resources.getString(com.norvalia.R.string.plsslctcmplnt);
                toastValidationMessage(this, plsslctcmplnt, com.norvalia.R.drawable.error)
                et_otp.requestFocus()
            }
            else {
                try {

                        // Of the values in this request, only the OTP is passed through
                        // htmlEncode.
                        val strXml =  "<REQTYPE>DMRSABO</REQTYPE><CM>${DMRCMSendMoney.Constvalue.strSenderMob.trim()}</CM><RNO>${RecpNo.trim()}</RNO><OTP>${TextUtils.htmlEncode(OTP.trim())}</OTP><SPTP>${SPTP}</SPTP>"
                        CommonWebservice(this,strXml,
                            "DMRCM_SubmitABOTP", "DMRService.asmx", object :
                                Websercall {
                                override fun websercallback(response: JSONObject) {
                                    var STCODE: Int? = -1
                                    var STMSG: String? = ""
                                    try {
                                        STCODE = response.getInt("STCODE")
                                        STMSG = response.getString("STMSG")
                                        // Only STCODE 1 counts as failure here, unlike the other
                                        // handlers, which accept only 0. Any other code sets
                                        // spinnerSelectedPos to 1 and hands the reply's recipient
                                        // list back to the caller as setbeneficiaryresponse does.
                                        if (STCODE == 1 ) {
                                            toastValidationMessage(this@DMRCMAddBeneficiary, STMSG!!, com.norvalia.R.drawable.error)
                                        }
                                        else {
                                            DMRCMSendMoney.Constvalue.spinnerSelectedPos=1
                                            setbeneficiaryresponse(response)
                                        }
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                        toastValidationMessage(this@DMRCMAddBeneficiary, ex.message.toString(), com.norvalia.R.drawable.error)
                                    }
                                }
                            })
                }
                catch (e: Exception){
                    e.printStackTrace();
                }

            }

        }

        // Shown only after both listeners are attached, so the first tap on resend or submit
        // already has a handler.
        otpdialog!!.show()
    }

    /**
     * Fills the form from a search result by looking for an exact bank-name match in the loaded
     * list. With no match, the bank field and BankID keep their earlier values, but the account
     * number, IFSC and name are still overwritten.
     */
    override fun bankdetails(
        recepientBank: String?,
        recepientMob: String?,
        recepientAcNo: String?,
        recepientName: String?,
        recepientIFSC: String?
    ) {
        dialog_SearchBeneficiary!!.dismiss()
        for (i in  DMRCMBankGeSeArr!!.indices) {
            // Comparing toString forms means a null on both sides also matches, since each becomes
            // "null".
            if (DMRCMBankGeSeArr!![i].banknm.toString() == recepientBank.toString()) {
                bindingActivity.selectBank.setText(recepientBank)
                BankID = DMRCMBankGeSeArr!![i].bankid!!
                break
            }
        }
        bindingActivity.accno.setText(recepientAcNo)
        bindingActivity.recepientIfsc.setText(recepientIFSC)
        bindingActivity.recepientName.setText(recepientName)
    }

    /**
     * Builds a cancelable, untitled dialog that lists the results in a vertical RecyclerView. It
     * is kept in dialog_SearchBeneficiary so bankdetails can dismiss it after a pick.
     */
    private fun SearchBeneficiary_dialog(strBeneficiary: ArrayList<DMRCMSearchBeneficiaryGeSe>) {
        val searchbeneficiarylist_layout: Context = this

        dialog_SearchBeneficiary = Dialog(searchbeneficiarylist_layout,com.norvalia.R.style.DialogAnimation)
        dialog_SearchBeneficiary!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog_SearchBeneficiary!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog_SearchBeneficiary!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_SearchBeneficiary!!.setContentView(R.layout.dnrcm_search_beneficiary_layout)
        dialog_SearchBeneficiary!!.setCancelable(true)

        val rv_recparraylist = dialog_SearchBeneficiary!!.findViewById<RecyclerView>(R.id.rv_recparraylist)
         val adapter = DMRCMAdapterSearchBeneficiary(searchbeneficiarylist_layout,strBeneficiary);
        rv_recparraylist!!.layoutManager = LinearLayoutManager(searchbeneficiarylist_layout)
        rv_recparraylist.itemAnimator = DefaultItemAnimator()


        rv_recparraylist!!.adapter = adapter

        dialog_SearchBeneficiary!!.show()
    }

    /**
     * Runs a plain query with no grouping or having clause. It returns null when the query throws.
     * On success the caller owns the returned cursor and must close it.
     */
    fun GetDetail(tablename: String?, projection: Array<String>, selection: String?, selectionArgs: Array<String>?,  sortOrder: String?): Cursor? {
        try {
            val readableDb = this.db.readableDatabase
            return readableDb.query(tablename.toString(), projection, selection, selectionArgs, null, null, sortOrder)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    /**
     * Reuses one compiled statement for every row, inside a single transaction, clearing the
     * bindings after each insert. Any exception skips setTransactionSuccessful, so endTransaction
     * rolls back every row from this call. The database handle is closed in all cases.
     */
    fun insertDMRCMBank(tableName: String, banklist: ArrayList<DMRCMBankGeSe>) {
        val db =  this.db.writableDatabase
        val strSQL = ("INSERT INTO " + tableName + " ( " + this.db.COLUMN_BANKID + "," + this.db.COLUMN_BANKNAME + "," +
                this.db.COLUMN_IFSC + "," + this.db.COLUMN_ACC_VER + ") VALUES ( ?, ?, ?, ?)")

        try {
            db.beginTransactionNonExclusive()
            val insert = db.compileStatement(strSQL)
            for (i in banklist.indices) {
                // String concatenation turns the value into text, so a null bank id is stored as
                // "null"; the same holds for the verification flag.
                insert.bindString(1, "" + banklist[i].bankid)
                insert.bindString(2, banklist[i].banknm)
                insert.bindString(3, banklist[i].ifsccode)
                insert.bindString(4, "" + banklist[i].accountVerification)
                insert.execute()
                insert.clearBindings()
            }
            db.setTransactionSuccessful()
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            db.endTransaction()
            db.close()
        }
    }




    /**
     * The where clause "1" is true for every row, so the whole table is emptied. Nothing happens
     * when isTableExists reports the table missing. This delete runs outside the insert's
     * transaction.
     */
    fun DeleteAllRows(TABLE_NAME: String) {


        if (db.isTableExists(TABLE_NAME)) {
            val writableDb = db.writableDatabase
            writableDb.delete(TABLE_NAME, "1", null)
        }
    }
}
