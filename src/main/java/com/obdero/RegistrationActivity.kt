/*
 * Registers a new member through a single form. On create it either hides the form behind a bottom
 * sheet that leads to KYC upload, or shows it, and then fills the state, pattern (discount) and
 * group spinners from local DB tables. When the pattern or group table is empty, it starts a chain
 * of web calls: pattern list, then group list, then possibly the scheme list. Each callback saves
 * its results and refreshes the spinners before it starts the next call. The register button
 * checks the fields in a fixed order, builds a tagged request from the inputs and the selected
 * spinner rows, and on success clears the form and requests the member list. The arrays are shared
 * between the callbacks and the button handler, which reads them by spinner position, so each
 * adapter must be built from the array it indexes.
 */
package com.obdero

import android.text.TextUtils
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.norvalia.AdapterLib.SPStateAdapter
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.PatternGroupGeSe
import com.norvalia.GetSet.StateData
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obdero.Adapter.SPPatternGroupAdapter
import com.obdero.Adapter.SchemeAdapter
import com.obdero.databinding.ActivityRegistrationBinding
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList

class RegistrationActivity : LocationActivity() {

    lateinit var bindings: ActivityRegistrationBinding
    /**
     * Backing lists for the spinners. The register handler reads patternid, groupid, stateID and
     * schemeid at the spinner's selected position, so each index here must match the row shown at
     * the same position by the adapter built from this list.
     */
    private var groupArray: ArrayList<PatternGroupGeSe>? = null
    private var patternArray: ArrayList<PatternGroupGeSe>? = null
    var stateArray: ArrayList<StateData>? = null
    private var schemeArray: ArrayList<PatternGroupGeSe>? = null
    /**
     * Holds the scheme row taken from schemeArray at the last register tap, and is replaced only
     * while isScheme is true.
     */
    var schemgs: PatternGroupGeSe = PatternGroupGeSe()

