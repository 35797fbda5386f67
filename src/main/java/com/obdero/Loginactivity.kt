/*
 * Runs the login screen: it checks the typed user ID and password, and can remember them in a
 * local database table. It then gets the current location and builds an XML LOGIN request, which
 * it passes to Loginlib. onCreate sets the shared CommonGeSe.GeSe values (version, base URL) and
 * wires the listeners, then refills the fields from any remembered row. A login click validates,
 * saves or clears the remembered row, and opens the OTP-status cursor. If connected, it waits for
 * the location callback before sending, and the cursor is closed on every branch. The user and pwd
 * fields hold the values that LoginRequest copies into CommonGeSe.GeSe.
 */
package com.obdero

import android.content.Context
import android.content.Intent
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.sRequestClass
import com.norvalia.LocationActivity
import com.norvalia.SessionManage
import com.norvalia.permissionmadeeasy.helper.PermissionHelper
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.obdero.databinding.ActivityLoginactivityBinding

/**
 * getCurrentLocation comes from LocationActivity, and its callback gates every login request sent
 * from here.
 */
class Loginactivity : LocationActivity() {
    lateinit var bindings: ActivityLoginactivityBinding
    lateinit var AndroidVersion: String
    lateinit var PhoneModel: String
    var requestclass: sRequestClass? = null
    lateinit var pwd: String
    lateinit var user: String
    var session: SessionManage? = null
    var AppVersionCode = 0
    // Declaring a Location Manager
    protected var locationManager: LocationManager? = null

    // flag for GPS status
    var isGPSEnabled = false

    // flag for network status
    var isNetworkEnabled = false
    var canGetLocation = false
    var location: Location? = null
    private val MIN_DISTANCE_CHANGE_FOR_UPDATES: Long = 10 // 10 meters

    // The minimum time between updates in milliseconds
    private val MIN_TIME_BW_UPDATES = (1000 * 60 * 1 // 1 minute
            ).toLong()
    private var criteria: Criteria? = null
    var provider: String? = null

    var permissionHelper: PermissionHelper? = null
    lateinit var PERMISSIONS: Array<String>
    var isPasswordVisible = false
    var db: DatabaseHelper? = null
    /**
     * A password holding any of these characters (single quote, double quote, space) is flagged
     * both while typing and again on submit.
     */
    var chars: CharArray = charArrayOf('\'', '"', ' ')

    var locationUtility: EasyLocationUtility? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings = ActivityLoginactivityBinding.inflate(layoutInflater)
        setContentView(bindings.root)

        // Back closes every activity in this task, not just this screen.
        initBackPress(this, object : BaseActivity.OnBackListener {
            override fun onBack() {
                finishAffinity()
            }
        }, true)
        val se = CommonGeSe()

        PhoneModel = Build.MODEL

        AndroidVersion = Build.VERSION.RELEASE

        // The version code is kept as text for the footer and parsed here, so "202" becomes 202
        // and is sent in the VER element.
        se.app_verncode = "202"
        AppVersionCode = Integer.parseInt(se.app_verncode)

        // These shared values are set before any listener can fire, so later requests read this
        // version and MAINURL.
        CommonGeSe.GeSe.app_version = "11.03"
        setBaseActivity(BaseActivity())
        CommonGeSe.GeSe.mainBaseURL = MAINURL


        val footerLogin = findViewById<TextView>(R.id.footer_login)
        val btnLogin = findViewById<TextView>(R.id.btn_login)
        val edtUsername = findViewById<EditText>(R.id.edt_username)
        val edtPassword = findViewById<EditText>(R.id.edt_password)
        val chkRem = findViewById<CheckBox>(R.id.chkRem)
        val forgotPassword = findViewById<TextView>(R.id.forgot_password)
        val btnSignup = findViewById<TextView>(R.id.btn_signup)


        val activity = BaseActivity()

        btnSignup.setOnClickListener {
            val intent = Intent(this, SignupActivity::class.java)
            startActivity(intent)
        }

