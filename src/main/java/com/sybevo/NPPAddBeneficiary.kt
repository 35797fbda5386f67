/*
 * Runs the screen that adds a beneficiary for the sender held in
 * SendMoney.Constvalue.strSenderMob, with an optional account check before the add. The bank
 * dropdown is filled from a local SQLite table, or from the NPP_GetBankList service when that
 * table is empty or the user asks for a refresh; a reply replaces both the list and the table.
 * Submit posts an add request through CommonWebservice; setbeneficiaryresponse either opens a
 * six-box OTP sheet keyed by the returned RNO, or loads the returned beneficiaries into the shared
 * constant.NEWRecpArrayList and finishes with RESULT_OK or RESULT_CANCELED. The verify path is
 * separate: generateOTP posts a SOAP request directly and stores OTPREF, then
 * showFingerprintDialog collects the OTP and verifyBeneficiary sends it with the bank, account and
 * IFSC saved from the form. A search dialog lists saved beneficiaries, and bankdetails, the
 * Addbeneficiaryinf callback, copies a chosen one back into the form.
 */
package com.sybevo

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.github.javiersantos.bottomdialogs.BottomDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sybevo.Adapter.AdapterSearchBeneficiary
import com.sybevo.Adapter.NPPBankDetailsAdapter
import com.sybevo.GetSet.NPPBankGeSe
import com.sybevo.GetSet.NPPRecepientDetailGeSe
import com.sybevo.GetSet.SearchBeneficiaryGeSe
import com.sybevo.Interface.Addbeneficiaryinf
import com.sybevo.databinding.ActivityNppaddbeneficiaryBinding

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import org.json.JSONArray
import org.json.JSONObject

/**
 * Passed as itself to AdapterSearchBeneficiary, and implements Addbeneficiaryinf through
 * bankdetails. The OTP and verify requests also send latitude, longitude and accuracy read from
 * CommonGeSe.GeSe.
 */
