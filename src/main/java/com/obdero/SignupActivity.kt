/*
 * Drives a member signup screen: it fills a state spinner from string resources, reads the form
 * fields when the submit button is pressed, and checks them in a fixed order, stopping at the
 * first failure with a toast and focus on that field. Input that passes every check is escaped and
 * built into an XML request. CommonWebnosoapservice sends it to the "MemberSignup" operation, and
 * the JSON reply goes to setLoginResponse, which either shows a success dialog that closes the
 * screen or toasts the server message. The spinner's selected position is also the index into the
 * state id array, so both arrays must stay aligned in order.
 */
package com.obdero

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.StateData
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.obdero.Adapter.SPStateAdapter
import com.obdero.Adapter.SpinnerAdapter
import com.obdero.databinding.ActivitySignupBinding
import org.json.JSONException
import org.json.JSONObject

/**
 * Owns the form state for one signup attempt; every handler below reads the view fields assigned
 * in onCreate through !!, so none of them may run before onCreate has finished.
 */
class SignupActivity : LocationActivity() {
    lateinit var bindings : ActivitySignupBinding
    var mtypeNo = ""
    /**
     * Copied from the inputs at the start of every submit press, before validation, so after a
     * rejected submit they still hold the rejected values.
     */
    var fname = ""
    var lname : String? = ""
    var mobile : String? = ""
    var email : String? = ""
    var firm : String? = ""
    var mtype : String? = ""
    var city : String? = ""
    var refadd : String? = ""
    var pincode : String? = ""
    var panno : String? = ""
    var adharno : String? = ""

    /**
     * Nullable view references filled by findViewById in onCreate; only editadd is reached through
     * the binding instead.
     */
    var editFirm : EditText? = null
    var txtMtype : TextView? = null
    var editFname : EditText? = null
    var editLname : EditText? = null
    var editEmail : EditText? = null
    var editMobile : EditText? = null
    var editpanno : EditText? = null
    var editaadharno : EditText? = null
    var editRefmob : EditText? = null
    var editCity : EditText? = null
    var editPincode : EditText? = null
    var editPassword : EditText? = null
    var btnSubmit : Button? = null
    var spinnerState : Spinner? = null
    var password : String? = ""
    var ba : BaseActivity? = null
    var stateAdapter: SPStateAdapter? = null
    /**
     * Starts null and is set to an empty list in onCreate; refreshStateSpinner only builds its
     * adapter while this is non-null.
     */
    var stateArray: ArrayList<StateData>? = null

