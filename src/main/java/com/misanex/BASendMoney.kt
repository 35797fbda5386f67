/*
 * Runs a money-transfer screen that first loads the bank gateways from the server, then logs in
 * the sender once a ten-digit mobile number is typed, and then shows the sender's limits and saved
 * beneficiaries. Each server call builds a tagged request from the sender number, the last known
 * location and the gateway chosen in the spinner, so a gateway is selected before login requests
 * are built. The login reply code picks the next step. The screen shows the sender details, opens
 * a registration screen, or asks for a customer OTP and opens a bottom sheet for OTP plus Aadhaar
 * KYC. Fingerprint and face capture run in external RD service apps through
 * startActivityForResult. onActivityResult routes each reply by request code to a handler, and the
 * handler stores the Base64 capture in BARDCI for the KYC submit. Sender, gateway and amount-limit
 * values live in the Constvalue object and the companion object, so they are shared process-wide
 * rather than held per activity.
 */
package com.misanex

import android.Manifest
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.LocationManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.norvalia.permissionmadeeasy.enums.Permission
import com.norvalia.permissionmadeeasy.helper.PermissionHelper
import com.norvalia.permissionmadeeasy.intefaces.PermissionListener
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.misanex.Adapter.BAAdapterBANK
import com.misanex.Adapter.BABeneficiaryView
import com.misanex.GetSet.BABankGatewayGeSe
import com.misanex.GetSet.BARecepientDetailGeSe
import com.misanex.Interface.UpdatebeneficiaryBA
import com.misanex.databinding.ActivityBasendmoneyBinding
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Random

import org.json.JSONArray
import org.json.JSONObject

/** @noinspection ALL*/
class BASendMoney : LocationActivity() , UpdatebeneficiaryBA, PermissionListener {

    /**
     * Login gate for the mobile-number watcher: 0 lets the tenth digit trigger CustomerLogin, 1 is
     * set after a successful login and 2 after the OTP branch, so later edits of the number do
     * nothing. KYC failures and a completed registration set it back to 0.
     */
    var stage: Int = 0
    /**
     * Filled from STATERESP when the KYC submit succeeds.
     */
    var statesp = ""
    /**
     * Package of the RD service app chosen in the device spinner. It stays empty until a device
     * row is selected, and fingerprint capture refuses to start while it is empty.
     */
    var BARD_SERVICE_PACKAGE = ""
    /**
     * Request code for the RD device-info call. It must differ from BARD_SERVICE_CAPTURE,
     * CAPTURE_REQ_CODE and the two add codes, because onActivityResult picks the handler by this
     * number alone.
     */
    var BARD_SERVICE_INFO = 7006
    /**
     * Request code for the fingerprint capture, which is started from onRDServiceInfoResponse
     * after the info call succeeds.
     */
    var BARD_SERVICE_CAPTURE = 7000
    /**
     * Holds the current biometric capture: first the raw PID text returned by the RD app, then its
     * Base64 form. Changing the KYC type or starting a new capture clears it, and the submit
     * button rejects an empty value.
     */
    var BARDCI = ""
    /**
     * Request code for the add-beneficiary screen; on RESULT_OK the list is taken from
     * BAAddBeneficiary.
     */
    val add_bene_code = 223
    /**
     * Request code for the registration screen; on RESULT_OK login runs again from stage 0.
     */
    val add_sender_code = 123
    /**
     * Request code for the face capture app.
     */
    var CAPTURE_REQ_CODE = 100
    /**
     * Set from KYCID in a successful KYC reply.
     */
    var kyctypeId : String = ""
    var dialogMainTrnKYC: Dialog? = null
    /**
     * The location permissions most recently requested. onRequestPermissionsResult and
     * onPermissionsGranted dereference it, so it is assigned before any request is sent.
     */
    var PERMISSIONS: Array<String>? = null
    /**
     * Beneficiaries shown in the list. Login replies append to it, while the add and delete
     * callbacks replace it with a list supplied from elsewhere.
     */
    private var RecpArrayList: ArrayList<BARecepientDetailGeSe>? = null
    /**
     * Gateways parsed from the gateway-list reply. It is cleared before each successful refill and
     * backs spinnerAdapter.
     */
    private var bankGatewayArray: ArrayList<BABankGatewayGeSe>? = null

    lateinit var bindingActivity: ActivityBasendmoneyBinding
    private var permissionHelper : PermissionHelper? = null
    /*--------Kyc variables------------*/
    private val kyctypeStatus = HashMap<String, String>()
    /**
     * Maps each device name shown in the device spinner to its RD service package. It is built
     * from two parallel string arrays matched by index.
     */
    private val detailservice = HashMap<String, String>()
    private var edtadharno: EditText? = null
    private var ivDoneFace: ImageView? = null
    private var ivDoneFinger: ImageView? = null
    private var kyc_btnsubmit: Button? = null
    private var llCaptureFace: LinearLayout? = null
    private var llCaptureFingerprint: LinearLayout? = null
    /**
     * Created only when getlocation finds no last known location.
     */
    var locationUtility: EasyLocationUtility? = null
    private var spbanklink: Spinner? = null
    /**
     * Adapter over bankGatewayArray. The selection listener reads items through it, so it exists
     * once a spinner row can be chosen.
     */
    var spinnerAdapter: BAAdapterBANK? = null
    private var spinnerfingerStatus: Spinner? = null
    private var spinnerkycStatus: Spinner? = null
    private var tvTxtService: TextView? = null
    private var tvcusno: TextView? = null

