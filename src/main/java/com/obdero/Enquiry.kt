/*
 * Shows a membership enquiry form, checks it on submit and sends it as an XML fragment through
 * CommonWebservice, handing the JSON reply to getEnquiry. onCreate finds the views, stores them in
 * properties and wires the type picker and the submit button. The submit listener copies every
 * field into the string properties, validates the views, then builds the request from those
 * properties. getEnquiry either shows a thank-you dialog whose OK button clears the form and
 * resets mtypeNo, or toasts the server's STMSG. The views must be stored in onCreate before any
 * reply arrives, because that dialog reads them through non-null assertions.
 */
package com.obdero

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity

import org.json.JSONObject

class Enquiry : LocationActivity() {
    /**
     * Sent as MTYPE without escaping, and reset to an empty string when a successful enquiry is
     * acknowledged.
     */
    var mtypeNo: String = ""
    var fname: String = ""
    /**
     * Refilled from the views on every submit click before validation runs, so a failed check
     * still leaves them holding the latest text.
     */
    var lname: String? = ""
    var mobile: String? = ""
    var email: String? = ""
    var firm: String? = ""
    var mtype: String? = ""
    var city: String? = ""
    var refmob: String? = ""
    /**
     * Null until onCreate assigns them; getEnquiry's dialog dereferences them with !!.
     */
    var editFname: EditText? = null
    var editLname: EditText? = null
    var editEmail: EditText? = null
    var editMobile: EditText? = null
    var editRefmob: EditText? = null
    var editCity: EditText? = null
    var txtMtype: TextView? = null
    var editFirm: EditText? = null
    var btnSubmit: Button? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.activity_enquiry)
        initBackPress(this, null)

        val title = resources.getString(com.norvalia.R.string.txt_enquiry)
        useToolbar(title)
        setImgbackarrow(findViewById(com.norvalia.R.id.img_backarrow))
        // Sends the toolbar arrow through the back-press dispatcher so it takes the same path as
        // the system back action.
        imgbackarrow!!.setOnClickListener {
            if (onBackPressedDispatcher != null)
                onBackPressedDispatcher.onBackPressed()
        }

        // These locals are captured by the listeners below and also copied into the matching
        // properties.
        val editMtype = findViewById<TextView>(R.id.enquiry_mtype)
        val editFname = findViewById<EditText>(R.id.fname)
        val editLname = findViewById<EditText>(R.id.lname)
        val editFirm = findViewById<EditText>(R.id.firm)
        val editEmail = findViewById<EditText>(R.id.email)
        val editMobile = findViewById<EditText>(R.id.mobile)
        val editreferralMob = findViewById<EditText>(R.id.ref_mobile)
        val editCity = findViewById<EditText>(R.id.city)
        val btnSubmit = findViewById<Button>(R.id.btn_editpro)

        // The success dialog clears the form through these properties
        this.txtMtype = editMtype
        this.editFname = editFname
        this.editLname = editLname
        this.editFirm = editFirm
        this.editEmail = editEmail
        this.editMobile = editMobile
        this.editRefmob = editreferralMob
        this.editCity = editCity

        // Opens the member-type picker.
        editMtype.setOnClickListener {
            // A new picker dialog is created on each click and shown under the tag "dialog".
            val df = CustomDialogEnquiryActivity()
            df.show(
                supportFragmentManager, "dialog"
            )
        }
        btnSubmit.setOnClickListener(View.OnClickListener {
            // Captured before validation because the request further down is built from these
            // properties, not from the views.
            fname = editFname.text.toString()
            lname = editLname.text.toString()
            firm = editFirm.text.toString()
            email = editEmail.text.toString()
            mobile = editMobile.text.toString()
            refmob = editreferralMob.text.toString()
            city = editCity.text.toString()
            mtype = editMtype.text.toString()
            // Checks run in this order: type, firm, first name, last name, mobile, city, referral
            // mobile, email. The first failure shows a toast, focuses its field where one is set,
            // and stops the submit. Empty type text or the default type label fails here.
            if (editMtype.text.toString().length == 0 ||
                editMtype.text.toString() == resources.getString(com.norvalia.R.string.mtype)) {
                toastValidationMessage(
                    this@Enquiry, resources.getString(com.norvalia.R.string.plsselectmtype)
                        , com.norvalia.R.drawable.error
                )

                editMtype.requestFocus()
                return@OnClickListener
            } else if (editFirm.text.toString().length == 0) {
                toastValidationMessage(
                    this@Enquiry, resources.getString(com.norvalia.R.string.plsenterfirm)
                        , com.norvalia.R.drawable.error
                )

                editFirm.requestFocus()
                return@OnClickListener
            } else if (editFname.text.toString().length == 0) {
                toastValidationMessage(
                    this@Enquiry, resources.getString(com.norvalia.R.string.plsenterfname)
                        , com.norvalia.R.drawable.error
                )

                editFname.requestFocus()
                return@OnClickListener
            } else if (editLname.text.toString().length == 0) {
                toastValidationMessage(
                    this@Enquiry,
                    resources.getString(com.norvalia.R.string.plsenterlname)
                    , com.norvalia.R.drawable.error
                )
                editLname.requestFocus()
                return@OnClickListener
            } else if (editMobile.text.toString().length == 0) {
                toastValidationMessage(
                    this@Enquiry, resources.getString(com.norvalia.R.string.plsentermobileno)
                        , com.norvalia.R.drawable.error
                )

                editMobile.requestFocus()
                return@OnClickListener
            } else if (editMobile.text.toString().length != 10) {
                toastValidationMessage(
                    this@Enquiry, resources.getString(com.norvalia.R.string.mobilelength)
                        , com.norvalia.R.drawable.error)
                editMobile.requestFocus()
                return@OnClickListener
            } else if (editCity.text.toString().length == 0) {
                toastValidationMessage(
                    this@Enquiry, resources.getString(com.norvalia.R.string.plsentergroup)
                        , com.norvalia.R.drawable.error

                )
                editCity.requestFocus()
                return@OnClickListener
            } else if (editreferralMob.text.toString().length > 0 && editreferralMob.text.toString()
                    .length != 10
            ) {
                toastValidationMessage(
                    this@Enquiry,
                    resources.getString(com.norvalia.R.string.mobilelength)
                    , com.norvalia.R.drawable.error)
                editreferralMob.requestFocus()
                return@OnClickListener
            } else if (editEmail.text.toString().length > 0) {
                // isValidEmail receives the email property captured above, which holds the same
                // text as the view; an empty email skips this check.
                val reesult = isValidEmail(email)
                Log.d("reesult", reesult.toString())
                if (!reesult) {
                    toastValidationMessage(
                        this@Enquiry, resources.getString(com.norvalia.R.string.plsenteremailformat)
                            , com.norvalia.R.drawable.error)

                    return@OnClickListener
                }
            }

            // Typed values are escaped for XML before being concatenated into the request. Only
            // the first name is trimmed, and MNAME is always empty.
            try {
                // When offline, only a toast is shown and no request is made; the form keeps its
                // contents.
                if (isInternetConnected(this@Enquiry)) {
                    // Passes the body, the method name "MembershipEnquiry", the "service.asmx/"
                    // path and a callback; htmlEncode turns a firm like "A & B" into "A &amp; B"
                    // so the markup stays well formed.
                    CommonWebservice(
                        this@Enquiry, "<REQTYPE>MENQ</REQTYPE>" + "<MTYPE>" + mtypeNo + "</MTYPE>" +
                                "<FIRM>" + TextUtils.htmlEncode(firm) + "</FIRM>" + "<FNAME>" + TextUtils.htmlEncode(fname.trim()) + "</FNAME>" +
                                "<MNAME></MNAME>" +
                                "<LNAME>" + TextUtils.htmlEncode(lname) + "</LNAME>" +
                                "<CITY>" + TextUtils.htmlEncode(city) + "</CITY>" +
                                "<MOBILE>" + TextUtils.htmlEncode(mobile) + "</MOBILE>" +
                                "<EMAIL>" + TextUtils.htmlEncode(email) + "</EMAIL>" +
                                "<REFMOBILE>" + TextUtils.htmlEncode(refmob) + "</REFMOBILE>",
                        "MembershipEnquiry", "service.asmx/",
                        object : Websercall {
                            override fun websercallback(jsonobj: JSONObject) {
                                // Every reply delivered to this callback is handled by getEnquiry.
                                getEnquiry(jsonobj)
                            }
                        })
                } else {
                    toastValidationMessage(
                        this@Enquiry,
                        resources.getString(com.norvalia.R.string.checkinternet)
                        , com.norvalia.R.drawable.error
                    )
                }
            } catch (ex: Exception) {
                // Anything thrown while building or starting the request is only printed, so the
                // user sees no message.
                try {
                    ex.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Treats STCODE 0 as success. A null argument or a missing STCODE or STMSG throws into the
     * catch below, which only prints, so neither a dialog nor a toast appears.
     */
    fun getEnquiry(jsonobj: JSONObject?) {
        try {
            val stcode = jsonobj!!.getInt("STCODE")
            // A response without STMSG is treated as an error
            jsonobj.getString("STMSG")
            if (stcode == 0) {
                val alertDialogBuilder = AlertDialog.Builder(this)

                alertDialogBuilder.setTitle(com.norvalia.R.string.app_name)

// set dialog message
                alertDialogBuilder.setMessage("Thank you. \n We will get back to you soon")
                // Resetting txtMtype to the default label makes the type check fail again until a
                // new type is picked; the string properties keep their old values until the next
                // submit overwrites them.
                alertDialogBuilder.setPositiveButton("OK") { dialog, which ->
                    editEmail!!.setText("")
                    editFirm!!.setText("")
                    editFname!!.setText("")
                    editLname!!.setText("")
                    editMobile!!.setText("")
                    editRefmob!!.setText("")
                    txtMtype!!.setText(com.norvalia.R.string.mtype)
                    mtypeNo = ""
                    editCity!!.setText("")
                    // Focus goes to the firm field, the first text field the validator checks.
                    editFirm!!.requestFocus()
                    dialog.dismiss()
                }

// create alert dialog
                val alertDialog = alertDialogBuilder.create()

// show it
                alertDialog.show()
            } else {
                // Any nonzero STCODE shows the server's own STMSG text as an error toast.
                toastValidationMessage(this@Enquiry, jsonobj.getString("STMSG")
                    ,com.norvalia.R.drawable.error)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



}
