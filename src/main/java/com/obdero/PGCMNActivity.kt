package com.obdero

import android.app.ComponentCaller
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.norvalia.BaseActivity
import com.obdero.utils.containsAmount
import com.norvalia.GetSet.CommonGeSe
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import org.json.JSONException
import org.json.JSONObject

class PGCMNActivity : BaseActivity() {

    enum class PGTYPE { DB_QR, CC_QR, PAYU_PG }

    // ---------------- Views ----------------
    lateinit var etMob: EditText
    lateinit var etAMT: EditText
    lateinit var etRemarks: EditText
    lateinit var btnSubmit: Button

    // ---------------- State ----------------
    var SPTP: String? = ""
    private var strUPI: String = ""
    var counterTimer = MutableLiveData<String>()
    private var countDownTimer: CountDownTimer? = null

    var amount = ""
    var isUpiIntent: Boolean = false

    // ---------------- Lifecycle ----------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.activity_pgcmnactivity)
        initBackPress(this, null)

        // Get values from Intent
        SPTP = ""
        SPTP = intent.getStringExtra("SPTP")
        val pgTitle = intent.getStringExtra("title")
        isUpiIntent = intent.getBooleanExtra("isUpiIntent", false)

        // Set title and validate SPTP
        useToolbar("$pgTitle")