    var schemeAdapter: SchemeAdapter? = null
    var stateAdapter: SPStateAdapter? = null
    var dadapter: SPPatternGroupAdapter? = null
    var adapter: SPPatternGroupAdapter? = null
    /**
     * These three are assigned only inside the register handler. schemeId is read at the SCMID tag
     * only when isScheme is true, which is also the only case where it has been assigned.
     */
    lateinit var discountId: String
    lateinit var groupId: String
    lateinit var schemeId: String
    /**
     * Set true by getScheme when at least one scheme arrives, and false when the scheme call
     * returns a non-zero status. It decides whether a scheme must be selected, whether SCMID
     * carries a value and whether the scheme adapter is reapplied after success.
     */
    var isScheme = false
    /**
     * One helper instance serves both the cached lists read in onCreate and the delete and save
     * calls made by the web callbacks.
     */
    var db = DatabaseHelper(this@RegistrationActivity, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
    val pggs = PatternGroupGeSe()
    var comdialog: Dialog? = null

    var layout: LinearLayout? = null

    /**
     * The arrays are made non-null before any loader or callback runs, so the !! accesses in the
     * callbacks find a list. The spinners are filled from the DB before any request, so an install
     * with cached patterns and groups sends only the scheme request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings = ActivityRegistrationBinding.inflate(layoutInflater)
        val view = bindings.root
        setUpWithView(view)
        initBackPress(this@RegistrationActivity, null)
        useToolbar(resources.getString(com.norvalia.R.string.lbl_registration))
        imgbackarrow = findViewById<ImageView>(com.norvalia.R.id.img_backarrow)
        layout = findViewById(R.id.layout_reg)

        // Sends the arrow tap through the activity's back dispatcher, so it takes the same path as
        // the system back button.
        imgbackarrow!!.setOnClickListener {
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed()
            }
        }
        val fname = findViewById<EditText>(R.id.fname)
        val lname = findViewById<EditText>(R.id.lname)
        val firm = findViewById<EditText>(R.id.firm)
        val mail = findViewById<EditText>(R.id.email)
        val mobile = findViewById<EditText>(R.id.mobile)
        val panno = findViewById<EditText>(R.id.pancard)
        val adharno = findViewById<EditText>(R.id.aadharno)
        val pincode = findViewById<EditText>(R.id.pincode)

        val btnRegister = findViewById<Button>(R.id.btnRegister)
        val discount = findViewById<Spinner>(R.id.sDiscount)
        val group = findViewById<Spinner>(R.id.sGroup)
        val scheme = findViewById<Spinner>(R.id.sScheme)
        val txtscheme = findViewById<TextView>(R.id.txtScheme)
        val etcity = findViewById<TextView>(R.id.edt_rgcity)
        val state = findViewById<Spinner>(R.id.sState)


        // With KYCS equal to 0 the form stays hidden and the bottom sheet shows KYCM. Its OK
        // button opens KYCUpload with CLEAR_TOP. Any KYCS value other than 0 or 1 leaves the
        // form's visibility as the layout defines it.
        if (CommonGeSe.GeSe.KYCS == 0) {

            layout!!.visibility = View.GONE

            comdialog = BottomSheetDialog(
                this@RegistrationActivity,
                com.norvalia.R.style.AppBottomSheetDialogTheme
            )

            comdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            comdialog!!.setContentView(com.norvalia.R.layout.bottom_sheet_dialog)

            val msgtxt = comdialog!!.findViewById<TextView>(com.norvalia.R.id.tv_text)
            msgtxt!!.text = CommonGeSe.GeSe.KYCM
            val btnok = comdialog!!.findViewById<Button>(R.id.btn_ok)
            btnok!!.setOnClickListener {
                val intent = Intent(this@RegistrationActivity, KYCUpload::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                overridePendingTransition(
                    com.norvalia.R.anim.pull_in_left,
                    com.norvalia.R.anim.push_out_right
                )
            }
            comdialog!!.show()

        }

        if (CommonGeSe.GeSe.KYCS == 1) {
            layout!!.visibility = View.VISIBLE


        }

        // On a new instance these fields are always null, so each one becomes an empty list that
        // the loaders below then replace.
        if (patternArray == null) {
            patternArray = ArrayList()
        }

        if (groupArray == null) {
            groupArray = ArrayList()
        }
        if (schemeArray == null) {
            schemeArray = ArrayList()
        }

        if (stateArray == null) {
            stateArray = ArrayList()
        }

        // States come only from the local table and are not requested from the service on this
        // screen.
        stateArray = GetStateList(
            this@RegistrationActivity,
            db.sqtable_StateInfo
        )

        refreshStateSpinner()

        patternArray = GetPatternList(
            this@RegistrationActivity,
            db.sqtable_PatternListInfo,
            db.COLUMN_PATTERNID,
            db.COLUMN_PATTERNAME
        )

        groupArray = GetGroupList(
            this@RegistrationActivity,
            db.sqtable_GroupListInfo,
            db.COLUMN_GROUPID,
            db.COLUMN_GROUPNAME
        )

        // When both cached lists have rows, they are shown and only the scheme list is fetched,
        // without the membertype check that getGrouplist applies. Otherwise the chain
        // getpatternlist, getGrouplist, getScheme fills and saves both tables first. For example,
        // a first run with empty tables takes the else branch, and a later run with both tables
        // saved takes this branch.
        if (patternArray!!.size > 0 && groupArray!!.size > 0) {
            refreshPatternSpinner()
            refreshGroupSpinner()
            CommonWebservice(this@RegistrationActivity,
                "<REQTYPE>GMSL</REQTYPE><SCMFOR>3</SCMFOR>",
                "GetMembershipSchemeList",
                "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        getScheme(jsonObject)
                    }
                })
        } else {
            CommonWebservice(
                this@RegistrationActivity, "<REQTYPE>GPL</REQTYPE><SDDP>0</SDDP>",
                "GetPatternList",
                "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        getpatternlist(jsonObject)
                    }
                })
        }

        btnRegister.setOnClickListener {
            // The button stays disabled while the checks run. Every early return enables it again
            // first. On the network path it is enabled again only when the registration callback
            // runs or when building the request throws.
            btnRegister.isEnabled = false
            if (firm.text.toString().isEmpty()) {
                btnRegister.isEnabled = true
                toastValidationMessage(
                    this@RegistrationActivity,
                    resources.getString(com.norvalia.R.string.plsenterfirm), com.norvalia.R.drawable.error
                )
                firm.requestFocus()
                return@setOnClickListener
            }
            if (fname.text.toString().isEmpty()) {
                btnRegister.isEnabled = true
                toastValidationMessage(
                    this@RegistrationActivity,
                    resources.getString(com.norvalia.R.string.plsenterfname), com.norvalia.R.drawable.error
                )
                fname.requestFocus()
                return@setOnClickListener
            }

            // City and pincode share one message. Focus goes to city when city is empty, and to
            // pincode otherwise.
            if (etcity.text.toString().isEmpty() || pincode.text.toString().isEmpty()) {
                btnRegister.isEnabled = true
                toastValidationMessage(
                    this@RegistrationActivity,
                    resources.getString(com.norvalia.R.string.plsentercityndpin), com.norvalia.R.drawable.error
                )
                if (etcity.text.toString().isEmpty()) etcity.requestFocus() else pincode.requestFocus()
                return@setOnClickListener
            }

            if (lname.text.toString().isEmpty()) {
                btnRegister.isEnabled = true
                toastValidationMessage(
                    this@RegistrationActivity,
                    resources.getString(com.norvalia.R.string.plsenterlname), com.norvalia.R.drawable.error
                )
                lname.requestFocus()
                return@setOnClickListener
            }
            if (mobile.text.toString().isEmpty()) {
                btnRegister.isEnabled = true
                toastValidationMessage(
                    this@RegistrationActivity,
                    resources.getString(com.norvalia.R.string.plsentermobileno), com.norvalia.R.drawable.error
                )
                mobile.requestFocus()
                return@setOnClickListener
            }
            // Only the character count is compared, so a 9-character or an 11-character entry is
            // rejected with the mobilelength message.
            if (mobile.text.toString().length != 10) {
                btnRegister.isEnabled = true
                toastValidationMessage(
                    this@RegistrationActivity,
                    resources.getString(com.norvalia.R.string.mobilelength), com.norvalia.R.drawable.error
                )
                return@setOnClickListener
            }
            if (adharno.text.toString().isEmpty()) {
                btnRegister.isEnabled = true
                toastValidationMessage(
                    this@RegistrationActivity,
                    "Enter Aadhar Number", com.norvalia.R.drawable.error
                )
                adharno.requestFocus()
                return@setOnClickListener
            }
            // Spinner reports -1 (INVALID_POSITION) when nothing is selected, for example when its
            // adapter is empty, so this catches a pattern list that produced no rows.
            if (discount.selectedItemPosition < 0) {
                btnRegister.isEnabled = true
                toastValidationMessage(
                    this@RegistrationActivity,
                    resources.getString(com.norvalia.R.string.plsenterdiscount), com.norvalia.R.drawable.error
                )
                discount.requestFocus()
                return@setOnClickListener
            }

            if (group.selectedItemPosition < 0) {
                btnRegister.isEnabled = true
                toastValidationMessage(
                    this@RegistrationActivity,
                    resources.getString(com.norvalia.R.string.plsentergroup), com.norvalia.R.drawable.error
                )
                group.requestFocus()
                return@setOnClickListener
            }
            // A scheme is required only while the scheme list is shown, as set by getScheme.
            // The state spinner is checked in both cases.
            if (isScheme) {
                if (scheme.selectedItemPosition < 0) {
                    btnRegister.isEnabled = true
                    toastValidationMessage(this@RegistrationActivity, "Please Select Scheme", com.norvalia.R.drawable.error)
                    scheme.requestFocus()
                    return@setOnClickListener
                }
            }
            // Runs whether or not a scheme list is shown. The state list comes from the local
            // table only, so an empty table stops every registration here.
            if (state.selectedItemPosition < 0) {

                state.requestFocus()
                toastValidationMessage(this@RegistrationActivity, "Please Select State", com.norvalia.R.drawable.error)
                btnRegister.isEnabled = true
                return@setOnClickListener
            }
            // Email is optional. It is validated only when the field is non-empty, and an empty
            // value is sent as an empty EMAIL element.
            val string = mail.text.toString()
            if ( ! string.isEmpty() ) {
                val check = isValidEmail(string)
                Log.d("reesult", check.toString())
                if ( ! check ) {
                    btnRegister.isEnabled = true
                    toastValidationMessage(
                        this@RegistrationActivity,
                        resources.getString(com.norvalia.R.string.plsenteremailformat), com.norvalia.R.drawable.error
                    )
                    mail.requestFocus()
                    return@setOnClickListener
                }
            }
            // Middle name, member type and reference mobile are not collected on this form and go
            // out as empty elements.
            val mname = ""
            val memtype = ""


            val fnm = fname.text.toString()
            val lnm = lname.text.toString()
            val firmnm = firm.text.toString()
            val mobno = mobile.text.toString()
            val refmobno = ""
            val city = etcity.text.toString()

            // The checks above guarantee non-negative positions here, so each lookup reads the row
            // the spinner currently shows.
            discountId = patternArray!![discount.selectedItemPosition].patternid

            groupId = groupArray!![group.selectedItemPosition].groupid!!

            var stateID = stateArray!![state.selectedItemPosition].stateID

            if (isScheme) {
                schemgs = schemeArray!![scheme.selectedItemPosition]
                schemeId = schemgs.schemeid!!
            }

            // htmlEncode escapes &, <, >, and quotes in the free-text values so they cannot break
            // the tag structure; for example, the firm name A&B is sent as A&amp;B. IDs and the
            // fixed empty values are appended as they are.
            try {
                val sb = StringBuilder()
                sb.append("<REQTYPE>MREG</REQTYPE>")
                // The registering member is the logged-in member held in CommonGeSe, not a value
                // entered on this form.
                sb.append("<REGBY>").append(CommonGeSe.GeSe.memberId).append("</REGBY>")
                sb.append("<FIRM>").append(TextUtils.htmlEncode(firmnm.trim())).append("</FIRM>")
                sb.append("<FNAME>").append(TextUtils.htmlEncode(fnm.trim())).append("</FNAME>")
                sb.append("<MNAME>").append(mname).append("</MNAME>")
                sb.append("<LNAME>").append(TextUtils.htmlEncode(lnm.trim())).append("</LNAME>")
                sb.append("<MOBILE>").append(TextUtils.htmlEncode(mobno)).append("</MOBILE>")
                sb.append("<EMAIL>").append(TextUtils.htmlEncode(string.trim())).append("</EMAIL>")
                sb.append("<REFMOBILE>").append(refmobno).append("</REFMOBILE>")
                sb.append("<MTYPE>").append(memtype).append("</MTYPE>")
                sb.append("<GROUPID>").append(groupId).append("</GROUPID>")
                sb.append("<PATTERNID>").append(discountId).append("</PATTERNID>")
                // schemeId is only set when a scheme list is shown
                sb.append("<SCMID>").append(if (isScheme) schemeId else "").append("</SCMID>")
                sb.append("<PANNO>").append(TextUtils.htmlEncode(panno.text.toString())).append("</PANNO>")
                sb.append("<AADHARNO>").append(TextUtils.htmlEncode(adharno.text.toString())).append("</AADHARNO>")
                sb.append("<STID>").append(stateID).append("</STID>")
                sb.append("<PC>").append(TextUtils.htmlEncode(pincode.text.toString())).append("</PC>")
                sb.append("<CTNM>").append(TextUtils.htmlEncode(city)).append("</CTNM>")

                // The callback enables the button again before reading the reply. Only STCODE 0
                // gives visible feedback here. Other codes, and replies without STCODE or STMSG,
                // end in the catch or show nothing.
                CommonWebservice(
                    this@RegistrationActivity, sb.toString(), "MemberRegistration",
                    "service.asmx",
                    object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            btnRegister.isEnabled = true
                            try {
                                val statuscode = jsonObject.getInt("STCODE")
                                val stmsg = jsonObject.getString("STMSG")
                                if (statuscode == 0) {

                                    val alertDialogBuilder = AlertDialog.Builder(this@RegistrationActivity)
                                    alertDialogBuilder.setTitle(com.norvalia.R.string.app_name)
                                    alertDialogBuilder.setMessage(stmsg)
                                    alertDialogBuilder.setIcon(com.norvalia.R.drawable.succes)
                                    // OK resets the form for the next entry. Text fields are
                                    // cleared and the group, pattern and state spinners return to
                                    // position 0. The scheme adapter is set again so its selection
                                    // also returns to the first row. The member list is then
                                    // requested before the dialog closes.
                                    alertDialogBuilder.setPositiveButton("OK") { dialog, which ->
                                        mail.setText("");
                                        firm.setText("");
                                        fname.setText("");
                                        lname.setText("");
                                        mobile.setText("");
                                        panno.setText("");
                                        pincode.setText("");
                                        adharno.setText("");
                                        etcity.setText("");
                                        group.setSelection(0);
                                        discount.setSelection(0);
                                        state.setSelection(0);
                                        firm.requestFocus();
                                        if(isScheme) {
                                            scheme.setAdapter(schemeAdapter);
                                        }
                                        CommonWebservice(
                                            this@RegistrationActivity,
                                            "<REQTYPE>GML</REQTYPE>",
                                            "GetMemberList",
                                            "service.asmx",
                                            object : Websercall {
                                                override fun websercallback(jsonobj: JSONObject) {
                                                    getMemberList(jsonobj)
                                                }
                                            })
                                        dialog.dismiss()
                                    }
                                    alertDialogBuilder.show()

                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    })

            } catch (e: Exception) {
                btnRegister.isEnabled = true
                e.printStackTrace()
            }
        }

    }

    /**
     * STMSG may be a JSONArray of rows or a single JSONObject row, and both shapes give
     * PATTERNID/PATTERNNAME entries in patternArray. A non-zero STCODE, or any parse error caught
     * below, ends the chain here with nothing saved and the spinners unchanged.
     */
    private fun getpatternlist(jsonObject: JSONObject) {
        try {
            val statuscode = jsonObject.getInt("STCODE")
            val check = jsonObject.get("STMSG")
            if (statuscode == 0) {
                if (check is JSONArray) {
                    if (patternArray!!.size > 0) {
                        patternArray!!.clear()
                    }
                    val data = jsonObject.getJSONArray("STMSG")
                    for (i in 0 until data.length()) {
                        val jobj = data.getJSONObject(i);
                        val pgse = PatternGroupGeSe()
                        pgse.patternid =
                            jobj.getString("PATTERNID")
                        pgse.patternname =
                            jobj.getString("PATTERNNAME")
                        patternArray!!.add(pgse)
                    }

                } else if (check is JSONObject) {
                    patternArray!!.clear()
                    val jobj = jsonObject.getJSONObject("STMSG")
                    val pgse = PatternGroupGeSe()
                    pgse.patternid = jobj
                        .getString("PATTERNID")
                    pgse.patternname = jobj
                        .getString("PATTERNNAME")
                    patternArray!!.add(pgse)

                }
                // The table is emptied before the save, so it holds only this reply. If the reply
                // has no rows, the old rows stay and no group request is sent. For example, STMSG
                // [] leaves patternArray empty and stops the chain.
                if (patternArray!!.size > 0) {
                    db.deleteData(db.sqtable_PatternListInfo)
                    // save pattern list to the DB
                    db.savePatternListInfo(
                        db.sqtable_PatternListInfo,
                        CommonGeSe.GeSe.mobno, patternArray!!
                    )
                    CommonWebservice(this@RegistrationActivity, "<REQTYPE>GGL</REQTYPE>", "GetGroupList",
                        "service.asmx",
                        object : Websercall {
                            override fun websercallback(jsonObject: JSONObject) {
                                getGrouplist(jsonObject)
                            }
                        })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Mirrors getpatternlist with GROUPID/GROUPNAME keys. groupArray is cleared first, so a reply
     * always replaces the in-memory list before it is saved.
     */
    private fun getGrouplist(jsonObject: JSONObject) {
        try {
            val statuscode = jsonObject.getInt("STCODE")
            val check = jsonObject.get("STMSG")
            if (statuscode == 0) {
                if (groupArray!!.size > 0) {
                    groupArray!!.clear()
                }
                if (check is JSONArray) {
                    val data = jsonObject.getJSONArray("STMSG")
                    for (i in 0 until data.length()) {
                        val jobj = data.getJSONObject(i);
                        val pgse = PatternGroupGeSe()
                        pgse.groupid = jobj.getString("GROUPID")
                        pgse.groupname = jobj.getString("GROUPNAME")
                        groupArray!!.add(pgse)
                    }
                } else if (check is JSONObject) {
                    val jobj = jsonObject.getJSONObject("STMSG")
                    val pgse = PatternGroupGeSe()
                    pgse.groupid = jobj.getString("GROUPID")
                    pgse.groupname = jobj.getString("GROUPNAME")
                    groupArray!!.add(pgse)
                }
                // save groupInfo to the DB
                db.saveGroupListInfo(db.sqtable_GroupListInfo, CommonGeSe.GeSe.mobno, groupArray!!)

                // Groups are read back from the DB so the spinner shows the stored rows. Both
                // spinners are then rebuilt, because patternArray was filled by the earlier
                // callback without a refresh.
                if (patternArray!!.size > 0) {
                    groupArray = GetGroupList(
                        this@RegistrationActivity,
                        db.sqtable_GroupListInfo,
                        db.COLUMN_GROUPID,
                        db.COLUMN_GROUPNAME
                    )

                    refreshPatternSpinner()
                    refreshGroupSpinner()

                    // Schemes are requested only when membertype equals RTLevel minus one. For
                    // example, RTLevel "4" with membertype "3" fetches schemes, while membertype
                    // "2" closes the progress dialog instead. Both values are parsed with toInt,
                    // so a non-numeric value throws into the catch below.
                    if (CommonGeSe.GeSe.membertype.toInt() == CommonGeSe.GeSe.RTLevel.toInt() - 1) {
                        CommonWebservice(this@RegistrationActivity,
                            "<REQTYPE>GMSL</REQTYPE><SCMFOR>3</SCMFOR>",
                            "GetMembershipSchemeList",
                            "service.asmx",
                            object : Websercall {
                                override fun websercallback(jsonObject: JSONObject) {
                                    getScheme(jsonObject)
                                }
                            })
                    } else {
                        closeProgressDialog()
                    }
                }
            } else {
                // On a non-zero status, STMSG is read as an object and stored as text in
                // CommonGeSe.GeSe.stmsg. If STMSG is a plain string, getJSONObject throws and the
                // catch logs it.
                val json = jsonObject.getJSONObject("STMSG")
                CommonGeSe.GeSe.stmsg = json.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    /**
     * Parses SCMID/SCMNAME rows in the same two shapes. The scheme spinner and label are shown,
     * isScheme is set and a new adapter is attached only when at least one scheme arrives. A zero
     * status with no rows leaves the visibility and isScheme as they were, which is false on a
     * first load.
     */
    private fun getScheme(jsonObject: JSONObject) {
        try {
            val statuscode = jsonObject.getInt("STCODE")
            val check = jsonObject.get("STMSG")
            if (statuscode == 0) {
                if (schemeArray!!.size > 0) {
                    schemeArray!!.clear()
                }
                if (check is JSONArray) {
                    val data = jsonObject.getJSONArray("STMSG")
                    for (i in 0 until data.length()) {
                        val jobj = data.getJSONObject(i);
                        val pgse = PatternGroupGeSe()
                        pgse.schemeid = jobj.getString("SCMID")
                        pgse.schemename = jobj.getString("SCMNAME")
                        schemeArray!!.add(pgse)
                    }
                } else if (check is JSONObject) {
                    val jobj = jsonObject.getJSONObject("STMSG")
                    val pgse = PatternGroupGeSe()
                    pgse.schemeid = jobj.getString("SCMID")
                    pgse.schemename = jobj.getString("SCMNAME")
                    schemeArray!!.add(pgse)
                }
                if (schemeArray!!.size > 0) {
                    bindings.sScheme.visibility = View.VISIBLE
                    bindings.txtScheme.visibility = View.VISIBLE
                    isScheme = true
                    schemeAdapter = SchemeAdapter(
                        this@RegistrationActivity,
                        com.norvalia.R.layout.listview_raw, schemeArray!!
                    )
                    bindings.sScheme.setAdapter(schemeAdapter)
                }
            } else {
                // A failed scheme call hides the scheme controls and clears isScheme, so
                // registration then goes ahead without a scheme and sends an empty SCMID.
                bindings.sScheme.visibility = View.GONE
                bindings.txtScheme.visibility = View.GONE
                isScheme = false

                toastValidationMessage(
                    this@RegistrationActivity,
                    jsonObject.getString("STMSG"),
                    com.norvalia.R.drawable.error
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

      /**
       * Builds a new adapter over the current groupArray on each call. A list replaced later, as
       * getGrouplist does, is shown only after this runs again.
       */
      private fun refreshGroupSpinner() {
        try {
            if (groupArray != null) {
                dadapter = SPPatternGroupAdapter(
                    this@RegistrationActivity,
                    com.norvalia.R.layout.listview_raw, groupArray!!, false
                )
                dadapter!!.notifyDataSetChanged()

                bindings.sGroup.adapter = dadapter;
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Same pattern for the discount spinner over patternArray. The true flag separates this
     * adapter from the group one built with false.
     */
    private fun refreshPatternSpinner() {
        try {
            if (patternArray != null) {
                adapter = SPPatternGroupAdapter(
                    this@RegistrationActivity,
                    com.norvalia.R.layout.listview_raw, patternArray!!, true
                )
                adapter!!.notifyDataSetChanged()

                bindings.sDiscount.adapter = adapter
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Attaches a new state adapter over stateArray. It is called once from onCreate, after the
     * local state list is loaded.
     */
    private fun refreshStateSpinner() {
        try {
            if (stateArray != null) {
                stateAdapter = SPStateAdapter(
                    this@RegistrationActivity,
                    com.norvalia.R.layout.listview_raw, stateArray!!
                )

                stateAdapter!!.notifyDataSetChanged()

                bindings.sState.adapter = stateAdapter;
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Swaps the spinner's adapter for a one-row list holding a "Select" placeholder with stateID
     * -1. Position 0 is then a valid selection, but it maps to no real state, so the position
     * check in the register handler does not reject it.
     */
    fun clearSpinner(spinner: Spinner) {
        val data = ArrayList<StateData>()
        val obj = StateData()
        obj.stateID = -1
        obj.stateName = "Select"
        data.add(obj)
        spinner.setAdapter(
            SPStateAdapter(
                this,
                R.layout.listview_raw,
                data
            )
        )
    }

}