    @SuppressLint("SetTextI18n", "MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings = ActivitySignupBinding.inflate(layoutInflater)
        val view = bindings.root
        setUpWithView(view)
        initBackPress(this, null)
        useToolbarbase(resources.getString(R.string.sign_up))
        txtMtype = findViewById(R.id.enquiry_mtype)
        editFname = findViewById(R.id.fname)
        editLname = findViewById(R.id.lname)
        editFirm = findViewById(R.id.firm)
        editEmail = findViewById(R.id.email)
        editMobile = findViewById(R.id.mobile)
        editRefmob = findViewById(R.id.ref_mobile)
        editCity = findViewById(R.id.city)
        editPincode = findViewById(R.id.pincode)
        editpanno = findViewById(R.id.editpanno)
        editaadharno = findViewById(R.id.editaadharno)
        editPassword = findViewById(R.id.password)
        spinnerState = findViewById(R.id.sState)
        btnSubmit = findViewById(R.id.btnSubmit)
        ba = BaseActivity()

        stateArray = ArrayList<StateData>()
        // stateOption and stateID are parallel arrays: the label shown at spinner position i and
        // the id sent for it share the index i, so for example choosing position 3 sends
        // stateID[3] as STID.
        var stateOpArr = resources.getStringArray(com.norvalia.R.array.stateOption)
        val stateIdArr = resources.getStringArray(com.norvalia.R.array.stateID)

        var _stateOptions = ArrayList(stateOpArr.toList())
        val adapter = SpinnerAdapter(
            this, R.layout.listview_raw, R.id.desc,
            _stateOptions
        )

        spinnerState!!.adapter = adapter

        // Checks run in this order: firm, first name, last name, mobile, password, address, city,
        // pincode, PAN, Aadhaar, state and then email, and only the first failing check is
        // reported.
        btnSubmit!!.setOnClickListener {
            fname = editFname!!.text.toString()
            lname = editLname!!.text.toString()
            firm = editFirm!!.text.toString()
            email = editEmail!!.text.toString()
            mobile = editMobile!!.text.toString()
            refadd = bindings.editadd.text.toString()
            city = editCity!!.text.toString()
            pincode = editPincode!!.text.toString()
            panno = editpanno!!.text.toString()
            adharno = editaadharno!!.text.toString()
            password = editPassword!!.text.toString()

            if(editFirm!!.text.toString().isEmpty()) {
                toastValidationMessage(this, resources.getString(com.norvalia.R.string.plsenterfirm), R.drawable.error)
                editFirm!!.requestFocus()
                return@setOnClickListener
            }

            if (editFname!!.text.toString().isEmpty()) {
                toastValidationMessage(this, resources.getString(com.norvalia.R.string.plsenterfname), com.norvalia.R.drawable.error)
                editFname!!.requestFocus()
                return@setOnClickListener
            }

            if (editLname!!.text.toString().isEmpty()) {
                toastValidationMessage(this, resources.getString(com.norvalia.R.string.plsenterlname), com.norvalia.R.drawable.error)
                editLname!!.requestFocus()
                return@setOnClickListener
            }

            if (editMobile!!.text.toString().isEmpty()) {
                toastValidationMessage(this, resources.getString(com.norvalia.R.string.plsentermobileno), com.norvalia.R.drawable.error)
                editMobile!!.requestFocus()
                return@setOnClickListener
            }
            // Only the length is checked, so any 10 characters pass; "98765 4321", with its space,
            // counts as 10 here.
            if (editMobile!!.text.toString().length != 10) {
                toastValidationMessage(this, resources.getString(com.norvalia.R.string.mobilelength), com.norvalia.R.drawable.error)
                editMobile!!.requestFocus()
                return@setOnClickListener
            }

            // Fewer than 6 characters fails, so an empty password is rejected here as well, with
            // the same message.
            if (editPassword!!.text.toString().length < 6) {
                toastValidationMessage(this, resources.getString(com.norvalia.R.string.plsenterpassword), com.norvalia.R.drawable.error)
                editPassword!!.requestFocus()
                return@setOnClickListener
            }

            if (bindings.editadd.text.toString().isEmpty()) {
                toastValidationMessage(this, resources.getString(com.norvalia.R.string.plsenteradres), com.norvalia.R.drawable.error)
                bindings.editadd.requestFocus()
                return@setOnClickListener
            }

            if (editCity!!.text.toString().isEmpty()) {
                toastValidationMessage(this, resources.getString(com.norvalia.R.string.plsentercitynm), com.norvalia.R.drawable.error)
                editCity!!.requestFocus()
                return@setOnClickListener
            }

            if (editPincode!!.text.toString().isEmpty()) {
                toastValidationMessage(this, resources.getString(com.norvalia.R.string.plsenterpincode), com.norvalia.R.drawable.error)
                editPincode!!.requestFocus()
                return@setOnClickListener
            }

            if (editpanno!!.text.toString().isEmpty()) {
                toastValidationMessage(this, resources.getString(com.norvalia.R.string.plsenterpanno), com.norvalia.R.drawable.error)
                editpanno!!.requestFocus()
                return@setOnClickListener
            }

            if (editaadharno!!.text.toString().isEmpty()) {
                toastValidationMessage(this, resources.getString(com.norvalia.R.string.plsenteraadharno), com.norvalia.R.drawable.error)
                editaadharno!!.requestFocus()
                return@setOnClickListener
            }


            // Rejects position 0, so the first option cannot be submitted; it also rejects -1,
            // which a Spinner returns when nothing is selected.
            if (spinnerState!!.selectedItemPosition <= 0) {
                spinnerState!!.requestFocus()
                toastValidationMessage(this, "Please Select State", com.norvalia.R.drawable.error)
                return@setOnClickListener
            }

            // Email is optional: an empty field skips the format check and is sent as an empty
            // EMAIL element.
            if (editEmail!!.text.toString().isNotEmpty()) {
                var result = BaseActivity.isValidEmail(email)
                Log.d("reesult",result.toString())

                if (!result) {
                    toastValidationMessage(this, resources.getString(com.norvalia.R.string.plsenteremailformat), com.norvalia.R.drawable.error)
                    editEmail!!.requestFocus()
                    return@setOnClickListener
                }
            }

            val stateposition = spinnerState!!.selectedItemPosition
            // Reuses the spinner position as the index into stateID, so every entry there must
            // parse as an integer and the array must be at least as long as the option list; a
            // non-numeric entry would throw NumberFormatException inside the click handler.
            val mstid = stateIdArr[stateposition].toInt()

            // Holds the outgoing request, whatever its name. MTYPE is always 3, and no value from
            // mtypeNo, mtype or txtMtype is used. STID goes in unescaped because it is an Int, and
            // MNAME is always sent empty.
            val response = "<MRREQ>" +
                    "<REQTYPE>MSUP</REQTYPE>" +
                    "<MTYPE>3</MTYPE>" +
                    "<FIRM>" + xmlEscape(firm) + "</FIRM>" +
                    "<FNAME>" + xmlEscape(fname) + "</FNAME>" +
                    "<LNAME>" + xmlEscape(lname) + "</LNAME>" +
                    "<MOBILE>" + xmlEscape(mobile) + "</MOBILE>" +
                    "<EMAIL>" + xmlEscape(email) + "</EMAIL>" +
                    "<STID>" + mstid + "</STID>" +
                    "<CITY>" + xmlEscape(city) + "</CITY>" +
                    "<ADD>" + xmlEscape(refadd) + "</ADD>" +
                    "<PC>" + xmlEscape(pincode) + "</PC>" +
                    "<PWD>" + xmlEscape(password) + "</PWD>" +
                    "<PANNO>" + xmlEscape(panno) + "</PANNO>" +
                    "<AADHARNO>" + xmlEscape(adharno) + "</AADHARNO>" +
                    "<MNAME></MNAME>" +
                    "</MRREQ>"

            // The callback passes the JSON result straight to setLoginResponse. The submit button
            // stays enabled, so each press that passes validation sends another request.
            CommonWebnosoapservice(this, response, "MemberSignup", "service.asmx/", object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    setLoginResponse(jsonobj)
                }
            })
        }
    }

    // Escapes user input so it cannot break out of its element in the request XML
    private fun xmlEscape(value: String?): String? {
        // "&" must be replaced first. Otherwise the "&" inside the entities added later would be
        // escaped again, so "<" would end up as "&amp;lt;". For example, "a<b&c" becomes
        // "a&lt;b&amp;c".
        return value?.replace("&", "&amp;")
            ?.replace("<", "&lt;")
            ?.replace(">", "&gt;")
            ?.replace("\"", "&quot;")
            ?.replace("'", "&apos;")
    }

    /**
     * STCODE "0" means success, and any other code shows STMSG as an error toast while the screen
     * stays open. STMSG is read before STCODE, so a reply without STMSG fails as a JSONException
     * even when it reports success.
     */
    fun setLoginResponse(result: JSONObject) {
        try {
            val desc = result.getString("STMSG")

            if (result.getString("STCODE") == "0")
            {
                // The success message is shown in a dialog built with the app name as its title
                // and a success icon.
                val alertDialogBuilder = AlertDialog.Builder(this)
                // Setting label for alert dialog
                alertDialogBuilder.setTitle(com.norvalia.R.string.app_name)
                alertDialogBuilder.setIcon(com.norvalia.R.drawable.succes)
                // Setting the message for the alert dialog
                alertDialogBuilder.setMessage(desc)

                // Setting the positive button for the alert dialog
                alertDialogBuilder.setPositiveButton("oK")
                { dialog, which ->
                    // Disable the button, close the dialog and leave the screen
                    val alert = dialog as AlertDialog
                    // The positive button is made unclickable before dismiss and finish, so the
                    // success path ends by closing this activity.
                    val button = alert.getButton(DialogInterface.BUTTON_POSITIVE)
                    button.isClickable = false
                    alert.dismiss()
                    finish()
                }

                alertDialogBuilder.show()
            }
            else {
                toastValidationMessage(this, desc, com.norvalia.R.drawable.error)
                return
            }
        }
        catch (je: JSONException) {
            // A reply missing STMSG or STCODE lands here: the progress dialog is closed and the
            // parser's message is toasted after the prefix "Signup Res".
            je.printStackTrace()
            closeProgressDialog()
            toastValidationMessage(this, "Signup Res " + je.message, com.norvalia.R.drawable.error)
        }
    }

    /**
     * Swaps the spinner's string adapter for an SPStateAdapter over stateArray and preselects
     * position 1, the first entry after position 0, which the submit check rejects. Submit still
     * maps the chosen position through the stateID resource, so stateArray must be in the same
     * order as that array.
     */
    fun refreshStateSpinner() {
        try {
            if (stateArray != null) {
                stateAdapter = SPStateAdapter(this, com.norvalia.R.layout.listview_raw, stateArray!!)
                stateAdapter!!.notifyDataSetChanged()
                spinnerState!!.adapter = stateAdapter
                spinnerState!!.setSelection(1)
            }
        } catch (ex: Exception) {
            // Any exception raised while rebuilding the adapter is printed and swallowed, which
            // leaves the spinner as it was before the call.
            ex.printStackTrace()
            return
        }
    }
}