        if (SPTP.isNullOrEmpty()) {
            Toast.makeText(this, "Invalid Service Provider ID", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Initialize views
        etMob = findViewById(R.id.et_mob)
        etAMT = findViewById(R.id.amount_et)
        etRemarks = findViewById(R.id.et_remarks)
        btnSubmit = findViewById(R.id.btn_submit)

        // Default values
        etMob.setText(CommonGeSe.GeSe.mobno.toString())
        etRemarks.visibility = View.GONE

        // Handle submit button click
        btnSubmit.setOnClickListener {
            if (etMob.text.toString().trim { it <= ' ' }.length == 0) {
                toastValidationMessage(this, "Please Provide Mobile Number", com.norvalia.R.drawable.error)
                etMob.requestFocus()
            } else if (etMob.text.toString().length != 10) {
                toastValidationMessage(this, "Please Provide Valid Mobile Number", com.norvalia.R.drawable.error)
                etMob.requestFocus()
            } else if (etAMT.text.toString().trim { it <= ' ' }.length == 0) {
                toastValidationMessage(this, "Please Provide Amount", com.norvalia.R.drawable.error)
                etAMT.requestFocus()
            } else {
                try {
                    if (etAMT.text.toString().toInt() == 0) {
                        toastValidationMessage(this, "Please Provide Valid Amount", com.norvalia.R.drawable.error)
                        etAMT.requestFocus()
                        return@setOnClickListener
                    }
                } catch (e: Exception) {
                    toastValidationMessage(this, "Please Provide Valid Amount", com.norvalia.R.drawable.error)
                    etAMT.requestFocus()
                    return@setOnClickListener
                }
                amount = etAMT.text.toString().trim { it <= ' ' }
                CommonGeSe.GeSe.messageBody.postValue(null)
                if (CommonGeSe.GeSe.isDMR == 2) {
                    val chars: Array<CharSequence> = arrayOf("Regular Wallet", "DMR Wallet")
                    walletSelection(this, chars) { which ->
                        initPayment(which.toInt())
                    }
                } else {
                    initPayment(1)
                }
            }
        }

        // Observe expiry and success event
        CommonGeSe.GeSe.isExpired.postValue(false)
        // Observe countdown expiry
        CommonGeSe.GeSe.isExpired.observe(this) { isExpired ->
            if (isExpired) {
                stopCountDown(false)
            }
        }

        // Observe payment success message
        CommonGeSe.GeSe.messageBody.observe(this) { message ->
            if (message != null) {
                try {
                    if (message.isEmpty()) return@observe
                    if (amount.isEmpty()) return@observe
                    if (containsAmount(message, amount.toDouble().toString()) ||
                        containsAmount(message, amount)) {
                        stopCountDown(true)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    // ---------------- Payment Methods ----------------

    fun initPayment(whichWallet: Int) {
        val strMobileNumber = etMob.text.toString().trim { it <= ' ' }
        val strAMT = etAMT.text.toString().trim { it <= ' ' }
        val strRemarks = etRemarks.text.toString().trim { it <= ' ' }

        try {
            if (!isInternetConnected(this)) {
                toastValidationMessage(this, resources.getString(com.norvalia.R.string.checkinternet), com.norvalia.R.drawable.error)
                return
            }

            showProgressDialog(this)

            // Build Request
            val strBankPost = soapRequestdata(
                "<MRREQ><REQTYPE>PGCTR</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno.toString().trim { it <= ' ' } +
                        "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.smspwd.toString().trim { it <= ' ' } +
                        "</SMSPWD><CM>" + strMobileNumber + "</CM><AMT>" + strAMT +
                        "</AMT><WT>" + whichWallet + "</WT><SPTP>" + SPTP +
                        "</SPTP><LT>" + CommonGeSe.GeSe.latitude + "</LT><LG>" + CommonGeSe.GeSe.longitude +
                        "</LG><RM>" + strRemarks + "</RM><TMOD>APP</TMOD>" +
                        "<REQP1>ANDROID</REQP1><REQP2></REQP2></MRREQ>",
                "PGCMN_TransactionRequest"
            )

            AndroidNetworking.post("${MAINURL}AppService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(strBankPost!!.toByteArray())
                .setTag("PGCMN_TransactionRequest")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        if (response.isNotEmpty()) {
                            try {
                                val jsonStr = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                                val jsonObject = JSONObject(jsonStr)
                                if (jsonObject.has("MRRESP")) {
                                    val orderobj = jsonObject.getJSONObject("MRRESP")
                                    handleResponse(orderobj, whichWallet)
                                } else {
                                    toastValidationMessage(this@PGCMNActivity, "Invalid Response", com.norvalia.R.drawable.error)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                toastValidationMessage(this@PGCMNActivity, resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
                            }
                        }
                        closeProgressDialog()
                    }

                    override fun onError(anError: ANError) {
                        if (anError.errorCode != 0) {
                            Log.d("TAG", anError.errorCode.toString() + "-" + anError.errorBody + "-" + anError.errorDetail)
                        } else {
                            Log.d("TAG", anError.errorDetail)
                        }
                        closeProgressDialog()
                        toastValidationMessage(this@PGCMNActivity, resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Throws(JSONException::class)
    fun handleResponse(jsonObject: JSONObject, wallet: Int) {
        val STCODE = jsonObject.getInt("STCODE")

        closeProgressDialog()
        if (STCODE == 0) {
            etAMT.text.clear()
            etRemarks.text.clear()
            etAMT.requestFocus()
            when (getPGType(SPTP)) {
                PGTYPE.DB_QR -> {
                    val jsonArray = jsonObject.getJSONObject("STMSG")
                    val QRCODE = jsonArray.optString("QRC")
                    val strUPI1 = jsonArray.optString("UPI")
                    val EXPIRE = jsonArray.optString("EXP")
                    strUPI = strUPI1.replace("\$\$", "&")
                    showQrBottomSheetDialog(this, QRCODE, EXPIRE)
                }
                PGTYPE.CC_QR -> {
                    val jsonArray = jsonObject.getJSONObject("STMSG")
                    val QRCODE = jsonArray.optString("QRC")
                    val UPI = jsonArray.optString("UPI")
                    val EXPIRE = jsonArray.optString("EXP")
                    strUPI = UPI.replace("\$\$", "&")
                    if(isUpiIntent) {
                        val bitmap = decodeBase64(QRCODE)!!
                        openUpiIntent(bitmap)
                    } else {
                        showQrBottomSheetDialog(this, QRCODE, EXPIRE)
                    }
                }
                else -> {
                    toastValidationMessage(this, "Invalid Service Provider ID", com.norvalia.R.drawable.error)
                }
            }
        } else {
            toastValidationMessage(this, jsonObject.getString("STMSG"), com.norvalia.R.drawable.error)
        }
    }

    fun getPGType(sptp: String?): PGTYPE {
        return when (sptp) {
            "1" -> PGTYPE.DB_QR
            "3" -> PGTYPE.DB_QR
            "4" -> PGTYPE.CC_QR
            else -> PGTYPE.PAYU_PG
        }
    }

    // ---------------- QR Dialog ----------------

    /**
     * Show full-height QR Code BottomSheetDialog
     * @param activity  Parent AppCompatActivity
     * @param qrText  Base64 QR image string
     * @param min  Minute countdown
     */
    fun showQrBottomSheetDialog(activity: AppCompatActivity, qrText: String, min: String) {
        val dialog = BottomSheetDialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.dialog_qr_code)

        // Set full height
        val bottomSheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        val behavior: BottomSheetBehavior<*>?
        if (bottomSheet != null) {
            behavior = BottomSheetBehavior.from(bottomSheet)
            val layoutParams = bottomSheet.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isHideable = false
        }

        // Bind views
        val ivQr: ImageView? = dialog.findViewById(R.id.ivQr)
        val tvCountdown: TextView? = dialog.findViewById(R.id.tvCountdown)
        val btnCancel: Button? = dialog.findViewById(R.id.btnCancel)
        val btnUPI: Button? = dialog.findViewById(R.id.btnUPI)
        if (getPGType(SPTP)==PGTYPE.CC_QR) {
            btnUPI!!.visibility = View.GONE
        }

        // Decode base64 to Bitmap & set QR
        ivQr?.setImageBitmap(decodeBase64(qrText))

        // Observe countdown
        val countdownObserver = Observer<String> {
            if (it == "00:00") {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
            tvCountdown?.text = it
        }
        counterTimer.observeForever(countdownObserver)
        dialog.setOnDismissListener { counterTimer.removeObserver(countdownObserver) }

        startCountdown(min.toInt().toLong() * 60 * 1000)

        // Disable back press
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }

        // Cancel button
        btnCancel?.setOnClickListener {
            stopCountDown(isSuccess = false)
            dialog.dismiss()
        }

        // UPI button
        btnUPI?.setOnClickListener {
            if(strUPI.isNullOrEmpty()) {
                toastValidationMessage(this, "UPI url not found", com.norvalia.R.drawable.error)
                return@setOnClickListener
            }
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(strUPI)
            startActivity(Intent.createChooser(intent,"Pay with..."))
        }

        dialog.show()
    }

    // ---------------- Countdown ----------------

    private fun startCountdown(durationMillis: Long) {
        CommonGeSe.GeSe.isExpired.postValue(false)
        CommonGeSe.GeSe.messageBody.postValue("")
        countDownTimer = object : CountDownTimer(durationMillis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val secondsLeft = (millisUntilFinished / 1000).toInt()
                val minutes = secondsLeft / 60
                val seconds = secondsLeft % 60
                val formatted = String.format("%02d:%02d", minutes, seconds)
                counterTimer.postValue(formatted)
            }

            override fun onFinish() {
                CommonGeSe.GeSe.isExpired.postValue(true)
            }
        }.start()
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    fun stopCountDown(isSuccess: Boolean) {
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null

            if (isSuccess) {
                toastValidationMessage(this, "Rs. $amount Transaction Completed Successfully", com.norvalia.R.drawable.succes)
            } else {
                cancelPayment()
            }

            counterTimer.postValue("00:00")
            CommonGeSe.GeSe.isExpired.postValue(false)
            CommonGeSe.GeSe.messageBody.postValue(null)
        }
    }

    // ---------------- API Cancel ----------------

    fun cancelPayment() {
        try {
            if (!isInternetConnected(this)) {
                toastValidationMessage(this, resources.getString(com.norvalia.R.string.checkinternet), com.norvalia.R.drawable.error)
                return
            }
            showProgressDialog(this)
            val strBankPost = soapRequestdata(
                "<MRREQ><REQTYPE>PGCTC</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno.toString().trim { it <= ' ' } +
                        "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.smspwd.toString().trim { it <= ' ' } + "</SMSPWD><TID>" + 1 +
                        "</TID><TMOD>APP</TMOD></MRREQ>",
                "PGCMN_TransactionCancel"
            )
            AndroidNetworking.post("${MAINURL}AppService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(strBankPost!!.toByteArray())
                .setTag("PGCMN_TransactionCancel")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        if (response.isNotEmpty()) {
                            try {
                                val jsonStr = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                                val jsonObject = JSONObject(jsonStr)
                                if (jsonObject.has("MRRESP")) {
                                    toastValidationMessage(this@PGCMNActivity, "Transaction Failed", com.norvalia.R.drawable.error)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                toastValidationMessage(this@PGCMNActivity, resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
                            }
                        }
                        closeProgressDialog()
                    }

                    override fun onError(anError: ANError) {
                        if (anError.errorCode != 0) {
                            Log.d("TAG", anError.errorCode.toString() + "-" + anError.errorBody + "-" + anError.errorDetail)
                        } else {
                            Log.d("TAG", anError.errorDetail)
                        }
                        closeProgressDialog()
                        toastValidationMessage(this@PGCMNActivity, resources.getString(com.norvalia.R.string.error_occured), com.norvalia.R.drawable.error)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openUpiIntent(bitmap: Bitmap) {
        try {

            val options = BarcodeScannerOptions.Builder()
                .setBarcodeFormats(
                    Barcode.FORMAT_QR_CODE
                    , Barcode.FORMAT_AZTEC
                ).build()

            val image = InputImage.fromBitmap(bitmap, 0)
            val scanner = BarcodeScanning.getClient(options)
            scanner.process(image)
                .addOnSuccessListener { barcodes ->
                    // Task completed successfully
                    var strUPI: String? = ""
                    if (barcodes.size == 1) {
                        for (barcode in barcodes) {
                            strUPI = barcode.rawValue
                        }
                    }
                    if(strUPI!!.length>0) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(strUPI)
                        val chooser = Intent.createChooser(intent, "Pay with...")

                        startActivityForResult(chooser, 1, null)
                    } else {
                        toastValidationMessage(this@PGCMNActivity, "No UPI Data Found", R.drawable.error)
                    }
                }
                .addOnFailureListener {
                    // Task failed with an exception
                    toastValidationMessage(this@PGCMNActivity , "${it.message}", R.drawable.error)
                }

        } catch (e: Exception) {
            toastValidationMessage(this@PGCMNActivity , "${e.message}", R.drawable.error)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, caller: ComponentCaller) {
        super.onActivityResult(requestCode, resultCode, data, caller)
        if (resultCode != RESULT_OK) {
            etAMT.text.clear()
            cancelPayment()
        }
    }
}