    /**
     * Sets up the toolbar, requests the gateway list and wires the gateway spinner, the
     * sender-number watcher and both add-beneficiary buttons. Login itself waits for the user to
     * type a full number.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bindingActivity = ActivityBasendmoneyBinding.inflate(layoutInflater)
        setUpWithView(bindingActivity.root)

        // Created before any login reply arrives, because setCustomerLoginRes only appends when
        // the list is non-null.
        RecpArrayList = ArrayList()

        initBackPress(this@BASendMoney, null)
        val isTktnow = resources.getString(com.norvalia.R.string.mtransfer3)
        useToolbar(isTktnow)
        imgbackarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView

        // The toolbar arrow goes through the back dispatcher, so any callback registered by
        // initBackPress handles it the same way as the system back key.
        imgbackarrow!!.setOnClickListener {
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed()
            }
        }
        // The spinner stays empty until GetBankGatewayList receives a successful reply and
        // attaches the adapter; if there is no connection, no request is sent at all.
        spbanklink = findViewById(R.id.Sp_Banklist)
        spbanklink!!.visibility = View.VISIBLE
        bankGatewayArray = ArrayList()
        GetBankGatewayList()
        // Each selection, including the spinner's initial one once the adapter is attached, copies
        // the gateway's API name and id into Constvalue. Later login and OTP requests put that
        // name in their BNKPP tag.
        spbanklink!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View,
                position: Int,
                l: Long
            ) {
                val item: BABankGatewayGeSe
                // The position comes from this spinner's own adapter, so the item is present.
                item = spinnerAdapter!!.getItem(position)!!
                Constvalue.sAPIbankname = item.getAPIGatewayName()
                Constvalue.selectAPIGId = item.getGatewayId()
                // Gateway id 1 loads one fixed pair of wadh values and every other id loads the
                // second pair. The face value goes into the face PidOptions and the finger value
                // into the fingerprint PidOptions.
                if (Constvalue.selectAPIGId == 1) {
                    Facewadhvalue = "sgydIC09zzy6f8Lb3xaAqzKquKe9lFcNR9uTvYxFp+A="
                    Fingerwadhvalue = "E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc="
                } else {
                    Facewadhvalue = "mtDVz0PM/HvMAWSkCkjcxW+KhNWk2nfbUhfZwLl2faw="
                    Fingerwadhvalue = "18f4CEiXeXcfGXvgWA/blxD+w2pw7hfQPY45JMytkPw="
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {}
        }

        bindingActivity.pCustomermobile.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Login fires only when the field holds exactly 10 characters. Typing the tenth
                // digit triggers it, and an eleventh character makes the length 11, so nothing is
                // sent.
                if (bindingActivity.pCustomermobile.text.length == 10) {
                    Constvalue.strSenderMob = bindingActivity.pCustomermobile.text.toString()
                    if (Constvalue.strSenderMob.length == 0) {
                        val resources = resources
                        val plsentersendno = resources.getString(R.string.plsentersendno)
                        toastValidationMessage(
                            this@BASendMoney,
                            plsentersendno,
                            com.norvalia.R.drawable.error
                        )
                        return
                    } else {
                        // Only the first complete number logs in; after stage moves on, edits are
                        // ignored until something resets stage to 0.
                        if (stage == 0) {
                            CustomerLogin(Constvalue.strSenderMob)
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // Both add buttons open the same screen with the current sender mobile. The result comes
        // back under add_bene_code.
        bindingActivity.btnaddbeneficiary.setOnClickListener { View ->
            val intent = Intent(
                this@BASendMoney,
                BAAddBeneficiary::class.java
            )
            intent.putExtra("mobno", Constvalue.strSenderMob)
            startActivityForResult(intent, add_bene_code)
        }

        bindingActivity.btnaddbeneficiarynew.setOnClickListener { View ->
            val intent = Intent(
                this@BASendMoney,
                BAAddBeneficiary::class.java
            )
            intent.putExtra("mobno", Constvalue.strSenderMob)
            startActivityForResult(intent, add_bene_code)
        }
    }

    /**
     * Builds the BACSL request from the sender number, the stored longitude, latitude and accuracy
     * strings, and the selected gateway name, and hands it to CommonWebservice with the
     * BA_CustomerLogin method on DMRService.asmx. If no location is known yet, the location values
     * are inserted exactly as stored.
     */
    private fun CustomerLogin(strSenderMob: String) {
        try {
            CommonWebservice(
                this,
                "<REQTYPE>BACSL</REQTYPE><CM>" + strSenderMob + "</CM><LG>" + CommonGeSe.GeSe.longitude + "</LG><LT>" + CommonGeSe.GeSe.latitude + "</LT><GAC>" +
                        CommonGeSe.GeSe.accuracy + "</GAC><BNKPP>" + Constvalue.sAPIbankname + "</BNKPP>",
                "BA_CustomerLogin",
                "DMRService.asmx",
                object : Websercall {
                    // The JSONObject reply goes straight to setCustomerLoginRes.
                    override fun websercallback(jsonObject: JSONObject) {
                        setCustomerLoginRes(jsonObject)
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Branches on STCODE. 0 shows the sender and beneficiaries, 2 opens registration, 3 requests a
     * customer OTP and then shows the KYC sheet, and any other code shows STMSG. A JSON error in
     * any branch is caught and its message is shown as a toast.
     */
    private fun setCustomerLoginRes(`object`: JSONObject) {
        try {
            val Stcode = `object`.getInt("STCODE")
            val STMSG = `object`.getString("STMSG")
            // Hides the keyboard left open by the mobile field before the sender card replaces the
            // input card.
            if (Stcode == 0) {
                val view = this@BASendMoney.currentFocus
                if (view != null) {
                    val imm =
                        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }
                // Stops the mobile watcher from sending another login while the sender details are
                // on screen.
                stage = 1
                val jsonObject = `object`.getJSONObject("STMSG")
                bindingActivity.CVSenderno.visibility = View.GONE
                bindingActivity.CVSenderDetails.visibility = View.VISIBLE
                bindingActivity.senderName.text = jsonObject.getString("CNM")
                bindingActivity.senderMobile.text = jsonObject.getString("CMNO")
                bindingActivity.senderLimit.text = jsonObject.getString("LIMIT")
                bindingActivity.senderUsed.text = jsonObject.getString("USD")
                // These flags and amount limits are stored in the shared objects and not in views,
                // so they can be read outside this activity.
                Constvalue.verifycharge = jsonObject.getString("RVC")
                Constvalue.NEFT_Status = jsonObject.getInt("NEFT")
                Constvalue.IMPS_Status = jsonObject.getInt("IMPS")
                Constvalue.Location_Status = jsonObject.getInt("LOCATION")
                // The limit keys are read exactly as the server names them; a missing key throws
                // and ends in the error toast.
                IMaxAmount = jsonObject.getDouble("IMAXAMT")
                IMinAmount = jsonObject.getDouble("IMIXAMT")
                NMaxAmount = jsonObject.getDouble("NMAXAMT")
                NMinAmount = jsonObject.getDouble("NMIXAMT")
                SplitMinAmount = jsonObject.getDouble("SPLITAMT")

                // Location is collected only when the server's LOCATION flag is 1 and no latitude
                // or longitude is stored yet.
                if (Constvalue.Location_Status == 1) {
                    if (CommonGeSe.GeSe.latitude == "" || CommonGeSe.GeSe.longitude == "") {
                        PERMISSIONS = arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                        // A missing permission triggers the system dialog with request code 1, and
                        // the answer arrives in onRequestPermissionsResult. Otherwise the last
                        // known location is read at once.
                        if (!hasPermissions(this, *PERMISSIONS!!)) {
                            ActivityCompat.requestPermissions(
                                this,
                                PERMISSIONS!!,
                                1
                            )
                        } else {
                            getlocation()
                        }
                    }
                }
                // RECP can be a JSON array for several beneficiaries or a single object for one.
                // Both shapes are read into BARecepientDetailGeSe with the same keys and appended
                // to RecpArrayList.
                if (jsonObject.has("RECP")) {
                    val recp = jsonObject["RECP"]
                    if (recp is JSONArray) {
                        val temp_ary = jsonObject.getJSONArray("RECP")
                        val counter = temp_ary.length()
                        for (i in 0 until counter) {
                            val innerobject = temp_ary.getJSONObject(i)
                            val rcvrDetails = BARecepientDetailGeSe()
                            rcvrDetails.setR_no(innerobject.getString("RNO"))
                            rcvrDetails.setR_name(innerobject.getString("RNM"))
                            rcvrDetails.setR_mobno(innerobject.getString("RMNO"))
                            rcvrDetails.setR_bank(innerobject.getString("RBNM"))
                            rcvrDetails.setR_ifsc(innerobject.getString("RIFSC"))
                            rcvrDetails.setR_acno(innerobject.getString("RACNO"))
                            rcvrDetails.setR_api_status(innerobject.getInt("ASTATUS"))
                            rcvrDetails.setR_verify(innerobject.getInt("VERIFY"))
                            if (RecpArrayList != null) {
                                RecpArrayList!!.add(rcvrDetails)
                            }
                        }
                    } else if (recp is JSONObject) {
                        val innerobject = jsonObject.getJSONObject("RECP")
                        val rcvrDetails = BARecepientDetailGeSe()
                        rcvrDetails.setR_no(innerobject.getString("RNO"))
                        rcvrDetails.setR_name(innerobject.getString("RNM"))
                        rcvrDetails.setR_mobno(innerobject.getString("RMNO"))
                        rcvrDetails.setR_bank(innerobject.getString("RBNM"))
                        rcvrDetails.setR_ifsc(innerobject.getString("RIFSC"))
                        rcvrDetails.setR_acno(innerobject.getString("RACNO"))
                        rcvrDetails.setR_api_status(innerobject.getInt("ASTATUS"))
                        rcvrDetails.setR_verify(innerobject.getInt("VERIFY"))
                        if (RecpArrayList != null) {
                            RecpArrayList!!.add(rcvrDetails)
                        }
                    }
                    // A missing RECP key, an empty list or a null list all give the same result:
                    // the "no beneficiary" text is shown and the list card is hidden.
                    if (RecpArrayList != null) {
                        if (!RecpArrayList!!.isEmpty()) {
                            setbeneficiryView()
                        } else {
                            bindingActivity.txtNobeneficirylist.visibility = View.VISIBLE
                            bindingActivity.mtcardview.visibility = View.GONE
                        }
                    } else {
                        bindingActivity.txtNobeneficirylist.visibility = View.VISIBLE
                        bindingActivity.mtcardview.visibility = View.GONE
                    }
                } else {
                    bindingActivity.txtNobeneficirylist.visibility = View.VISIBLE
                    bindingActivity.mtcardview.visibility = View.GONE
                }
            }else if (Stcode == 2) {
                val intent = Intent(this@BASendMoney, BARegistration::class.java)
                intent.putExtra("mobno", Constvalue.strSenderMob)
                startActivityForResult(intent, add_sender_code)
            } else {
                // Code 3 shows the server message, moves stage to 2 and requests a customer OTP
                // with BA_ResendCOTP. Only a reply of STCODE 0 opens the OTP and KYC bottom sheet;
                // any other code shows its message.
                if (Stcode == 3) {
                    closeProgressDialog()
                    toastValidationMessage(this@BASendMoney, STMSG, com.norvalia.R.drawable.error)
                    stage = 2
                    try {
                        CommonWebservice(
                            this,
                            "<REQTYPE>BARCOTP</REQTYPE><CM>" + Constvalue.strSenderMob.trim { it <= ' ' } + "</CM><LG>" + CommonGeSe.GeSe.longitude + "</LG><LT>" + CommonGeSe.GeSe.latitude + "</LT><GAC>" +
                                    CommonGeSe.GeSe.accuracy + "</GAC><BNKPP>" + Constvalue.sAPIbankname + "</BNKPP>",
                            "BA_ResendCOTP",
                            "DMRService.asmx",
                            object : Websercall {
                                override fun websercallback(`object`: JSONObject) {
                                    try {
                                        val Stcode = `object`.getInt("STCODE")
                                        val STMSG = `object`.getString("STMSG")
                                        if (Stcode == 0) {
                                            showOTPBottomSheetDialog()
                                        } else {
                                            toastValidationMessage(
                                                this@BASendMoney,
                                                STMSG,
                                                com.norvalia.R.drawable.error
                                            )
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        toastValidationMessage(
                                            this@BASendMoney,
                                            e.message.toString(),
                                            com.norvalia.R.drawable.error
                                        )
                                    }
                                }
                            }
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Any other status code shows the server text and leaves stage unchanged.
                    toastValidationMessage(this, STMSG, com.norvalia.R.drawable.error)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toastValidationMessage(this, e.message.toString(), com.norvalia.R.drawable.error)
        }
    }

    /**
     * Handles every request code the same way: if all permissions in PERMISSIONS are now held, the
     * location is read.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (hasPermissions(this, *PERMISSIONS!!)) {
            getlocation()
        }
    }

    /**
     * Uses coarse accuracy with no cost, and passes enabledOnly false to getBestProvider, so a
     * disabled provider can be returned. It reads only the cached last location and stores its
     * values as strings, so a latitude of 12.5 becomes "12.5".
     */
    private fun getlocation() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val criteria = Criteria()
            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            criteria.accuracy = Criteria.ACCURACY_COARSE
            criteria.isCostAllowed = false
            val provider = locationManager.getBestProvider(criteria, false)!!
            val lastKnownLocation = locationManager.getLastKnownLocation(provider)
            if (lastKnownLocation != null) {
                CommonGeSe.GeSe.latitude = "" + lastKnownLocation.latitude
                CommonGeSe.GeSe.longitude = "" + lastKnownLocation.longitude
                var accuracy_location = "" + lastKnownLocation.accuracy
                CommonGeSe.GeSe.accuracy = accuracy_location
            } else {
                locationUtility = EasyLocationUtility(this)
                requestPermission(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                )
            }
        }
    }

    /**
     * Records the permissions and builds a PermissionHelper for LOCATION with request code 5000
     * only if one of them is still missing. That result goes to onPermissionsGranted or
     * onPermissionsDenied.
     */
    fun requestPermission(permissions: Array<String>) {
        PERMISSIONS = permissions
        if (!hasPermissions(this, *PERMISSIONS!!)) {
            permissionHelper =
                PermissionHelper.Buildernew().with(this).requestCode(5000)
                    .setPermissionResultCallback(this).
                    askFor(Permission.LOCATION)
                    .rationalMessage("Permissions are required for app to work properly")
                    .build()

            permissionHelper!!.requestPermissions()
        }
    }

    /**
     * Builds a new adapter over RecpArrayList each time it is called, so the list reflects the
     * current contents. An empty list shows the placeholder text instead.
     */
    private fun setbeneficiryView() {
        if (RecpArrayList!!.size > 0) {
            bindingActivity.txtNobeneficirylist.visibility = View.GONE
            bindingActivity.mtcardview.visibility = View.VISIBLE
            val adapter = BABeneficiaryView(this@BASendMoney, RecpArrayList!!)
            val mLayoutManager = LinearLayoutManager(this@BASendMoney)
            bindingActivity.rvRecparraylist.visibility = View.VISIBLE
            bindingActivity.rvRecparraylist.layoutManager = mLayoutManager
            bindingActivity.rvRecparraylist.itemAnimator = DefaultItemAnimator()
            bindingActivity.rvRecparraylist.adapter = adapter
        } else {
            bindingActivity.txtNobeneficirylist.visibility = View.VISIBLE
            bindingActivity.mtcardview.visibility = View.GONE
        }
    }

    /**
     * Builds the bottom sheet that holds six OTP boxes, resend-OTP text, the Aadhaar field, a KYC
     * type spinner, a device spinner and the capture rows. The KYC views are stored in activity
     * fields, so the capture result handlers update whichever sheet was shown last.
     */
    private fun showOTPBottomSheetDialog() {
        val bottomSheetDialog = BottomSheetDialog(this, com.norvalia.R.style.AppBottomSheetDialogTheme)
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bottomSheetDialog.setContentView(R.layout.registarion_baotpdialog)
        val ET_OTP1 = bottomSheetDialog.findViewById<View>(R.id.otp1) as EditText
        val ET_OTP2 = bottomSheetDialog.findViewById<View>(R.id.otp2) as EditText
        val ET_OTP3 = bottomSheetDialog.findViewById<View>(R.id.otp3) as EditText
        val ET_OTP4 = bottomSheetDialog.findViewById<View>(R.id.otp4) as EditText
        val ET_OTP5 = bottomSheetDialog.findViewById<View>(R.id.otp5) as EditText
        val ET_OTP6 = bottomSheetDialog.findViewById<View>(R.id.otp6) as EditText
        val tvOTPTxt = bottomSheetDialog.findViewById<View>(R.id.OTPTxt) as TextView
        val tbresendOTPTxt = bottomSheetDialog.findViewById<View>(R.id.resendOTPTxt) as TextView
        val btn_comsumbit = bottomSheetDialog.findViewById<View>(R.id.btn_comsumbit) as Button
        // Each OTP box moves focus forward when filled and back when cleared
        ET_OTP1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // The first box has nowhere to go back to, so it only moves focus forward.
                if (ET_OTP1.text.toString().length == 1) {
                    ET_OTP2.requestFocus()
                }
            }
        })
        ET_OTP2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (ET_OTP2.text.toString().length == 1) {
                    ET_OTP3.requestFocus()
                } else if (ET_OTP2.text.toString().length == 0) {
                    ET_OTP1.requestFocus()
                }
            }
        })
        ET_OTP3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (ET_OTP3.text.toString().length == 1) {
                    ET_OTP4.requestFocus()
                } else if (ET_OTP3.text.toString().length == 0) {
                    ET_OTP2.requestFocus()
                }
            }
        })
        ET_OTP4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (ET_OTP4.text.toString().length == 1) {
                    ET_OTP5.requestFocus()
                } else if (ET_OTP4.text.toString().length == 0) {
                    ET_OTP3.requestFocus()
                }
            }
        })
        ET_OTP5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (ET_OTP5.text.toString().length == 1) {
                    ET_OTP6.requestFocus()
                } else if (ET_OTP5.text.toString().length == 0) {
                    ET_OTP4.requestFocus()
                }
            }
        })
        ET_OTP6.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // The last box has no next box, so a filled digit hides the keyboard instead of
                // moving focus.
                if (ET_OTP6.text.toString().length == 1) {
                    val imm = bottomSheetDialog.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(ET_OTP6.windowToken, 0)
                } else if (ET_OTP6.text.toString().length == 0) {
                    ET_OTP5.requestFocus()
                }
            }
        })
        tvOTPTxt.text = resources.getString(com.norvalia.R.string.customer_otp)
        // Sends the same BARCOTP request as the login branch, using the current sender number and
        // location, and shows STMSG with a success or error icon depending on STCODE.
        tbresendOTPTxt.setOnClickListener(View.OnClickListener { view: View? ->
            try {
                CommonWebservice(
                    this,
                    "<REQTYPE>BARCOTP</REQTYPE><CM>" + Constvalue.strSenderMob.trim { it <= ' ' } +
                            "</CM><LG>" + CommonGeSe.GeSe.longitude + "</LG><LT>" +
                            CommonGeSe.GeSe.latitude + "</LT><GAC>" + CommonGeSe.GeSe.accuracy +
                            "</GAC><BNKPP>" + Constvalue.sAPIbankname + "</BNKPP>",
                    "BA_ResendCOTP",
                    "DMRService.asmx",
                    object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            try {
                                val Stcode = jsonObject.getInt("STCODE")
                                val STMSG = jsonObject.getString("STMSG")
                                if (Stcode == 0) {
                                    toastValidationMessage(
                                        this@BASendMoney,
                                        STMSG,
                                        com.norvalia.R.drawable.succes
                                    )
                                } else {
                                    toastValidationMessage(
                                        this@BASendMoney,
                                        STMSG,
                                        com.norvalia.R.drawable.error
                                    )
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })

        // These lookups rebind the activity fields to this sheet's views. Each time a new sheet is
        // shown, the fields point to that sheet.
        tvcusno = bottomSheetDialog.findViewById(R.id.edt_cus_no)
        edtadharno = bottomSheetDialog.findViewById<View>(R.id.edt_aadhaarcard_no) as EditText
        spinnerfingerStatus = bottomSheetDialog.findViewById<View>(R.id.npp_serviceOption) as Spinner
        ivDoneFinger = bottomSheetDialog.findViewById(R.id.iv_done_finger)
        ivDoneFace = bottomSheetDialog.findViewById(R.id.iv_done_face)
        tvTxtService = bottomSheetDialog.findViewById(R.id.tv_txt_service)
        llCaptureFingerprint = bottomSheetDialog.findViewById(R.id.ll_capture_finger)
        llCaptureFace = bottomSheetDialog.findViewById(R.id.ll_capture_face)
        spinnerkycStatus = bottomSheetDialog.findViewById<View>(R.id.kyc_status) as Spinner
        kyc_btnsubmit = bottomSheetDialog.findViewById<View>(R.id.btn_comsumbit) as Button

        tvcusno!!.text = Constvalue.strSenderMob

        // The device names and packages are parallel arrays. The package array needs at least as
        // many entries as the names, or the index lookup throws.
        val RDserviceType = resources.getStringArray(R.array.RDserviceType)
        val RDservicePackage = resources.getStringArray(R.array.RDservicePackage)
        for (i in RDserviceType.indices) {
            detailservice[RDserviceType[i]] = RDservicePackage[i]
        }
        val adapter: ArrayAdapter<*> =
            ArrayAdapter<Any?>(this, android.R.layout.simple_spinner_dropdown_item, RDserviceType)
        spinnerfingerStatus!!.adapter = adapter
        // Each device choice copies the matching package into BARD_SERVICE_PACKAGE. The key is
        // always one of the names used to build detailservice, so the lookup finds it.
        spinnerfingerStatus!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View,
                position: Int,
                id: Long
            ) {
                val select = spinnerfingerStatus!!.selectedItem.toString()
                BARD_SERVICE_PACKAGE = detailservice[select]!!
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {}
        }
        // KYC type names and ids are paired by index into kyctypeStatus, the same way as the
        // device arrays.
        val kyctypeoption = resources.getStringArray(R.array.kyctypeoption)
        val kyctypeid = resources.getStringArray(R.array.kyctypeid)

        for (i in kyctypeoption.indices) {
            kyctypeStatus[kyctypeoption[i]] = kyctypeid[i]
        }
        val adapter2: ArrayAdapter<*> = ArrayAdapter<Any?>(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            kyctypeoption
        )
        spinnerkycStatus!!.adapter = adapter2
        // Starts on the option at position 4, which falls into the else branch below, so both
        // capture rows start hidden.
        spinnerkycStatus!!.setSelection(4)
        // Any change of KYC type clears BARDCI and both tick icons, so a capture taken under one
        // type cannot be sent under another. Position 2 shows the fingerprint row and the device
        // spinner, position 3 shows the face row, and any other position hides both.
        spinnerkycStatus!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View,
                i: Int,
                l: Long
            ) {
                BARDCI = ""
                ivDoneFinger!!.visibility = View.GONE
                ivDoneFace!!.visibility = View.GONE
                tvTxtService!!.visibility = View.GONE
                spinnerfingerStatus!!.visibility = View.GONE
                when (i) {
                    2 -> {
                        llCaptureFingerprint!!.visibility = View.VISIBLE
                        tvTxtService!!.visibility = View.VISIBLE
                        spinnerfingerStatus!!.visibility = View.VISIBLE
                        llCaptureFace!!.visibility = View.GONE
                    }
                    3 -> {
                        llCaptureFingerprint!!.visibility = View.GONE
                        llCaptureFace!!.visibility = View.VISIBLE
                    }
                    else -> {
                        llCaptureFingerprint!!.visibility = View.GONE
                        llCaptureFace!!.visibility = View.GONE
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
        // Clears any earlier capture first. For fingerprint KYC, device position 0 counts as no
        // device chosen. With a package set, it asks that RD app for device info under
        // BARD_SERVICE_INFO, and the capture itself starts only after that reply.
        llCaptureFingerprint!!.setOnClickListener(View.OnClickListener { view: View? ->
            BARDCI = ""
            ivDoneFinger!!.visibility = View.GONE
            ivDoneFace!!.visibility = View.GONE
            if (spinnerkycStatus!!.selectedItemPosition == 2) {
                if (spinnerfingerStatus!!.selectedItemPosition == 0) {
                    toastValidationMessage(
                        this@BASendMoney,
                        "Please Select Device Type",
                        com.norvalia.R.drawable.error
                    )
                    spinnerfingerStatus!!.requestFocus()
                    return@OnClickListener
                }
            }
            if (BARD_SERVICE_PACKAGE.toString().length == 0) {
                Toast.makeText(this@BASendMoney, "Device Selection Failed", Toast.LENGTH_SHORT)
                    .show()
                return@OnClickListener

            } else {
                try {
                    // The info intent is limited to the selected package, so the chooser lists
                    // only that RD app.
                    val intent = Intent("in.gov.uidai.rdservice.fp.INFO")
                    intent.setPackage(BARD_SERVICE_PACKAGE)
                    startActivityForResult(
                        Intent.createChooser(intent, "Select app for fingerprint capture"),
                        BARD_SERVICE_INFO
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        })

        // Starts face capture in the fixed face RD package. The request carries PidOptions with a
        // fresh 8-digit transaction id, and the reply returns under CAPTURE_REQ_CODE.
        llCaptureFace!!.setOnClickListener(View.OnClickListener { view: View? ->
            ivDoneFinger!!.visibility = View.GONE
            ivDoneFace!!.visibility = View.GONE
            BARDCI = ""
            val intent = Intent("in.gov.uidai.rdservice.face.CAPTURE")
            intent.setPackage("in.gov.uidai.facerd")
            intent.putExtra("request", createPidOptionForAuth(getRandomNumber(), "P"))
            startActivityForResult(
                Intent.createChooser(intent, "Select app for fingerprint capture"),
                CAPTURE_REQ_CODE
            )
        })
        // Joins the six boxes in order. Only an empty result is rejected, so boxes 1 to 3 holding
        // 1, 2 and 3 with the rest empty give "123", which passes this check.
        kyc_btnsubmit!!.setOnClickListener(View.OnClickListener { v: View? ->
            val strEt_OTP1 = ET_OTP1.text
            val strEt_OTP2 = ET_OTP2.text
            val strEt_OTP3 = ET_OTP3.text
            val strEt_OTP4 = ET_OTP4.text
            val strEt_OTP5 = ET_OTP5.text
            val strEt_OTP6 = ET_OTP6.text
            val Otp = "" + strEt_OTP1 + strEt_OTP2 + strEt_OTP3 + strEt_OTP4 + strEt_OTP5 + strEt_OTP6
            // Checks run in the order OTP, Aadhaar number, captured PID data, device type; the
            // first failure stops submission. The device-type check applies to fingerprint KYC
            // only.
            if (Otp.length == 0) {
                toastValidationMessage(
                    this@BASendMoney,
                    resources.getString(com.norvalia.R.string.plsslctcmplnt), com.norvalia.R.drawable.error
                )
                ET_OTP1.requestFocus()
                return@OnClickListener
            } else if (edtadharno!!.text.toString().length == 0) {
                toastValidationMessage(
                    this@BASendMoney,
                    "Please Enter Valid Adhar No.",
                    com.norvalia.R.drawable.error
                )
                edtadharno!!.requestFocus()
                return@OnClickListener
            } else if (BARDCI.length == 0) {
                toastValidationMessage(
                    this@BASendMoney,
                    "Invalid Fingerprint Data, please try again",
                    com.norvalia.R.drawable.error
                )
                return@OnClickListener
            } else if (spinnerkycStatus!!.selectedItemPosition == 2 && spinnerfingerStatus!!.selectedItemPosition == 0) {
                toastValidationMessage(
                    this@BASendMoney,
                    "Please Select Device Type",
                    com.norvalia.R.drawable.error
                )
                spinnerfingerStatus!!.requestFocus()
                return@OnClickListener
            }
            // Reached only when all the checks pass; it sends the Aadhaar number, sender mobile
            // and OTP, with the capture taken from BARDCI.
            CustomerKycRegistraion(
                edtadharno!!.text.toString(),
                Constvalue.strSenderMob,
                Otp
            )
        })

        bottomSheetDialog.show()
    }

    /**
     * Builds the face-capture PidOptions for purpose "auth" with the given transaction id.
     */
    fun createPidOptionForAuth(txnId: String, buildType: String): String {
        return createPidOptions(txnId, "auth", getWADH(), buildType)
    }

    /**
     * nextInt(90000000) returns 0 to 89999999, and adding 10000000 gives 10000000 to 99999999, so
     * the id always has 8 digits. The generator is seeded with System.nanoTime on each call.
     */
    fun getRandomNumber(): String {
        val random = Random(System.nanoTime())
        val number = random.nextInt(90000000) + 10000000
        return number.toString()
    }

    /**
     * Returns a fixed PidOptions XML for production env "P" and pidVer 2.0. The wadh attribute is
     * taken from Facewadhvalue, which the gateway selection sets, and the custom options carry
     * txnId, purpose "auth" and language "en".
     */
    private fun createPidOptions(
        txnId: String,
        purpose: String,
        wadh: String,
        buildType: String
    ): String {

        return "<PidOptions ver=\"1.0\" env=\"P\"><Opts fCount=\"\" fType=\"\" iCount=\"\" iType=\"\"" +
                " pCount=\"\" pType=\"\" format=\"\" pidVer=\"2.0\" timeout=\"\"" +
                " otp=\"\" wadh=\"" + Facewadhvalue + "\" posh=\"\" /><CustOpts><Param name=\"txnId\"" +
                " value=\"" + txnId + "\"/><Param name=\"purpose\" value=\"auth\"/>" +
                "<Param name=\"language\" value=\"en\"/></CustOpts></PidOptions>"
    }

    /**
     * Converts the checked NoSuchAlgorithmException from getWADHValue into an unchecked
     * RuntimeException, so callers do not declare it.
     */
    fun getWADH(): String {
        try {
            return getWADHValue("1000PYNNN")
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Hashes the fixed input string with the MessageDigest named SHA256 and returns the digest as
     * Base64 on a single line (NO_WRAP), so it can sit inside an XML attribute.
     */
    @Throws(NoSuchAlgorithmException::class)
    private fun getWADHValue(plainWADH: String): String {
        val bytes = MessageDigest.getInstance("SHA256").digest(plainWADH.toByteArray())
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /**
     * Callback through UpdatebeneficiaryBA after a transaction; it shows the remaining limit
     * reported by the caller.
     */
    override fun Trnsuccess(limit: String) {
        super.Trnsuccess(limit)
        bindingActivity.senderLimit.text = limit
    }

    /**
     * Called with the list left after a delete. It becomes the new RecpArrayList and the list view
     * is rebuilt from it; an empty list shows the placeholder.
     */
    override fun DeleteBeneficiary(nppAddBeneficiary: ArrayList<BARecepientDetailGeSe>) {
        toastValidationMessage(
            this,
            "Delete Beneficiary Successfully",
            com.norvalia.R.drawable.succes
        )
        RecpArrayList = nppAddBeneficiary
        if (nppAddBeneficiary.size > 0) {
            bindingActivity.txtNobeneficirylist.visibility = View.GONE
            bindingActivity.mtcardview.visibility = View.VISIBLE
            val adapter = BABeneficiaryView(this, nppAddBeneficiary)
            val mLayoutManager = LinearLayoutManager(this)
            bindingActivity.rvRecparraylist.visibility = View.VISIBLE
            bindingActivity.rvRecparraylist.layoutManager = mLayoutManager
            bindingActivity.rvRecparraylist.itemAnimator = DefaultItemAnimator()
            bindingActivity.rvRecparraylist.adapter = adapter
        } else {
            bindingActivity.txtNobeneficirylist.visibility = View.VISIBLE
            bindingActivity.mtcardview.visibility = View.GONE
        }
    }

    /**
     * Only RESULT_OK replies are handled; cancelled or failed child activities are ignored. The
     * request code picks the handler, and capture replies without data are skipped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == add_bene_code) {
                toastValidationMessage(
                    this,
                    "Add Beneficiary Successfully",
                    com.norvalia.R.drawable.succes
                )
                // The new list is read from BAAddBeneficiary's shared constant, not from the
                // returned intent.
                RecpArrayList = BAAddBeneficiary.constant.NEWRecpArrayList
                setbeneficiryView()
            } else if (requestCode == BARD_SERVICE_INFO) {

                if (data != null) onRDServiceInfoResponse(data)
            } else if (requestCode == BARD_SERVICE_CAPTURE) {

                if (data != null) onRDServiceCaptureResponse(data)
            } else if (requestCode == CAPTURE_REQ_CODE) {

                if (data != null) onRDServiceFaceCaptureResponse(data)
            } else if (requestCode == add_sender_code) {
                // After registration, stage goes back to 0 and login runs again for the same
                // number.
                stage = 0
                CustomerLogin(Constvalue.strSenderMob)
            }
        }
    }

    /**
     * When every requested permission is accepted (both lists have the same size),
     * requestPermission runs again. With all of them granted, it sends no further request.
     */
    override fun onPermissionsGranted(requestCode: Int, acceptedPermissionList: ArrayList<String>?) {
        if(PERMISSIONS!!.size == acceptedPermissionList!!.size) {
            requestPermission(PERMISSIONS!!)
        }

    }

    override fun onPermissionsDenied(requestCode: Int, deniedPermissionList: ArrayList<String>?) {
        TODO("Not yet implemented")
    }

    /*--------Customer Kyc Data------------*/
    private fun CustomerKycRegistraion(
        cadhaarno: String, cutmobile: String, otp: String
    ) {
        // PID holds the Base64 capture from BARDCI and OTP the customer OTP typed in the sheet.
        // All location fields are trimmed before insertion.
        val strRequest =
            soapRequestdata(
                ("<MRREQ><REQTYPE>NCEKYC</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno.trim { it <= ' ' } +
                        "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.smspwd.trim { it <= ' ' } +
                        "</SMSPWD><CUSTOMERNO>" + cutmobile +
                        "</CUSTOMERNO><ADRNO>" + cadhaarno +
                        "</ADRNO><PID>" + BARDCI +
                        "</PID><OTP>" + otp.trim() +
                        "</OTP>" +
                        "<LT>" + CommonGeSe.GeSe.latitude.trim { it <= ' ' } +
                        "</LT><LG>" + CommonGeSe.GeSe.longitude.trim { it <= ' ' } +
                        "</LG><GAC>" + CommonGeSe.GeSe.accuracy.trim { it <= ' ' } +
                        "</GAC>" +
                        "</MRREQ>"), "PS_CustomerEKYC"
            ).toString()

        // Shows the progress dialog before posting the NCEKYC request as a SOAP XML byte body to
        // DMRService.asmx with high priority; both callbacks close the dialog.
        showProgressDialog(this)
        AndroidNetworking.post(MAINURL + "DMRService.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(strRequest.toByteArray())
            .setTag("PS_CustomerEKYC")
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    closeProgressDialog()
                    // An empty body closes the dialog and returns with no message.
                    if (response.isEmpty()) return
                    try {
                        // Cuts the JSON out of the SOAP envelope, from the first "{" to the last
                        // "}". For example, "<r>{"MRRESP":{...}}</r>" gives the inner object.
                        // Without any "{", indexOf returns -1, substring throws, and the catch
                        // shows the error toast and resets stage.
                        val jsonText = response.substring(
                            response.indexOf("{"), response.lastIndexOf("}") + 1
                        )
                        val `object` = JSONObject(jsonText)
                        Log.d(ContentValues.TAG, "" + `object`)
                        val mainObject = `object`.getJSONObject("MRRESP")
                        val STCode = mainObject.getInt("STCODE")
                        // On success, the state response and KYC id are stored and the keyboard is
                        // hidden. Any other code shows STMSG.
                        if (STCode == 0) {
                            val view = currentFocus!!
                            statesp = mainObject.getString("STATERESP")
                            kyctypeId = mainObject.getString("KYCID")
                            val imm =
                                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(view.windowToken, 0)
                        } else {
                            val STMSG = mainObject.getString("STMSG")
                            toastValidationMessage(
                                this@BASendMoney,
                                STMSG,
                                com.norvalia.R.drawable.error
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        val error_occured = resources.getString(com.norvalia.R.string.error_occured)
                        toastValidationMessage(
                            this@BASendMoney,
                            error_occured,
                            com.norvalia.R.drawable.error
                        )
                        stage = 0
                    }
                }

                // Logs the error code, body and detail when a code exists, and only the detail
                // otherwise. It then shows the generic error toast and resets stage to 0.
                override fun onError(error: ANError) {
                    closeProgressDialog()
                    if (error.errorCode != 0) {
                        Log.d(ContentValues.TAG, "onError errorCode : " + error.errorCode)
                        Log.d(ContentValues.TAG, "onError errorBody : " + error.errorBody)
                        Log.d(ContentValues.TAG, "onError errorDetail : " + error.errorDetail)
                    } else {
                        Log.d(ContentValues.TAG, "onError errorDetail : " + error.errorDetail)
                    }
                    val error_occured = resources.getString(com.norvalia.R.string.error_occured)
                    toastValidationMessage(
                        this@BASendMoney,
                        error_occured,
                        com.norvalia.R.drawable.error
                    )
                    stage = 0
                }
            })
    }

    /**
     * Handles the RD device-info reply. A status containing NOTREADY stops with a message, and an
     * empty status shows a different message. Otherwise it builds a fingerprint capture intent for
     * the same package with PidOptions and starts it under BARD_SERVICE_CAPTURE.
     */
    private fun onRDServiceInfoResponse(data: Intent) {
        val bundle = data.extras
        if (bundle != null) {
            var additionalInfo = ""
            Log.i(
                "", """
     onRDServiceInfoResponse: Device Info: 
     Device = ${bundle.getString("DEVICE_INFO", "")}
     RDService = ${bundle.getString("RD_SERVICE_INFO", "")}
     """.trimIndent()
            )
            val rdServicesStatus: String? = bundle.getString("RD_SERVICE_INFO", "")
            if (rdServicesStatus != null && rdServicesStatus.contains("NOTREADY")) {
                val notready = resources.getString(R.string.rdservicestatus)
                toastValidationMessage(this, notready, com.norvalia.R.drawable.error)
            } else {
                val rdservice = bundle.getString("RD_SERVICE_INFO", "")
                if (rdservice != null && rdservice.isNotEmpty()) {
                    try {
                        val intent = Intent("in.gov.uidai.rdservice.fp.CAPTURE")
                        intent.setPackage(BARD_SERVICE_PACKAGE)
                        packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                        try {
                            val deviceInfo = bundle.getString("DEVICE_INFO", "")
                            try{
                                // The offset 17 is the length of "<additional_info>". For
                                // "x<additional_info>P</additional_info>" the result is "P". If
                                // the closing tag is missing, substring(0, -1) throws, and
                                // additionalInfo keeps everything after the opening tag.
                                if (deviceInfo!!.contains("<additional_info>")) {
                                    additionalInfo = deviceInfo.substring(deviceInfo.indexOf("<additional_info>") + 17)
                                    try {
                                        additionalInfo = additionalInfo.substring(
                                            0,
                                            additionalInfo.indexOf("</additional_info>")
                                        )
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }catch (d1: Exception){
                                if (deviceInfo != null) {
                                    additionalInfo = deviceInfo
                                }
                                d1.printStackTrace()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Asks for one fingerprint with fType 2 and no iris or face, pidVer 2.0,
                        // timeout 20000 and production env. The wadh comes from Fingerwadhvalue,
                        // and the device's additional_info is copied into CustOpts.
                        val pidOption =
                            "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" pCount=\"0\" " +
                                    "format=\"0\" pidVer=\"2.0\" timeout=\"20000\" wadh=\"" + Fingerwadhvalue + "\" posh=\"UNKNOWN\" " +
                                    "env=\"P\"/><CustOpts>" + additionalInfo + "</CustOpts></PidOptions>"
                        try {
                            intent.putExtra("PID_OPTIONS", pidOption)
                            intent.setPackage(BARD_SERVICE_PACKAGE)
                            // If the selected package has no capture activity, the launch throws
                            // ActivityNotFoundException and the user sees "Device not found".
                            startActivityForResult(intent, BARD_SERVICE_CAPTURE)
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                            toastValidationMessage(this, "Device not found", com.norvalia.R.drawable.error)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Reached when RD_SERVICE_INFO is empty or missing.
                    val notready = resources.getString(R.string.rdservicestatusother)
                    toastValidationMessage(this, notready, com.norvalia.R.drawable.error)
                }
            }
        }
    }

    /**
     * Handles the fingerprint reply. An empty PID_DATA, or error details whose code is not "0",
     * clears BARDCI and shows a message. Otherwise it fetches the location if needed,
     * Base64-encodes the PID text as UTF-8 into BARDCI and shows the fingerprint tick.
     */
    private fun onRDServiceCaptureResponse(data: Intent) {
        val bundle = data.extras
        if (bundle != null) {
            BARDCI = ""
            // The PID XML from the RD service replaces any earlier capture. An empty result or a
            // non-zero error code leaves BARDCI empty, and the submit check then blocks the request.
            BARDCI = bundle.getString("PID_DATA", "")
            if (BARDCI.isEmpty()) {
                toastValidationMessage(
                    this,
                    "Empty data capture , please try again",
                    com.norvalia.R.drawable.error
                )
                return
            }
            val resData = XmlUtils.getErrorDetails(BARDCI)
            if (resData == null || "0" != resData.first) {
                BARDCI = ""
                // The message is the second value of the parsed error details, or a fixed
                // parse-failure text when nothing could be parsed.
                toastValidationMessage(this, resData?.second ?: "Failed to parse XML Data", com.norvalia.R.drawable.error)
                return
            }
            // The KYC request carries the coordinates, so the location is read now if it is still
            // missing.
            if (CommonGeSe.GeSe.latitude.isEmpty() || CommonGeSe.GeSe.longitude.isEmpty()) {
                getlocation()
            }
            val text = try {
                BARDCI.toByteArray(charset("UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                null
            }
            // The raw XML is replaced by its Base64 form, so the PID tag of the KYC request holds
            // Base64 text rather than nested XML.
            BARDCI = Base64.encodeToString(text, Base64.NO_WRAP)
            ivDoneFinger!!.visibility = View.VISIBLE
        }

    }

    /**
     * Handles the face reply. It reads the "response" extra, rejects it only when empty, and then
     * encodes it to Base64 into BARDCI and shows the face tick, the same way as the fingerprint
     * path.
     */
    private fun onRDServiceFaceCaptureResponse(data: Intent) {
        val bundle = data.extras
        if (bundle != null) {
            BARDCI = ""
            BARDCI = bundle.getString("response", "")
            if (BARDCI.isEmpty()) {
                toastValidationMessage(
                    this,
                    "Empty data capture , please try again",
                    com.norvalia.R.drawable.error
                )
                return
            }
            if (CommonGeSe.GeSe.latitude.isEmpty() || CommonGeSe.GeSe.longitude.isEmpty()) {
                getlocation()
            }
            val faceText = try {
                BARDCI.toByteArray(charset("UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                null
            }
            BARDCI = Base64.encodeToString(faceText, Base64.NO_WRAP)
            ivDoneFace!!.visibility = View.VISIBLE
        }
    }

    /**
     * Fetches the gateways only when there is a connection; offline, no request is sent and the
     * spinner stays empty. The DMRBGL request includes the current Constvalue gateway name, which
     * is empty before the first selection.
     */
    private fun GetBankGatewayList() {

        if (isInternetConnected(this)) {
            showProgressDialog(this)
            val strRequest =
                soapRequestdata("<MRREQ><REQTYPE>DMRBGL</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno.trim { it <= ' ' } +
                        "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.smspwd +
                        "</SMSPWD>" + "<BNKPP>" + Constvalue.sAPIbankname + "</BNKPP></MRREQ>", "BA_BankGatewayList").toString()

            AndroidNetworking.post(MAINURL + "DMRService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(strRequest.toByteArray())
                .setTag("BA_BankGatewayList")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        closeProgressDialog()
                        // An empty body returns after closing the dialog, leaving the spinner as
                        // it was.
                        if (response.isEmpty()) return
                        Log.d("TAG", response)
                        try {
                            closeProgressDialog()
                            val jsonText = response.substring(
                                response.indexOf("{"), response.lastIndexOf("}") + 1
                            )

                            val responseJson = JSONObject(jsonText)
                            val objectRes = responseJson.getJSONObject("MRRESP")
                            val STCODE = objectRes.getInt("STCODE")
                            // On success, the old gateways are cleared and STMSG is read either as
                            // an array or as a single object. A new adapter is then attached,
                            // which lets the spinner report a selection and fill Constvalue.
                            if (STCODE == 0) {
                                bankGatewayArray!!.clear()
                                val STMSG: Any? = objectRes["STMSG"]
                                if (STMSG is JSONArray) {
                                    val jsonArray = objectRes.getJSONArray("STMSG")
                                    var j = 0
                                    val s = jsonArray.length()
                                    while (j < s) {
                                        val innerobject = jsonArray.getJSONObject(j)
                                        val bankGatewayGeSe = BABankGatewayGeSe()
                                        bankGatewayGeSe.setGatewayId(innerobject.getInt("GTID"))
                                        bankGatewayGeSe.setGatewayName(innerobject.getString("GTNAME"))
                                        bankGatewayGeSe.setAPIGatewayName(innerobject.getString("APIGN"))
                                        bankGatewayArray!!.add(bankGatewayGeSe)
                                        j++
                                    }
                                } else if (STMSG is JSONObject) {
                                    val innerobject = objectRes.getJSONObject("STMSG")
                                    val bankGatewayGeSe = BABankGatewayGeSe()
                                    bankGatewayGeSe.setGatewayId(innerobject.getInt("GTID"))
                                    bankGatewayGeSe.setGatewayName(innerobject.getString("GTNAME"))
                                    bankGatewayGeSe.setAPIGatewayName(innerobject.getString("APIGN"))
                                    bankGatewayArray!!.add(bankGatewayGeSe)
                                }
                                spinnerAdapter = BAAdapterBANK(
                                    this@BASendMoney,
                                    R.layout.bank_spinner_item_row,
                                    bankGatewayArray
                                )
                                spbanklink!!.adapter = spinnerAdapter
                            } else {
                                val STMSG = objectRes.getString("STMSG")
                                toastValidationMessage(
                                    this@BASendMoney,
                                    STMSG,
                                    com.norvalia.R.drawable.error
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            val error_occured = resources.getString(com.norvalia.R.string.error_occured)
                            toastValidationMessage(
                                this@BASendMoney,
                                error_occured,
                                com.norvalia.R.drawable.error
                            )
                        }
                    }

                    // Logs the failure details, closes the dialog and shows the generic error
                    // toast. The spinner stays without an adapter.
                    override fun onError(error: ANError) {
                        if (error.errorCode != 0) {
                            Log.d("SendMoney", "onError errorCode : " + error.errorCode)
                            Log.d("SendMoney", "onError errorBody : " + error.errorBody)
                            Log.d("SendMoney", "onError errorDetail : " + error.errorDetail)
                        } else {
                            Log.d("SendMoney", "onError errorDetail : " + error.errorDetail)
                        }
                        closeProgressDialog()
                        val error_occured = resources.getString(com.norvalia.R.string.error_occured)
                        toastValidationMessage(
                            this@BASendMoney,
                            error_occured,
                            com.norvalia.R.drawable.error
                        )
                    }
                })
        }
    }

    /**
     * Shared values that outlive the activity. The amount limits come from the login reply, and
     * the two wadh values start equal to the gateway-1 pair until a spinner selection replaces
     * them.
     */
    companion object {
        var SplitAmount = 0.0
        var IMaxAmount = 0.0
        var IMinAmount = 0.0
        var NMaxAmount = 0.0
        var NMinAmount = 0.0
        var SplitMinAmount = 0.0
        var Facewadhvalue = "sgydIC09zzy6f8Lb3xaAqzKquKe9lFcNR9uTvYxFp+A="
        var Fingerwadhvalue = "E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc="
    }

    /**
     * Process-wide sender and gateway state. The mobile watcher sets strSenderMob, the gateway
     * spinner sets sAPIbankname and selectAPIGId, and the login reply sets the charge and the
     * NEFT, IMPS and location flags; the request builders here read these values.
     */
    object Constvalue {
        var verifycharge = ""
        var strSenderMob = ""
        var NEFT_Status = 0
        var IMPS_Status = 0
        var Location_Status = 0
        var kyctypeId: String? = ""
        var sAPIbankname = ""
        var selectAPIGId = 0
    }
}
