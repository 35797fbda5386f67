/*
 * Collects a credit-card number, holder name, mobile number and amount, checks them, and runs a
 * two-step bill flow against the web service. A request call comes first; its success reply fills
 * a confirmation dialog, and the payment call is sent only when the user confirms. The card field
 * regroups its text into blocks of four characters as the user types. If the shared coordinates in
 * NPResponseString are both empty on open, the activity asks for location permission or reads the
 * location itself. Location callbacks keep those coordinates current, and both request bodies
 * carry them.
 */
package com.nornenix

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.widget.Button
import android.widget.EditText
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.nornenix.BeansLib.NPResponseString
import com.norvalia.awesomedialoglibrary.AwesomeInfoDialog
import com.nornenix.interface_.WebCallback
import org.json.JSONObject

/**
 * The activity is its own LocationListener, so requestLocationUpdates registers this instance and
 * onDestroy has to unregister it.
 */
class NPIPCreditCardActivity : MainActivity(), LocationListener {
    var npcreditsubmit_btn: Button? = null
    lateinit var np_etcreditcardno: EditText
    var np_etmobno: EditText? = null
    var np_etcredithname: EditText? = null
    var np_etamount: EditText? = null
    /**
     * Parsed from the amount field on each submit. Non-numeric text parses to 0, which the amount
     * <= 0 check then rejects.
     */
    var amount = 0
    /**
     * Read from the "isSerType" extra; onBackPressed uses it to choose between simply finishing
     * and returning to NPHomePage.
     */
    var isType = false
    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_npip_credit_card)
        val colorDrawable: ColorDrawable = ColorDrawable(Color.parseColor(NPResponseString.npcolour))
        supportActionBar!!.setBackgroundDrawable(colorDrawable)
        isType = intent.getBooleanExtra("isSerType", false)
        npcreditsubmit_btn = findViewById(R.id.npcreditsubmit_btn)
        np_etcreditcardno = findViewById(R.id.np_etcreditcardno)
        np_etmobno = findViewById(R.id.np_etmobno)
        np_etcredithname = findViewById(R.id.np_etcredithname)
        np_etamount = findViewById(R.id.np_etamount)


        np_etcreditcardno.addTextChangedListener(object : TextWatcher {
            // Set while afterTextChanged rewrites the field, so any nested callback returns at
            // once instead of reformatting again.
            private var isFormatting: Boolean = false
            private var deletingSpace: Boolean = false
            private var cursorPosition: Int = 0

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                cursorPosition = np_etcreditcardno.selectionStart
                // When fewer characters replace more (count > after), the edit is a deletion, and
                // afterTextChanged keeps the cursor in place instead of moving it to the end.
                deletingSpace = count > after
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // No need to reformat here
            }

            // Strips every space, then puts one back before each fourth character. For example,
            // "123456789" becomes "1234 5678 9", and 16 digits become 19 characters.
            override fun afterTextChanged(s: Editable?) {
                if (isFormatting) return

                isFormatting = true

                // Removing spaces from the current text
                val text = s?.toString()?.replace(" ", "")
                if (text != null) {
                    // Adding space after every 4 digits
                    val formattedText = StringBuilder()
                    for (i in text.indices) {
                        // The index counts characters without spaces, so spaces land before
                        // indices 4, 8 and 12 and never at the start.
                        if (i > 0 && i % 4 == 0) {
                            formattedText.append(" ")
                        }
                        formattedText.append(text[i])
                    }

                    // Update EditText with formatted text
                    np_etcreditcardno.removeTextChangedListener(this)
                    np_etcreditcardno.setText(formattedText.toString())
                    // After a backspace with the cursor at 7 in "1234 56", the text becomes "1234
                    // 5" and the cursor goes to 6, the end of the new text. Any insertion moves
                    // the cursor to the end.
                    val newCursorPosition = if (deletingSpace && cursorPosition > 0) {
                        cursorPosition - 1
                    } else {
                        formattedText.length
                    }
                    np_etcreditcardno.setSelection(newCursorPosition.coerceAtMost(formattedText.length))
                    np_etcreditcardno.addTextChangedListener(this)
                }

                isFormatting = false
            }
        })

        // Location is gathered only when both stored coordinates are empty; otherwise the values
        // already held in NPResponseString are reused. Request code 1 must match the check in
        // onRequestPermissionsResult.
        if (NPResponseString.nplatitude.length == 0 && NPResponseString.nplongitue.length == 0) {

            var permis = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            if (!(NPhasPermissions(permis) as Boolean)) {
                ActivityCompat.requestPermissions(this, permis,1)
            } else {
                getlocation()
            }
        }
        // The checks run in order, and the first failure shows its toast and stops. The card must
        // have at least 16 characters once spaces are removed, the name at least 3, and the mobile
        // and amount fields must be non-empty with a positive amount. Only then does GetDataShow
        // send the request step.
        npcreditsubmit_btn!!.setOnClickListener {
            if (np_etamount!!.text.toString().isNotEmpty()) {
                amount = np_etamount!!.text.toString().toIntOrNull() ?: 0
            }

            if (getCreditCardNumberWithoutSpaces().length == 0) {
                toastValidationMessagenew(this,resources.getString(R.string.npplsentercradno), R.drawable.nperror)
            } else if (getCreditCardNumberWithoutSpaces().length <= 15) {
                toastValidationMessagenew(this,resources.getString(R.string.npplsentercradnolength), R.drawable.nperror)
            } else if (np_etcredithname!!.text.toString().length == 0) {
                toastValidationMessagenew(this,resources.getString(R.string.np_plsentercradholdername), R.drawable.nperror)
            } else if (np_etcredithname!!.text.toString().length < 3) {
                toastValidationMessagenew(this,resources.getString(R.string.np_plsentercradholdername), R.drawable.nperror)
            } else if (np_etmobno!!.text.toString().length == 0) {
                toastValidationMessagenew(this,resources.getString(R.string.plsentermobileno), R.drawable.nperror)
            } else if (np_etamount!!.text.toString().length == 0) {
                toastValidationMessagenew(this,resources.getString(R.string.nppls_amt), R.drawable.nperror)
            } else if (amount <= 0) {
                toastValidationMessagenew(this,resources.getString(R.string.np_plsentercrectamnt), R.drawable.nperror)
            } else {
                GetDataShow()
            }

        }
    }
    /**
     * Gives the card number without the spaces the formatter adds, so length checks, request
     * bodies and the dialog all see the ungrouped value.
     */
    private fun getCreditCardNumberWithoutSpaces(): String {
        return np_etcreditcardno.text.toString().replace(" ", "")
    }
    var credit_Number = ""
    var credit_Name = ""
    var credit_custMobno = ""
    var credit_amount = ""
    var credit_lattitude = ""
    var credit_longitude = ""
    /**
     * Holds the STMSG text from a successful request reply; the confirmation dialog shows it as
     * "Card Info".
     */
    var credit_stmsg = ""
    /**
     * Builds the payment step (REQTYPE NPWAIPCCBP, method NPWA_IPCCBillPayment) from the fields as
     * they stand when the user confirms. It is called only from the positive button of the dialog
     * that GetDataShow opens. Card number, name and mobile are HTML-encoded, so characters such as
     * < or & cannot break the tag structure.
     */
    private fun GetData() {
        var cardNumber = TextUtils.htmlEncode(getCreditCardNumberWithoutSpaces())
        var cardName = TextUtils.htmlEncode(np_etcredithname!!.text.toString())
        var mobno = TextUtils.htmlEncode(np_etmobno!!.text.toString())
        val request = "<REQTYPE>NPWAIPCCBP</REQTYPE>" +
                "<CCN>$cardNumber</CCN>" +
                "<CCNM>$cardName</CCNM>" +
                "<CMOBNO>$mobno</CMOBNO>" +
                "<AMT>${np_etamount!!.text}</AMT>" +
                "<LAT>${NPResponseString.nplatitude}</LAT>" +
                "<LNG>${NPResponseString.nplongitue}</LNG>"
        CommonWebservice(
            request,
            "NPWA_IPCCBillPayment",
            "AppService.asmx",
            this,
            object : WebCallback {
                override fun WebCallback(jsonobj: JSONObject) {
                    super.WebCallback(jsonobj)
                    // STCODE 0 counts as success: the server message is shown with the success
                    // icon and all four fields are cleared for a new entry. Any other code shows
                    // the message as an error and keeps the input. The progress dialog is closed
                    // in both branches.
                    if (jsonobj.getInt("STCODE") == 0) {
                        closeProgressDialog()
                        toastValidationMessagenew(this@NPIPCreditCardActivity,jsonobj.getString("STMSG").toString(),R.drawable.npsuccess)
                        np_etcreditcardno.setText("")
                        np_etcredithname!!.setText("")
                        np_etamount!!.setText("")
                        np_etmobno!!.setText("")
                    } else {

                        closeProgressDialog()
                        toastValidationMessagenew(this@NPIPCreditCardActivity,jsonobj.getString("STMSG").toString(),R.drawable.nperror)
                    }
                }
            })


    }
    /**
     * Sends the same fields as GetData, but as the request step (REQTYPE NPWAIPCCBR, method
     * NPWA_IPCCBillRequest). On STCODE 0 it shows the reply text and the entered values for
     * confirmation. Yes calls GetData and No only closes the dialog, so no payment goes out
     * without a confirmation.
     */
    private fun GetDataShow() {
        var cardNumber = TextUtils.htmlEncode(getCreditCardNumberWithoutSpaces())
        var cardName = TextUtils.htmlEncode(np_etcredithname!!.text.toString())
        var mobno = TextUtils.htmlEncode(np_etmobno!!.text.toString())
        val request = "<REQTYPE>NPWAIPCCBR</REQTYPE>" +
                "<CCN>$cardNumber</CCN>" +
                "<CCNM>$cardName</CCNM>" +
                "<CMOBNO>$mobno</CMOBNO>" +
                "<AMT>${np_etamount!!.text}</AMT>" +
                "<LAT>${NPResponseString.nplatitude}</LAT>" +
                "<LNG>${NPResponseString.nplongitue}</LNG>"
        CommonWebservice(
            request,
            "NPWA_IPCCBillRequest",
            "AppService.asmx",
            this,
            object : WebCallback {
                override fun WebCallback(jsonobj: JSONObject) {
                    super.WebCallback(jsonobj)
                    if (jsonobj.getInt("STCODE") == 0) {
                        closeProgressDialog()
                        credit_stmsg = jsonobj.getString("STMSG")
                        AwesomeInfoDialog(this@NPIPCreditCardActivity)
                            .setTitle(NPResponseString.npappname)
                            .setMessage("Card Info : $credit_stmsg\nCard No : ${getCreditCardNumberWithoutSpaces()}\nName : ${np_etcredithname!!.text.toString()}\nMobile No : ${np_etmobno!!.text}\nAmount : ${np_etamount!!.text}")
                            .setColoredCircle(R.color.dialogInfoBackgroundColor)
                            .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                            .setCancelable(true)
                            .setPositiveButtonText(getString(R.string.dialog_yes_button))
                            .setNegativeButtonText(getString(R.string.dialog_no_button))
                            .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                            .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                            .setPositiveButtonTextColor(R.color.white)
                            .setNegativeButtonTextColor(R.color.white)
                            .setPositiveButtonClick {
                                GetData()
                            }
                            .setNegativeButtonClick {
                            }
                            .show()
                    } else {

                        closeProgressDialog()
                        toastValidationMessagenew(this@NPIPCreditCardActivity,jsonobj.getString("STMSG").toString(),R.drawable.nperror)
                    }
                }
            })


    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (isType) {
            finish()
        } else {

            val intent = Intent(this, NPHomePage::class.java)
            intent.putExtra("backpage", "home")
            startActivity(intent)
            finish()
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        }
    }

    @RequiresApi(Build.VERSION_CODES.S)
    override fun onPointerCaptureChanged(hasCapture: Boolean) {
        super.onPointerCaptureChanged(hasCapture)
    }

    /**
     * Updates arrive only after the device moves at least 10 meters and at least 60,000 ms (1000 *
     * 60 * 1) have passed; both limits go to every requestLocationUpdates call.
     */
    private val MIN_DISTANCE_CHANGE_FOR_UPDATES: Float = 10f // 10 meters
    private val MIN_TIME_BW_UPDATES = (1000 * 60 * 1 // 1 minute
            ).toLong()

    var isGPSEnabled = false

    var isNetworkEnabled = false

    var canGetLocation = false

    var location: Location? = null
    var latitude = 0.0
    var longitude = 0.0
    var accurcy = 0.0

    protected var locationManager: LocationManager? = null
    @SuppressLint("MissingPermission")
    fun getlocation() {
        try {
            locationManager =
                this.getSystemService(LOCATION_SERVICE) as LocationManager

            isGPSEnabled = locationManager!!
                .isProviderEnabled(LocationManager.GPS_PROVIDER)

            // getting network status
            isNetworkEnabled = locationManager!!
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER)

            if (!isGPSEnabled) {
                showSettingsAlert()
            } else {
                this.canGetLocation = true
                if (isNetworkEnabled) {
                    locationManager!!.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES,
                        this
                    )
                    Log.d("Network", "Network")
                    if (locationManager != null) {
                        location = locationManager!!
                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                        if (location != null) {
                            latitude = location!!.getLatitude()
                            longitude = location!!.getLongitude()
                            accurcy = location!!.getAccuracy().toDouble()
                            // These strings are what both request bodies later send as LAT and
                            // LNG.
                            NPResponseString.nplongitue = longitude.toString()
                            NPResponseString.nplatitude = latitude.toString()
                            NPResponseString.npaccuracy = accurcy.toString()
                        }
                    }
                }

                if (isGPSEnabled) {
                    // A non-null location here means the network provider already gave a fix, so
                    // the GPS listener is not added.
                    if (location == null) {
                        locationManager!!.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES,
                            this
                        )
                        Log.d("GPS Enabled", "GPS Enabled")
                        if (locationManager != null) {
                            location = locationManager!!
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER)
                            if (location != null) {
                                latitude = location!!.getLatitude()
                                longitude = location!!.getLongitude()
                                accurcy = location!!.getAccuracy().toDouble()
                                NPResponseString.nplongitue = longitude.toString()
                                NPResponseString.nplatitude = latitude.toString()
                                NPResponseString.npaccuracy = accurcy.toString()
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Settings opens the system location-source screen and Cancel only dismisses the prompt; the
     * coordinates stay as they were in both cases.
     */
    fun showSettingsAlert() {
        val alertDialog = AlertDialog.Builder(
            this
        )
        alertDialog.setTitle("GPS settings")
        alertDialog
            .setMessage("GPS is not enabled. Do you want to go to settings menu?")
        alertDialog.setPositiveButton(
            "Settings"
        ) { dialog, which ->
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            startActivity(intent)
        }

        alertDialog.setNegativeButton(
            "Cancel"
        ) { dialog, which ->
            dialog.cancel()
        }

        alertDialog.show()
    }
    /**
     * Each update overwrites the shared latitude and longitude; npaccuracy keeps the value last
     * set in getlocation.
     */
    override fun onLocationChanged(location: Location) {
        // Both coordinates are written back to NPResponseString.
        longitude = location.longitude
        latitude = location.latitude
        NPResponseString.nplatitude = latitude.toString()
        NPResponseString.nplongitue = longitude.toString()
    }

    /**
     * This and the callbacks below only forward to the LocationListener defaults.
     */
    override fun onLocationChanged(locations: MutableList<Location>) {
        super.onLocationChanged(locations)
    }

    override fun onFlushComplete(requestCode: Int) {
        super.onFlushComplete(requestCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        super.onStatusChanged(provider, status, extras)
    }

    override fun onProviderEnabled(provider: String) {
        super.onProviderEnabled(provider)
    }

    override fun onProviderDisabled(provider: String) {
        super.onProviderDisabled(provider)
    }

    /**
     * Permissions are checked again instead of reading grantResults, and getlocation runs only
     * when both location permissions are now granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1 && NPhasPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) as Boolean) {
            getlocation()
        }
    }

    override fun onDestroy() {
        // locationManager stays null if getlocation never ran, so the safe call skips
        // unregistering in that case.
        locationManager?.removeUpdates(this)
        super.onDestroy()
    }

    /**
     * Returns false at the first permission not granted, and true when all are granted or the
     * array is empty. The result is typed Any, so callers cast it to Boolean.
     */
    private fun NPhasPermissions(permis: Array<String>): Any {
        permis.forEach { permused ->
            if (ActivityCompat.checkSelfPermission(this, permused) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }
}