        // With the values above, the footer reads " Version : 11.03 (202)".
        footerLogin.text =
            " Version : " + CommonGeSe.GeSe.app_version + " (" + se.app_verncode + ")"

        forgotPassword.setOnClickListener {
            startActivityForResult(Intent(this@Loginactivity, ForgetPwd::class.java), 1)
        }

        edtPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Each change rescans the whole text, so typing "ab c" shows the toast, and it
                // shows again on each later edit while the space stays.
                var containSpecialChar = false
                for (c in chars) {
                    if (charSequence.toString().contains(c.toString())) containSpecialChar = true
                }
                if (containSpecialChar) {
                    activity.toastValidationMessage(
                        this@Loginactivity,
                        this@Loginactivity.resources.getString(com.norvalia.R.string.pwd_errormsg),
                        com.norvalia.R.drawable.error
                    )
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        // The click and restore code below dereference db with !!, so it must be built before they
        // run.
        db = DatabaseHelper(this, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)

        // Tapping the drawable at the end of the field toggles password visibility
        edtPassword.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Index 2 of compoundDrawables is the right-hand drawable, so a release at or past
                // right minus its width counts as an icon tap. For example, right 1000 and width
                // 60 gives rawX >= 940.
                if (event.rawX >= (edtPassword.right - edtPassword.compoundDrawables[2].bounds.width())) {
                    isPasswordVisible = !isPasswordVisible
                    if (isPasswordVisible)
                        edtPassword.inputType =
                            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    else
                        edtPassword.inputType =
                            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

                    // Puts the cursor after the last character once the input type changes.
                    edtPassword.setSelection(edtPassword.text.length)
                    // Returning true consumes the icon tap, while the false below leaves other
                    // touches to the EditText's normal handling.
                    return@OnTouchListener true
                }
            }
            false
        })

        // Checks run in this order: empty user ID, empty password, forbidden password characters,
        // then a user ID that is not letters and digits. The first failure shows a toast and stops
        // the click.
        btnLogin.setOnClickListener(View.OnClickListener {
            if (edtUsername.text.toString().isEmpty()) {
                activity.toastValidationMessage(
                    this@Loginactivity,
                    resources.getString(com.norvalia.R.string.plsenteruseid),
                    com.norvalia.R.drawable.error
                )
                edtUsername.requestFocus()
                return@OnClickListener
            }

            if (edtPassword.text.toString().isEmpty()) {
                activity.toastValidationMessage(
                    this@Loginactivity,
                    resources.getString(com.norvalia.R.string.plsenterpassword),
                    com.norvalia.R.drawable.error
                )
                edtPassword.requestFocus()
                return@OnClickListener
            } else {
                if (edtPassword.text.toString().isNotEmpty()) {
                    for (c in chars) {
                        if (edtPassword.text.toString().contains(c.toString())) {
                            activity.toastValidationMessage(
                                this@Loginactivity,
                                resources.getString(com.norvalia.R.string.pwd_errormsg),
                                com.norvalia.R.drawable.error
                            )
                            return@OnClickListener
                        }
                    }
                }
            }
            if (edtUsername.text.toString().isNotEmpty()) {
                var containSpecialChar = false
                var i = 0
                while (i < edtUsername.text.toString().length) {
                    val c = edtUsername.text.toString()[i]
                    // isLetterOrDigit accepts Unicode letters, so "José1" passes but "a_b" or
                    // "a.b" is rejected.
                    if (!Character.isLetterOrDigit(c)) {
                        containSpecialChar = true
                    }
                    i++
                }
                if (containSpecialChar) {
                    activity.toastValidationMessage(
                        this@Loginactivity,
                        resources.getString(com.norvalia.R.string.uid_error),
                        com.norvalia.R.drawable.error
                    )
                    edtUsername.requestFocus()
                    return@OnClickListener
                }
            }

            // The table is cleared before each insert, so it holds at most one remembered login.
            // Unchecking the box clears it on the next login attempt.
            if (chkRem.isChecked) {
                db!!.deleteData(db!!.sqtable_UserInfo)
                db!!.insertLoginDetail(edtUsername.text.toString(), edtPassword.text.toString())
            } else {
                if (db != null) {
                    db!!.deleteData(db!!.sqtable_UserInfo)
                }
            }

            user = edtUsername.text.toString()
            pwd = edtPassword.text.toString()

            // This cursor is opened before the asynchronous location call. It is closed in the
            // success callback, the failure callback and the no-internet branch.
            val cursor = db!!.getParticularRecord(
                db!!.sqtable_OTPStatus,
                db!!.COLUMN_MOBILE, user
            )


            if (activity.isInternetConnected(this@Loginactivity)) {
                showProgressDialog(this@Loginactivity)

                getCurrentLocation { success, message ->
                    closeProgressDialog()
                    if (success) {
                        // A stored OTP status for this user means no OTP is requested
                        val otp = if (cursor != null && cursor.count > 0) 0 else 1
                        // User, model and OS are trimmed of characters up to a space, such as
                        // whitespace and control characters. Only the password is HTML-encoded, so
                        // a "<" in it becomes "&lt;". LAT and LONG are read from CommonGeSe.GeSe
                        // when the callback runs.
                        val requestString = "<MRREQ><REQTYPE>LOGIN</REQTYPE><USERID>" +
                                user.trim { it <= ' ' } + "</USERID><PWD>" +
                                TextUtils.htmlEncode(pwd.trim { it <= ' ' }) + "</PWD><MODEL>" +
                                PhoneModel.trim { it <= ' ' } + "</MODEL><OS>" +
                                AndroidVersion.trim { it <= ' ' } + "</OS><VER>" +
                                AppVersionCode + "</VER><OTP>" + otp + "</OTP><LAT>" +
                                CommonGeSe.GeSe.latitude + "</LAT><LONG>" +
                                CommonGeSe.GeSe.longitude + "</LONG></MRREQ>"
                        // "DoLogin" is passed through as the method name that Loginlib.callData
                        // receives.
                        LoginRequest(
                            this@Loginactivity,
                            requestString,
                            "DoLogin"
                        )

                        cursor!!.close()
                    } else {
                        cursor?.close()
                        // An empty failure message is not shown as a toast.
                        if (message.isNotEmpty())
                            activity.toastValidationMessage(
                                this@Loginactivity,
                                message,
                                com.norvalia.R.drawable.error
                            )
                    }
                }
            } else {
                cursor?.close()
                activity.toastValidationMessage(
                    this@Loginactivity,
                    resources.getString(com.norvalia.R.string.checkinternet),
                    com.norvalia.R.drawable.error
                )
            }
        })

        // Only the first row is read. Refilling the fields and checking the box means the next
        // login rewrites that same row.
        val cursor = db!!.getRecordList(db!!.sqtable_UserInfo)
        if (cursor!!.count > 0) {
            cursor.moveToFirst()
            user = cursor.getString(cursor.getColumnIndex(db!!.COLUMN_UserID))
            pwd = cursor.getString(cursor.getColumnIndex(db!!.COLUMN_Password))
            edtUsername.setText(user)
            bindings.edtPassword.setText(pwd)
            bindings.chkRem.isChecked = true
        }
        cursor.close()
    }

    /**
     * Stores the current user and pwd in CommonGeSe.GeSe before handing them and the request
     * string to a new Loginlib. The user and pwd fields must therefore already be set by the click
     * handler.
     */
    private fun LoginRequest(context: Context, resStr: String, methodname: String) {
        CommonGeSe.GeSe.loginId = user
        CommonGeSe.GeSe.loginPassword = pwd
        Loginlib(context).callData(resStr, methodname, user, pwd)
    }


    /**
     * Only calls the superclass, so pointer-capture changes behave as in LocationActivity.
     */
    override fun onPointerCaptureChanged(hasCapture: Boolean) {
        super.onPointerCaptureChanged(hasCapture)
    }
}