class NPPAddBeneficiary : LocationActivity(), Addbeneficiaryinf {
    lateinit var bindingActivity: ActivityNppaddbeneficiaryBinding
    /**
     * Stays null until a bank list is loaded from the table or the server; it is rebuilt on every
     * load, so the dropdown never keeps an adapter over an older list object.
     */
    var dadapter: NPPBankDetailsAdapter? = null
    /**
     * The one list behind the dropdown, the cache write and bankdetails' name lookup;
     * setBankListRes clears and refills this same object instead of replacing it.
     */
    var NPPBankGeSeArr: ArrayList<NPPBankGeSe>? = null
    /**
     * Built when the activity is constructed, with the activity as its context. onCreate's finally
     * closes it after the first read; insertNPPBank, DeleteAllRows and GetDetail later get
     * databases from it again.
     */
    var db = DatabaseHelper(this, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
    /**
     * Set by SearchBeneficiary_dialog. bankdetails dismisses it with !!, so bankdetails must not
     * run before a search dialog has been shown.
     */
    var dialog_SearchBeneficiary: Dialog? = null
    private lateinit var biometricCustomView: View
    var OTPType = 1
    /**
     * Reference returned by NPP_GenerateOTP. It is sent back with the typed OTP as OTPREF, and a
     * resend overwrites it with the newest value.
     */
    var OTPREF: String = ""
    /**
     * Trimmed text of etOTPKYC, taken when the verify dialog's submit is pressed.
     */
    var OTP: String? = ""
    /**
     * "0" means no bank has been chosen, and both button handlers refuse it. It is set by a
     * dropdown pick or by a name match in bankdetails, and verifyBeneficiary reads it directly
     * rather than taking it as a parameter.
     */
    var BankID = "0"
    var BankNM = ""
    /**
     * Passed by the verify dialog as fingerData, which goes out in the PID element. This class
     * never assigns it.
     */
    var NPRDCI = ""
    /**
     * txtRecName, txtIFSC and txtAcNo are filled by btnVerify before generateOTP runs. The verify
     * dialog opens only after the network reply, so these fields carry the values to that later
     * step.
     */
    var txtRecName = ""
    var txtRecMobNo = ""
    var txtIFSC = ""
    var txtAcNo = ""
    lateinit var llCaptureFace: LinearLayout
    /**
     * etOTPKYC and tvKycSubmit are assigned only in showFingerprintDialog. Reading them before
     * that dialog is first built throws UninitializedPropertyAccessException.
     */
    lateinit var etOTPKYC: EditText
    lateinit var tvKycSubmit: TextView
    /**
     * The add-beneficiary OTP sheet. A fresh one is made for each OTP request, and it is dismissed
     * when NPP_SubmitABOTP reports success.
     */
    var otpdialog: BottomSheetDialog? = null
    /**
     * Built in showFingerprintDialog. verifyBeneficiary dismisses it on success; the submit button
     * that calls it exists only once the dialog has been built.
     */
    private lateinit var fingerVerificationDialog: BottomDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingActivity = ActivityNppaddbeneficiaryBinding.inflate(layoutInflater)
        val view = bindingActivity.root
        setUpWithView(view)
        // RESULT_CANCELED tells the caller that nothing was added. The same listener serves both
        // the system back action and the toolbar arrow.
        val backListener = object : BaseActivity.OnBackListener {
            override fun onBack() {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
        initBackPress(this, backListener, true)
        useToolbar(resources.getString(R.string.lbl_addbeneficiary))
        // Takes the toolbar's own arrow from the base layout and sends it down the same cancel
        // path.
        imgbackarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { backListener.onBack() }
        // The charge is read once, here, so a later change to SendMoney.Constvalue.verifycharge
        // does not show until the screen is recreated.
        bindingActivity.txtVerify.setText("A/c Verify Charge Rs. " + SendMoney.Constvalue.verifycharge)
        // The list must exist before either load path runs, because setBankListRes reaches it with
        // !!.
        NPPBankGeSeArr = ArrayList()
        try {
            val cols = arrayOf(db.COLUMN_BANKID, db.COLUMN_BANKNAME, db.COLUMN_IFSC, db.COLUMN_ACC_VER)
            // The cached bank table is read in ascending bank id order. That order becomes the
            // dropdown order until a server reload replaces it.
            val csr = GetDetail(db.sqtable_NPPBank, cols, null, null, db.COLUMN_BANKID + " ASC")
            // An empty table means the list has never been cached, so it is fetched. The dropdown
            // has no adapter until setBankListRes builds one.
            if (csr!!.count <= 0) {
                GetBankListServer()
            } else {
                // Each row becomes an NPPBankGeSe. Columns are found by name, so their order in
                // the table does not matter.
                if (csr.moveToFirst()) {
                    do {
                        val genSe = NPPBankGeSe()
                        genSe.bankid = csr.getString(csr.getColumnIndex(db.COLUMN_BANKID))
                        genSe.banknm = csr.getString(csr.getColumnIndex(db.COLUMN_BANKNAME))
                        genSe.ifsccode = csr.getString(csr.getColumnIndex(db.COLUMN_IFSC))
                        genSe.accountVerification = csr.getString(csr.getColumnIndex(db.COLUMN_ACC_VER))
                        NPPBankGeSeArr!!.add(genSe)
                    } while (csr.moveToNext())
                }
                dadapter = NPPBankDetailsAdapter(this@NPPAddBeneficiary, com.norvalia.R.layout.listview_raw, NPPBankGeSeArr!!)
                bindingActivity.selectBank.setAdapter(dadapter)
                // The height is in pixels, so the dropdown shows only a few rows before scrolling.
                bindingActivity.selectBank.dropDownHeight = 400
            }
            // Reached only when reading succeeded; an exception skips straight to the catch.
            csr.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            db.close()
        }
        // position indexes the adapter's current items, so the bank comes from dadapter.getItem
        // and not from NPPBankGeSeArr. The pick fills the name, the bank's IFSC and BankID.
        // btnVerify is turned off when accountVerification is "0" and on for any other value, such
        // as "1".
        bindingActivity.selectBank.setOnItemClickListener(AdapterView.OnItemClickListener { adapterView, view1, position, l ->
            if (dadapter!!.count > 0) {
                val gsb = dadapter!!.getItem(position)
                BankNM = gsb!!.banknm
                BankID = gsb.bankid
                bindingActivity.selectBank.setText(gsb.banknm)
                bindingActivity.recepientIfsc.setText(gsb.ifsccode)
                bindingActivity.btnVerify.isEnabled = gsb.accountVerification != "0"
            }
        })
        // Checks the same fields as submit except the recipient name, which a successful
        // verification writes from RNM.
        bindingActivity.btnVerify.setOnClickListener {
            val strrecAc = bindingActivity.accno.text.toString()
            val strIfsc = bindingActivity.recepientIfsc.text.toString()
            val strrecName = bindingActivity.recepientName.text.toString()
            val strrecMob = bindingActivity.recepientMobile.text.toString()
            // The text check catches an empty field. The BankID check catches text typed on a
            // fresh form without picking a list entry, which leaves BankID at "0".
            if (bindingActivity.selectBank.text.toString().length == 0) {
                toastValidationMessage(this@NPPAddBeneficiary, this@NPPAddBeneficiary.resources.getString(R.string.plsselectbank), com.norvalia.R.drawable.error)
                bindingActivity.selectBank.requestFocus()
                return@setOnClickListener
            }
            if (BankID == "0") {
                toastValidationMessage(this@NPPAddBeneficiary, this@NPPAddBeneficiary.resources.getString(R.string.plsselectbank), com.norvalia.R.drawable.error)
                bindingActivity.selectBank.requestFocus()
                return@setOnClickListener
            }
            if (strrecAc.length == 0) {
                toastValidationMessage(this@NPPAddBeneficiary, "Please Enter Account No", com.norvalia.R.drawable.error)
                bindingActivity.accno.requestFocus()
                return@setOnClickListener
            }
            // Only the length is checked: exactly 10 characters pass, while 9 or 11 fail, whatever
            // the characters are.
            if (strrecMob.length != 10) {
                toastValidationMessage(this@NPPAddBeneficiary, "Please Enter Recepient Mobile No", com.norvalia.R.drawable.error)
                bindingActivity.recepientMobile.requestFocus()
                return@setOnClickListener
            }
            if (strIfsc.length == 0) {
                toastValidationMessage(this@NPPAddBeneficiary, "Please Enter IFSC Code", com.norvalia.R.drawable.error)
                bindingActivity.recepientIfsc.requestFocus()
                return@setOnClickListener
            }
            // A successful OTP request opens the OTP dialog, which then runs the verification
            // with these values.
            txtRecName = strrecName
            txtAcNo = strrecAc
            txtIFSC = strIfsc
            // false means a successful reply opens the verify dialog. The dialog's resend link
            // passes true, which only refreshes OTPREF.
            generateOTP(false)
        }
        // Requires all five fields, including the name, and sends the add request directly; a
        // prior verification is not needed.
        bindingActivity.btnsumbit.setOnClickListener {
            val strrecAc = bindingActivity.accno.text.toString()
            val strIfsc = bindingActivity.recepientIfsc.text.toString()
            val strrecName = bindingActivity.recepientName.text.toString()
            val strrecMob = bindingActivity.recepientMobile.text.toString()
            if (bindingActivity.selectBank.text.toString().length == 0) {
                toastValidationMessage(this@NPPAddBeneficiary, this@NPPAddBeneficiary.resources.getString(R.string.plsselectbank), com.norvalia.R.drawable.error)
                bindingActivity.selectBank.requestFocus()
                return@setOnClickListener
            }
            if (BankID == "0") {
                toastValidationMessage(this@NPPAddBeneficiary, this@NPPAddBeneficiary.resources.getString(R.string.plsselectbank), com.norvalia.R.drawable.error)
                bindingActivity.selectBank.requestFocus()
                return@setOnClickListener
            }
            if (strrecAc.isEmpty()) {
                toastValidationMessage(this@NPPAddBeneficiary, "Please Enter Account No", com.norvalia.R.drawable.error)
                bindingActivity.accno.requestFocus()
                return@setOnClickListener
            }
            if (strrecMob.length != 10) {
                toastValidationMessage(this@NPPAddBeneficiary, "Please Enter Recepient Mobile No", com.norvalia.R.drawable.error)
                bindingActivity.recepientMobile.requestFocus()
                return@setOnClickListener
            }
            if (strIfsc.isEmpty()) {
                toastValidationMessage(this@NPPAddBeneficiary, "Please Enter IFSC Code", com.norvalia.R.drawable.error)
                bindingActivity.recepientIfsc.requestFocus()
                return@setOnClickListener
            }
            // The name is checked last, so a user missing several fields is sent to them in the
            // order bank, account, mobile, IFSC, name.
            if (strrecName.isEmpty()) {
                toastValidationMessage(this@NPPAddBeneficiary, "Please Enter Recepient Name", com.norvalia.R.drawable.error)
                bindingActivity.recepientName.requestFocus()
                return@setOnClickListener
            }
            try {
                // The four typed values go through xmlText so characters such as & or < cannot
                // break the request. BankID and the sender mobile are inserted as they are. The
                // reply is handed to setbeneficiaryresponse.
                CommonWebservice(this@NPPAddBeneficiary,
                        "<REQTYPE>NAB</REQTYPE>" +
                                "<CM>" + SendMoney.Constvalue.strSenderMob + "</CM>" +
                                "<RNM>" + xmlText(strrecName) + "</RNM>" +
                                "<BKID>" + BankID + "</BKID>" +
                                "<ACNO>" + xmlText(strrecAc) + "</ACNO>" +
                                "<IFSC>" + xmlText(strIfsc) + "</IFSC>" +
                                "<RMNO>" + xmlText(strrecMob) + "</RMNO>", "NPP_AddBeneficiary", "DMRService.asmx", object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        setbeneficiaryresponse(jsonObject)
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Forces a server reload, which also overwrites the cached table.
        bindingActivity.txtUpbanklist.setOnClickListener { GetBankListServer() }
        bindingActivity.btnSearch.setOnClickListener { SearchBeneficiary() }
    }

    /**
     * Asks DMR_SearchBeneficiary for the sender's saved beneficiaries, sending an empty AN element
     * and NPP_Beneficiary in CTN. setSearchBeneficiary handles the reply.
     */
    private fun SearchBeneficiary() {
        try {

            CommonWebservice(this@NPPAddBeneficiary,
                    "<REQTYPE>DSB</REQTYPE>" +
                            "<CM>" + SendMoney.Constvalue.strSenderMob + "</CM>" +
                            "<AN></AN>" +
                            "<CTN>NPP_Beneficiary</CTN>", "DMR_SearchBeneficiary", "DMRService.asmx", object : Websercall {
                override fun websercallback(jsonObject: JSONObject) {
                    setSearchBeneficiary(jsonObject)
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With STCODE 0, STMSG holds the data; any other code means STMSG is the error text that is
     * shown. The data comes as an array when there are several entries and as a single object when
     * there is one, and both shapes are turned into the same list. A missing key such as BN
     * throws, and the catch shows the exception message.
     */
    private fun setSearchBeneficiary(jsonObject: JSONObject) {
        try {

            val stcode = jsonObject.getInt("STCODE")
            val strSTMSG = jsonObject.getString("STMSG")
            if (stcode == 0) {
                val result: JSONArray
                val firstObj: JSONObject

                val myList: ArrayList<SearchBeneficiaryGeSe> = ArrayList<SearchBeneficiaryGeSe>()
                // The shape must be checked first, because getJSONArray on a single object, or
                // getJSONObject on an array, throws.
                if (jsonObject.get("STMSG") is JSONArray) {
                    result = jsonObject.getJSONArray("STMSG")
                    for (i in 0 until result.length()) {
                        val obj = result.getJSONObject(i)
                        val beneficiarySe = SearchBeneficiaryGeSe()

                        beneficiarySe.beneficiaryNM = obj.getString("BN")
                        beneficiarySe.beneficiaryBKN = obj.getString("BKN")
                        beneficiarySe.beneficiaryACN = obj.getString("ACN")
                        beneficiarySe.beneficiaryIFS = obj.getString("IFS")
                        beneficiarySe.beneficiaryVER = obj.getString("VER")
                        myList.add(beneficiarySe)

                    }
                } else {
                    firstObj = jsonObject.getJSONObject("STMSG")
                    val beneficiarySe = SearchBeneficiaryGeSe()

                    beneficiarySe.beneficiaryNM = firstObj.getString("BN")
                    beneficiarySe.beneficiaryBKN = firstObj.getString("BKN")
                    beneficiarySe.beneficiaryACN = firstObj.getString("ACN")
                    beneficiarySe.beneficiaryIFS = firstObj.getString("IFS")
                    beneficiarySe.beneficiaryVER = firstObj.getString("VER")
                    myList.add(beneficiarySe)
                }
                // An empty array still opens the dialog, which then has no rows.
                SearchBeneficiary_dialog(myList)
            } else {
                toastValidationMessage(this@NPPAddBeneficiary, strSTMSG, com.norvalia.R.drawable.error)
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(this@NPPAddBeneficiary, ex.message.toString(), com.norvalia.R.drawable.error)
        }
    }

    private fun SearchBeneficiary_dialog(strBeneficiary: ArrayList<SearchBeneficiaryGeSe>) {


        // Makes a new Dialog on every search and overwrites the field, so bankdetails always
        // dismisses the latest one.
        dialog_SearchBeneficiary = Dialog(this@NPPAddBeneficiary, com.norvalia.R.style.DialogAnimation)
        dialog_SearchBeneficiary!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog_SearchBeneficiary!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Android requires window features to be requested before the content view is set, so this
        // call must stay above setContentView.
        dialog_SearchBeneficiary!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_SearchBeneficiary!!.setContentView(R.layout.search_beneficiary_layout)
        dialog_SearchBeneficiary!!.setCancelable(true)
        val rv_reclist: RecyclerView = dialog_SearchBeneficiary!!.findViewById(R.id.rv_recparraylist)

        // The adapter gets this activity, so a picked row can reach bankdetails.
        val mAdapter = AdapterSearchBeneficiary(this@NPPAddBeneficiary, strBeneficiary)

        rv_reclist.setLayoutManager(LinearLayoutManager(this@NPPAddBeneficiary))
        rv_reclist.setItemAnimator(DefaultItemAnimator())
        rv_reclist.setAdapter(mAdapter)

        dialog_SearchBeneficiary!!.show()
    }

    /**
     * A Kotlin object, so one list is shared across the whole process. setbeneficiaryresponse
     * refills it before finishing, and its contents outlive this activity.
     */
    object constant {
        var NEWRecpArrayList: ArrayList<NPPRecepientDetailGeSe>? = ArrayList()
    }

    /**
     * Handles both the NPP_AddBeneficiary reply and a successful NPP_SubmitABOTP reply. If STCODE
     * is nonzero, the message is shown and the screen stays open. If OTPREQ is 1, the OTP sheet
     * opens and the method returns without touching the shared list. Otherwise the list is
     * refilled from STMSG: an empty result finishes with RESULT_CANCELED, anything else with
     * RESULT_OK.
     */
    internal fun setbeneficiaryresponse(jsonObject: JSONObject) {
        try {

            val stcode = jsonObject.getInt("STCODE")
            val strSTMSG = jsonObject.getString("STMSG")
            if (stcode == 0) {
                // A reply without OTPREQ throws here, and the catch shows the exception message.
                val otpreq = jsonObject.getInt("OTPREQ")
                OTPType = 1
                if (otpreq == 1) {
                    // RNO identifies the pending beneficiary. The sheet sends it back with both
                    // resend and submit.
                    val rno = jsonObject.getString("RNO")
                    OTPType = 1
                    showOTPBottomSheetDialog(rno!!)
                    return
                }

                val result: JSONArray
                val firstObj: JSONObject
                // Clearing first makes the list hold only this reply, not entries left by an
                // earlier add.
                if (constant.NEWRecpArrayList != null) {
                    constant.NEWRecpArrayList!!.clear()
                }
                // Handles the same array-or-object shapes as setSearchBeneficiary. ASTATUS and
                // VERIFY are read with getInt, so non-numeric values throw.
                if (jsonObject.get("STMSG") is JSONArray) {
                    result = jsonObject.getJSONArray("STMSG")

                    for (i in 0 until result.length()) {
                        val obj = result.getJSONObject(i)
                        val recepientDetailGeSe = NPPRecepientDetailGeSe()

                        recepientDetailGeSe.r_no = obj.getString("RNO")
                        recepientDetailGeSe.r_id = obj.getString("RID")
                        recepientDetailGeSe.r_name = obj.getString("RNM")
                        recepientDetailGeSe.r_mobno = obj.getString("RMNO")
                        recepientDetailGeSe.r_bank = obj.getString("RBNM")
                        recepientDetailGeSe.r_ifsc = obj.getString("RIFSC")
                        recepientDetailGeSe.r_acno = obj.getString("RACNO")
                        recepientDetailGeSe.r_api_status = obj.getInt("ASTATUS")
                        recepientDetailGeSe.r_verify = obj.getInt("VERIFY")

                        if (constant.NEWRecpArrayList != null) {
                            constant.NEWRecpArrayList!!.add(recepientDetailGeSe)
                        }
                    }
                } else if (jsonObject.get("STMSG") is JSONObject) {
                    firstObj = jsonObject.getJSONObject("STMSG")
                    val recepientDetailGeSe = NPPRecepientDetailGeSe()

                    recepientDetailGeSe.r_no = firstObj.getString("RNO")
                    recepientDetailGeSe.r_id = firstObj.getString("RID")
                    recepientDetailGeSe.r_name = firstObj.getString("RNM")
                    recepientDetailGeSe.r_mobno = firstObj.getString("RMNO")
                    recepientDetailGeSe.r_bank = firstObj.getString("RBNM")
                    recepientDetailGeSe.r_ifsc = firstObj.getString("RIFSC")
                    recepientDetailGeSe.r_acno = firstObj.getString("RACNO")
                    recepientDetailGeSe.r_api_status = firstObj.getInt("ASTATUS")
                    recepientDetailGeSe.r_verify = firstObj.getInt("VERIFY")

                    if (constant.NEWRecpArrayList != null) {
                        constant.NEWRecpArrayList!!.add(recepientDetailGeSe)
                    }
                }
                // If STMSG is neither an array nor an object, for example plain text, no rows are
                // added. The size check then finishes with RESULT_CANCELED even though STCODE was
                // 0.
                if (constant.NEWRecpArrayList != null) {
                    if (constant.NEWRecpArrayList!!.size <= 0) {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                        return
                    }
                }
                // Reached when the list has at least one entry, or when the list is null.
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                toastValidationMessage(this@NPPAddBeneficiary, strSTMSG, com.norvalia.R.drawable.error)
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(this@NPPAddBeneficiary, ex.message.toString(), com.norvalia.R.drawable.error)
        }

    }

    private fun setverifyresponse(jsonObject: JSONObject) {
        try {
            val stcode = jsonObject.getInt("STCODE")
            val strSTMSG = jsonObject.getString("STMSG")
            if (stcode == 0) {
                toastValidationMessage(this@NPPAddBeneficiary, jsonObject.getString("STMSG"), com.norvalia.R.drawable.succes)
                if (jsonObject.getString("RNM") != "") {
                    bindingActivity.recepientName.setText(jsonObject.getString("RNM"))
                }
            } else {
                toastValidationMessage(this@NPPAddBeneficiary, strSTMSG, com.norvalia.R.drawable.error)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(this@NPPAddBeneficiary, ex.message.toString(), com.norvalia.R.drawable.error)
        }
    }

    /**
     * Requests the full bank list with the NGBL request type. setBankListRes handles the reply.
     */
    private fun GetBankListServer() {
        try {

            CommonWebservice(this@NPPAddBeneficiary,
                    "<REQTYPE>NGBL</REQTYPE>", "NPP_GetBankList", "DMRService.asmx", object : Websercall {
                override fun websercallback(jsonObject: JSONObject) {
                    setBankListRes(jsonObject)
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Once STCODE is 0, the in-memory list is emptied and refilled from the reply. The cached
     * table is then wiped and rewritten from that list, and a new adapter is set on the dropdown.
     * On a nonzero code nothing is cleared, so the old list and cache stay in use.
     */
    private fun setBankListRes(jsonObject: JSONObject) {
        try {
            val stcode = jsonObject.getInt("STCODE")
            val strSTMSG = jsonObject.getString("STMSG")
            if (stcode == 0) {
                val result: JSONArray
                val firstObj: JSONObject
                // Clears the same object the previous adapter holds, so that adapter also sees an
                // empty list until it is replaced a few lines down.
                if (NPPBankGeSeArr!!.size > 0) {
                    NPPBankGeSeArr!!.clear()
                }
                if (jsonObject.get("STMSG") is JSONArray) {
                    result = jsonObject.getJSONArray("STMSG")
                    for (i in 0 until result.length()) {
                        val obj = result.getJSONObject(i)
                        val genSe = NPPBankGeSe()
                        genSe.bankid = obj.getString("BANKID")
                        genSe.banknm = obj.getString("BANKNAME")
                        genSe.ifsccode = obj.getString("MASTERIFSC")
                        genSe.accountVerification = obj.getString("ACCVERIFY")

                        NPPBankGeSeArr!!.add(genSe)
                    }
                } else {
                    firstObj = jsonObject.getJSONObject("STMSG")
                    val genSe = NPPBankGeSe()
                    genSe.bankid = firstObj.getString("BANKID")
                    genSe.banknm = firstObj.getString("BANKNAME")
                    genSe.ifsccode = firstObj.getString("MASTERIFSC")
                    genSe.accountVerification = firstObj.getString("ACCVERIFY")

                    NPPBankGeSeArr!!.add(genSe)
                }
                // The delete runs before the insert, so the table ends up holding exactly this
                // reply. A failed insert rolls back its own transaction but does not undo the
                // delete.
                DeleteAllRows(db.sqtable_NPPBank)
                insertNPPBank(db.sqtable_NPPBank, NPPBankGeSeArr!!)
                dadapter = NPPBankDetailsAdapter(this@NPPAddBeneficiary, com.norvalia.R.layout.listview_raw, NPPBankGeSeArr!!)
                bindingActivity.selectBank.setAdapter(dadapter)
            } else {
                toastValidationMessage(this@NPPAddBeneficiary, strSTMSG, com.norvalia.R.drawable.error)
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            toastValidationMessage(this@NPPAddBeneficiary, ex.message.toString(), com.norvalia.R.drawable.error)
        }

    }

    /**
     * Builds a new bottom sheet each time an add needs an OTP. newRecpNo is captured by the resend
     * and submit handlers. Every findViewById uses !!, so the layout must contain all nine ids.
     */
    private fun showOTPBottomSheetDialog(newRecpNo: String) {
        otpdialog = BottomSheetDialog(this@NPPAddBeneficiary, com.norvalia.R.style.AppBottomSheetDialogTheme)
        otpdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        otpdialog!!.setContentView(R.layout.activity_nppotpdialog)

        val otp1: EditText = otpdialog!!.findViewById(R.id.otp1)!!
        val otp2: EditText = otpdialog!!.findViewById(R.id.otp2)!!
        val otp3: EditText = otpdialog!!.findViewById(R.id.otp3)!!
        val otp4: EditText = otpdialog!!.findViewById(R.id.otp4)!!
        val otp5: EditText = otpdialog!!.findViewById(R.id.otp5)!!
        val otp6: EditText = otpdialog!!.findViewById(R.id.otp6)!!
        val tvOTPsentMsg: TextView = otpdialog!!.findViewById(R.id.OTPTxt)!!
        val tvresendotp: TextView = otpdialog!!.findViewById(R.id.resendOTPTxt)!!
        val btnsubmitOtp: Button = otpdialog!!.findViewById(R.id.btn_comsumbit)!!

        // Each digit box moves focus forward when filled and back when cleared
        otp1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp1.text.length == 1) {
                    otp2.requestFocus()
                }
            }
        })
        // otp2 through otp5 follow the same two-way rule. The watchers also fire on the
        // setText("") calls after a rejected OTP.
        otp2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp2.text.length == 1) {
                    otp3.requestFocus()
                } else if (otp2.text.isEmpty()) {
                    otp1.requestFocus()
                }
            }
        })
        otp3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp3.text.length == 1) {
                    otp4.requestFocus()
                } else if (otp3.text.isEmpty()) {
                    otp2.requestFocus()
                }
            }
        })
        otp4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp4.text.length == 1) {
                    otp5.requestFocus()
                } else if (otp4.text.isEmpty()) {
                    otp3.requestFocus()
                }
            }
        })
        otp5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp5.text.length == 1) {
                    otp6.requestFocus()
                } else if (otp5.text.isEmpty()) {
                    otp4.requestFocus()
                }
            }
        })
        otp6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (otp6.text.length == 1) {
                    // last digit entered: hide the keyboard
                    val imm = this@NPPAddBeneficiary.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(otp6.windowToken, 0)
                } else if (otp6.text.isEmpty()) {
                    otp5.requestFocus()
                }
            }
        })
        // Replaces whatever text the layout holds with the add_otp string.
        tvOTPsentMsg.text = resources.getString(R.string.add_otp)

        // Asks NPP_ResendROTP to send a new OTP for this beneficiary. Only a toast follows; the
        // digits already typed stay in the boxes.
        tvresendotp.setOnClickListener {
            val mobno: String
            try {
                // trim { it <= ' ' } removes leading and trailing spaces and control characters,
                // for example " 98 " becomes "98".
                mobno = SendMoney.Constvalue.strSenderMob.trim { it <= ' ' }
                CommonWebservice(this@NPPAddBeneficiary,
                        "<REQTYPE>NROTP</REQTYPE><CM>" + mobno + "</CM>" +
                                "<RNO>" + newRecpNo.trim { it <= ' ' } + "</RNO>", "NPP_ResendROTP", "DMRService.asmx", object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        try {
                            if (jsonObject.getInt("STCODE") == 0) {
                                toastValidationMessage(this@NPPAddBeneficiary, jsonObject.getString("STMSG"), com.norvalia.R.drawable.succes)
                            } else {
                                toastValidationMessage(this@NPPAddBeneficiary, jsonObject.getString("STMSG"), com.norvalia.R.drawable.error)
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

        // Joins the six boxes in order. Only an all-empty entry is stopped here; for example,
        // "123" from three filled boxes is sent as it is.
        btnsubmitOtp.setOnClickListener {
            val mobno: String
            val d1 = otp1.getText()
            val d2 = otp2.getText()
            val d3 = otp3.getText()
            val d4 = otp4.getText()
            val d5 = otp5.getText()
            val d6 = otp6.getText()

            val strOtp = "" + d1.toString() + d2.toString() + d3.toString() + d4.toString() + d5.toString() + d6.toString()
            if (strOtp.length == 0) {
                toastValidationMessage(this@NPPAddBeneficiary, resources.getString(com.norvalia.R.string.plsslctcmplnt), com.norvalia.R.drawable.error)
                otp1.requestFocus()
            } else {
                try {
                    mobno = SendMoney.Constvalue.strSenderMob.trim { it <= ' ' }
                    // The OTP is trimmed and escaped. RNO is trimmed but not escaped, and the
                    // sender mobile is sent trimmed.
                    CommonWebservice(this@NPPAddBeneficiary,
                            "<REQTYPE>NSABOTP</REQTYPE>" +
                                    "<CM>" + mobno + "</CM>" +
                                    "<RNO>" + newRecpNo.trim { it <= ' ' } + "</RNO>" +
                                    "<OTP>" + xmlText(strOtp.trim { it <= ' ' }) + "</OTP>", "NPP_SubmitABOTP", "DMRService.asmx", object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            try {
                                if (jsonObject.getInt("STCODE") == 0) {
                                    // The sheet closes before the reply is handled, so it is gone
                                    // whether the activity finishes or a toast is shown.
                                    otpdialog?.dismiss()
                                    // The reply holds the sender's beneficiaries, as an add without
                                    // OTP does: they refill NEWRecpArrayList, then RESULT_OK.
                                    setbeneficiaryresponse(jsonObject)
                                } else {
                                    toastValidationMessage(this@NPPAddBeneficiary, jsonObject.getString("STMSG"), com.norvalia.R.drawable.error)
                                    // clear the entered digits so the OTP can be typed again
                                    otp1.setText("")
                                    otp2.setText("")
                                    otp3.setText("")
                                    otp4.setText("")
                                    otp5.setText("")
                                    otp6.setText("")
                                    otp1.requestFocus()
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
        }
        otpdialog!!.show()
    }

    /**
     * Dismisses the search dialog, then looks up the bank by exact, case-sensitive name equality.
     * The first match sets the bank text and BankID. With no match, both stay as they were, but
     * the account, IFSC and name fields are still overwritten. Null arguments become the text
     * "null" through toString and setText.
     */
    override fun bankdetails(recepientBank: String?, recepientMob: String?,
                             recepientAcNo: String?, recepientName: String?, recepientIFSC: String?) {
        dialog_SearchBeneficiary!!.dismiss()
        var i = 0
        val n = NPPBankGeSeArr!!.size
        while (i < n) {
            if (NPPBankGeSeArr!![i].banknm.toString() == recepientBank.toString()) {
                bindingActivity.selectBank.setText(recepientBank)
                BankID = NPPBankGeSeArr!![i].bankid
                break
            }
            i++
        }

        bindingActivity.accno.setText(recepientAcNo)
        bindingActivity.recepientIfsc.setText(recepientIFSC)
        bindingActivity.recepientName.setText(recepientName)
    }

    /**
     * TextUtils.htmlEncode escapes <, >, &, ' and ", so typed text cannot break the XML request.
     * For example, "A&B" is sent as "A&amp;B". A null value becomes the text "null" through
     * toString.
     */
    private fun xmlText(value: Any?): String {
        return TextUtils.htmlEncode(value.toString())
    }

    /**
     * Uses one compiled INSERT with four placeholders, bound, executed and cleared for each bank.
     * All rows share one transaction: any exception skips setTransactionSuccessful, so
     * endTransaction rolls back every row. The "" + prefixes turn id and verification values into
     * strings, a null becoming "null". A null name or IFSC makes bindString throw, which rolls
     * back the whole batch.
     */
    fun insertNPPBank(table: String, banklist: ArrayList<NPPBankGeSe>) {
        val database = db.writableDatabase
        var strSQL = "INSERT INTO "
        strSQL += table + " ( " +
                db.COLUMN_BANKID + "," +
                db.COLUMN_BANKNAME + "," +
                db.COLUMN_IFSC + "," +
                db.COLUMN_ACC_VER + ") VALUES ( ?, ?, ?, ?)"

        try {
            // Non-exclusive mode still allows other connections to read while the batch is
            // written.
            database.beginTransactionNonExclusive()
            val stmt = database.compileStatement(strSQL)
            val n = banklist.size
            for (i in 0 until n) {
                stmt.bindString(1, "" + banklist[i].bankid)
                stmt.bindString(2, banklist[i].banknm)
                stmt.bindString(3, banklist[i].ifsccode)
                stmt.bindString(4, "" + banklist[i].accountVerification)
                stmt.execute()
                stmt.clearBindings()
            }
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            database.endTransaction()
            // The finally ends the transaction and closes the database whether or not the rows
            // were written.
            database.close()
        }

    }

    /**
     * Skips tables that do not exist. The where clause "1" is true for every row, so every row is
     * removed.
     */
    fun DeleteAllRows(TABLE_NAME: String) {
        val isExists = db.isTableExists(TABLE_NAME)
        if (isExists) {
            val database = db.writableDatabase
            database.delete(TABLE_NAME, "1", null)
        }
    }

    /**
     * A thin query wrapper with no grouping. It returns null if the query throws, and the caller
     * owns the returned cursor and must close it.
     */
    fun GetDetail(table: String?, projection: Array<String>, selection: String?, selectionArgs: Array<String?>?,
                  orderBy: String?): Cursor? {
        try {
            val db = db.readableDatabase
            return db.query(table.toString(), projection, selection, selectionArgs, null, null, orderBy)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Requests an OTP for verifying an account. When isInternetConnected is false, nothing is sent
     * and no message appears. On success the returned OTPREF is stored; only a first request
     * (isResend false) opens the verify dialog.
     */
    fun generateOTP(isResend: Boolean) {
        try {
            if (isInternetConnected(this@NPPAddBeneficiary)) {
                showProgressDialog(this@NPPAddBeneficiary)

                // MOBILENO and SMSPWD come from CommonGeSe.GeSe, trimmed of leading and trailing
                // characters at or below a space.
                val USERid = CommonGeSe.GeSe.mobno.trim { it <= ' ' }
                val pass = CommonGeSe.GeSe.smspwd.trim { it <= ' ' }
                // This is the field's Editable, so the number sent is whatever the field holds at
                // the moment the request is built.
                val receipientMobno = bindingActivity.recepientMobile.text
                val lat = CommonGeSe.GeSe.latitude
                val log = CommonGeSe.GeSe.longitude
                val acc = CommonGeSe.GeSe.accuracy
                val requestData = soapRequestdata("<MRREQ><REQTYPE>NGO</REQTYPE>" +
                        "<MOBILENO>" + USERid + "</MOBILENO>" +
                        "<SMSPWD>" + pass + "</SMSPWD>" +
                        "<CUSTOMERNO>" + xmlText(receipientMobno) + "</CUSTOMERNO>" +
                        "<LT>" + lat + "</LT>" +
                        "<LG>" + log + "</LG>" +
                        "<GAC>" + acc + "</GAC>" +
                        "</MRREQ>", "NPP_GenerateOTP").toString()

                // Posts the UTF-8 bytes as application/soap+xml to MAINURL plus the service name.
                // The tag lets the library cancel the request by name.
                AndroidNetworking.post(MAINURL + "DMRService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(requestData.toByteArray(charset("UTF-8")))
                        .setTag("NPP_GenerateOTP")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(object : StringRequestListener {
                            override fun onResponse(response: String) {
                                Log.d(SendMoney.Constvalue.TAG, response)
                                // An empty body just closes the progress dialog without a message.
                                if (response.length == 0) {
                                    closeProgressDialog()
                                    return
                                }

                                try {
                                    closeProgressDialog()
                                    // Cuts from the first { to the last }, so a body like
                                    // <x>{"MRRESP":{...}}</x> yields the inner JSON. With no
                                    // brace, indexOf returns -1, substring throws, and the catch
                                    // shows error_occured.
                                    val resData = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                                    val json = JSONObject(resData)
                                    Log.d("TAG", "" + json)

                                    val jsonObject = json.getJSONObject("MRRESP")
                                    val stcode = jsonObject.getInt("STCODE")
                                    if (stcode == 0) {
                                        OTPREF = jsonObject.getString("OTPREF")
                                        // A resend only updates OTPREF, because the verify dialog
                                        // is already open.
                                        if (!isResend) {
                                            showFingerprintDialog()
                                        }
                                    } else {
                                        toastValidationMessage(this@NPPAddBeneficiary, jsonObject.getString("STMSG"), com.norvalia.R.drawable.error)
                                    }

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    toastValidationMessage(this@NPPAddBeneficiary, resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
                                }
                            }

                            override fun onError(error: ANError) {

                                // The AndroidNetworking error code is the HTTP status when the
                                // server replied, and 0 when no response arrived, so only the
                                // first case has a body worth logging.
                                if (error.errorCode != 0) {
                                    Log.d(SendMoney.Constvalue.TAG, "onError errorCode : " + error.errorCode)
                                    Log.d(SendMoney.Constvalue.TAG, "onError errorBody : " + error.errorBody)
                                    Log.d(SendMoney.Constvalue.TAG, "onError errorDetail : " + error.errorDetail)

                                } else {
                                    Log.d(SendMoney.Constvalue.TAG, "onError errorDetail : " + error.errorDetail)
                                }
                                closeProgressDialog()
                                toastValidationMessage(this@NPPAddBeneficiary, resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
                            }
                        })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Inflates a fresh view and dialog on every call and reassigns etOTPKYC and tvKycSubmit.
     * Resend passes true to generateOTP so that a second dialog is not stacked.
     */
    fun showFingerprintDialog() {
        val inflater = this@NPPAddBeneficiary.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        biometricCustomView = inflater.inflate(R.layout.npp_biometric_dialog, null)

        val tvResendOTP = biometricCustomView.findViewById<TextView>(R.id.tv_resend_otp)
        etOTPKYC = biometricCustomView.findViewById(R.id.et_otp)
        tvKycSubmit = biometricCustomView.findViewById(R.id.tv_kyc_submit)

        tvResendOTP.setOnClickListener {
            generateOTP(true)
        }

        tvKycSubmit.setOnClickListener {
            OTP = etOTPKYC.getText().toString().trim { it <= ' ' }
            // An empty OTP shows an inline error on the field and sends nothing.
            if (OTP!!.isEmpty()) {
                etOTPKYC.setError("Please Enter OTP")
            } else {
                // Uses the account details saved when btnVerify was pressed, not the fields'
                // current text, together with the latest OTPREF and KYC type 2.
                verifyBeneficiary(txtRecName, txtAcNo, txtIFSC, OTPREF, NPRDCI, OTP, 2)
            }
        }
        fingerVerificationDialog = BottomDialog.Builder(this@NPPAddBeneficiary)
                .setTitle("Verify")
                .setIcon(R.drawable.fingericon)
                .setCancelable(true)
                .setCustomView(biometricCustomView)
                .build()

        fingerVerificationDialog.show()
    }

    /**
     * Sends the verification as an NVB request. BankID is read from the field, not from a
     * parameter. The name, account, IFSC and OTP are escaped, while otpRef and fingerData go in
     * unescaped. txtAcNo must not be null: its !! throws, and the outer catch only logs. On
     * success the bank's recipient name is written into the name field.
     */
    fun verifyBeneficiary(txtRecName: String?, txtAcNo: String?, txtIFSC: String?, otpRef: String?, fingerData: String?, fingerOTP: String?, kycType: Int) {
        try {
            if (isInternetConnected(this@NPPAddBeneficiary)) {
                showProgressDialog(this@NPPAddBeneficiary)

                val USERid = CommonGeSe.GeSe.mobno.trim { it <= ' ' }
                val pass = CommonGeSe.GeSe.smspwd.trim { it <= ' ' }
                val strSenderMob = SendMoney.Constvalue.strSenderMob
                val strBankID = BankID
                val strAC = txtAcNo!!.trim { it <= ' ' }

                val requestData = soapRequestdata("<MRREQ><REQTYPE>NVB</REQTYPE>" +
                        "<MOBILENO>" + USERid + "</MOBILENO>" +
                        "<SMSPWD>" + pass + "</SMSPWD>" +
                        "<CM>" + strSenderMob + "</CM>" +
                        "<BN>" + xmlText(txtRecName) + "</BN>" +
                        "<BKID>" + strBankID + "</BKID>" +
                        "<ACNO>" + xmlText(strAC) + "</ACNO>" +
                        "<IFSC>" + xmlText(txtIFSC) + "</IFSC>" +
                        "<PID>" + fingerData + "</PID>" +
                        "<OTPREF>" + otpRef + "</OTPREF>" +
                        "<OTP>" + xmlText(fingerOTP) + "</OTP>" +
                        "<KYCTYPE>" + kycType + "</KYCTYPE>" +
                        "<LT>" + CommonGeSe.GeSe.latitude + "</LT>" +
                        "<LG>" + CommonGeSe.GeSe.longitude + "</LG>" +
                        "<GAC>" + CommonGeSe.GeSe.accuracy + "</GAC>" +
                        "</MRREQ>", "NPP_VerifyBeneficiary").toString()

                // A separate client with three-minute connect, read and write timeouts is used for
                // this request only; generateOTP uses the library's default client.
                val okHttpClient = OkHttpClient().newBuilder()
                        .connectTimeout(3, TimeUnit.MINUTES)
                        .readTimeout(3, TimeUnit.MINUTES)
                        .writeTimeout(3, TimeUnit.MINUTES)
                        .build()

                AndroidNetworking.post(MAINURL + "DMRService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(requestData.toByteArray(charset("UTF-8")))
                        .setTag("NPP_VerifyBeneficiary")
                        .setOkHttpClient(okHttpClient)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(object : StringRequestListener {
                            override fun onResponse(response: String) {
                                Log.d("NPP", response)
                                if (response.length == 0) {
                                    closeProgressDialog()
                                    return
                                }

                                try {
                                    closeProgressDialog()
                                    // Uses the same brace-cutting rule as generateOTP to pull the
                                    // JSON out of the SOAP body.
                                    val resData = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                                    val json = JSONObject(resData)
                                    Log.d("NPP", "" + json)

                                    val jsonObject = json.getJSONObject("MRRESP")
                                    val stcode = jsonObject.getInt("STCODE")
                                    // Success shows the message, writes RNM into the name field
                                    // and closes the verify dialog. A failure keeps the dialog
                                    // open so another OTP can be entered.
                                    if (stcode == 0) {
                                        toastValidationMessage(this@NPPAddBeneficiary, jsonObject.getString("STMSG"), com.norvalia.R.drawable.succes)
                                        bindingActivity.recepientName.setText(jsonObject.getString("RNM"))
                                        fingerVerificationDialog.dismiss()
                                    } else {
                                        toastValidationMessage(this@NPPAddBeneficiary, jsonObject.getString("STMSG"), com.norvalia.R.drawable.error)
                                    }

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    closeProgressDialog()
                                    toastValidationMessage(this@NPPAddBeneficiary, resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
                                }
                            }

                            override fun onError(error: ANError) {

                                // Logs the same way as generateOTP's error handler, under the tag
                                // "NPP" instead of SendMoney.Constvalue.TAG.
                                if (error.errorCode != 0) {
                                    Log.d("NPP", "onError errorCode : " + error.errorCode)
                                    Log.d("NPP", "onError errorBody : " + error.errorBody)
                                    Log.d("NPP", "onError errorDetail : " + error.errorDetail)

                                } else {
                                    Log.d("NPP", "onError errorDetail : " + error.errorDetail)
                                }
                                closeProgressDialog()
                                toastValidationMessage(this@NPPAddBeneficiary, resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
                            }
                        })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
