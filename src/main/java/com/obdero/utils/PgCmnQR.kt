/*
 * Runs a QR payment session. initPayment posts an XML request to AppService.asmx, cuts the JSON
 * object out of the reply and passes its MRRESP object to handleResponse. On STCODE 0,
 * handleResponse gives QRC, UPI and EXP to the callback. It then either scans the decoded QR
 * bitmap and opens a chooser for its content, or shows a full-height bottom sheet with a
 * countdown. While the sheet is open, the shared GeSe LiveData decide the outcome: isExpired true,
 * or the cancel button, ends the session as a failure and sends a cancel request, while a
 * messageBody containing the amount ends it as a success.
 */
package com.obdero.utils

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.R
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
import org.json.JSONObject

/**
 * callback receives the QRC, UPI and EXP strings, in that order, before any QR is shown.
 * isUpiIntent chooses between the chooser path and the bottom-sheet path. fieldData is sent only
 * in the utility form of the request.
 */
class PgCmnQR
    (val context: BaseActivity, val mob: String, val amt: String,
     val oprCode: String,
     val fieldData: String = "",
     val primaryData: String = "", val msgtype: String,
     val SPTP: String,val remark:String,val isUpiIntent: Boolean = false,val callback: (String, String, String) -> Unit){
    // Non-null only while a countdown session is live. stopCountDown acts only when it is set and
    // then clears it, so if the expiry observer and the cancel button both fire, the toast or
    // cancelPayment happens once.
    private var countDownTimer: CountDownTimer? = null
    var dialog: BottomSheetDialog? = null

    // Holds the remaining time as "mm:ss". The sheet's observer shows each value and dismisses the
    // sheet when it reads "00:00".
    var counterTimer = MutableLiveData<String>()


    // On success the sheet is not dismissed here. Posting "00:00" below reaches the counterTimer
    // observer, which closes it. On failure the sheet is dismissed directly and the server is
    // asked to cancel.
    fun stopCountDown(isSuccess: Boolean) {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
            if (isSuccess) {
                context.toastValidationMessage(context,"Rs. $amt Transaction Completed Successfully", R.drawable.succes)
            } else {
                if (dialog != null) {
                    dialog?.dismiss()
                }
                cancelPayment()
            }
            // Only stopCountDown posts this value on purpose. onTick can also post it in the last
            // second, because 999 ms / 1000 truncates to 0.
            counterTimer.postValue("00:00")
            // Resets the shared flags. A null messageBody is skipped by the amount observer, and
            // false is ignored by the expiry observer.
            GeSe.isExpired.postValue(false)
            GeSe.messageBody.postValue(null)
        }
    }

    // Only a result with exactly one barcode is used. With zero or several barcodes, codeText
    // stays empty and the "No UPI Data Found" toast appears. The scan runs asynchronously, so the
    // outer catch covers only errors thrown while the scan is set up.
    fun openUpiIntent(bitmap: Bitmap?) {
        try {
            val options = BarcodeScannerOptions.Builder()
                .setBarcodeFormats(
                    Barcode.FORMAT_QR_CODE,
                    Barcode.FORMAT_AZTEC)
                .build()

            // A null bitmap throws here, and the catch below shows the exception message as a
            // toast.
            val image = InputImage.fromBitmap(bitmap!!, 0)
            val scanner = BarcodeScanning.getClient(options)

            scanner.process(image)
                .addOnSuccessListener { barcodes ->
                    var codeText = ""
                    if (barcodes.size == 1) {
                        for (barcode in barcodes) {
                            codeText = barcode.rawValue!!
                        }
                    }
                    if (codeText.isNotEmpty()) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(codeText)
                        // Create and start the chooser
                        val chooser = Intent.createChooser(intent, "Pay with...")
                        // The outcome returns to the activity's onActivityResult with request code
                        // 1. This class does not read it.
                        context.startActivityForResult(chooser, 1, null)
                    } else {
                        context.toastValidationMessage(
                            context,
                            "No UPI Data Found",
                            com.obdero.R.drawable.error
                        )
                    }
                }
                .addOnFailureListener { e ->
                    context.toastValidationMessage(
                        context,
                        "" + e.message,
                        com.obdero.R.drawable.error
                    )
                }
        }
        catch (e: Exception) {
            context.toastValidationMessage(context, "" + e.message, com.obdero.R.drawable.error)
        }
    }

    // min is a whole number of minutes. qrText goes through context.decodeBase64 to become the
    // image. Call this on the main thread, because it builds a dialog and registers LiveData
    // observers.
    fun showQrBottomSheetDialog(activity: AppCompatActivity, qrText: String, min: String) {
        // Clears observers from any earlier session before adding new ones, so repeated calls do
        // not stack handlers that would each run stopCountDown.
        GeSe.isExpired.removeObservers(context)
        GeSe.messageBody.removeObservers(context)
        // postValue applies false later on the main thread, not at once. startCountdown queues the
        // same reset.
        GeSe.isExpired.postValue(false)
        GeSe.isExpired.observe(context) {
            if (it) {
                stopCountDown(false)
            }
        }

        GeSe.messageBody.observe(context) {
            if (it!=null) {
                try {
                    if (it.isNotEmpty() && amt.isNotEmpty() && (containsAmount(it, amt.toDouble().toString()) || containsAmount(it, amt))) {
                        stopCountDown(true)
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }

        dialog = BottomSheetDialog(activity).apply {
            // The title feature must be requested before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setContentView(com.obdero.R.layout.dialog_qr_code)

            // The design sheet is stretched to full height, expanded, and made non-hideable.
            // Together with the non-cancelable settings, this means dragging, touching outside or
            // pressing back cannot close it.
            val bottomSheet = findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                it.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.isHideable = false
            }
        }

        val qrImageView = dialog?.findViewById<ImageView>(com.obdero.R.id.ivQr)
        val cancelButton = dialog?.findViewById<Button>(com.obdero.R.id.btnCancel)
        val countDownText = dialog?.findViewById<TextView>(com.obdero.R.id.tvCountdown)
        val btnUPI = dialog?.findViewById<Button>(com.obdero.R.id.btnUPI)
        // The UPI button in the layout is hidden in this flow. The !! throws if the layout lacks
        // btnUPI.
        btnUPI!!.visibility = View.GONE
        qrImageView?.setImageBitmap(context.decodeBase64(qrText))

        // Replaces the previous session's observer so only this dialog reacts to time updates.
        counterTimer.removeObservers(context)
        counterTimer.observe(context) {
            // Dismisses only if still showing, since onFinish or stopCountDown may already have
            // closed it.
            if (it == "00:00") {
                if (dialog!!.isShowing) {
                    dialog!!.dismiss()
                }
            }
            countDownText?.text = it
        }


        // Example: min "5" gives 5 × 60 × 1000 = 300000 ms. A value that is not an integer throws
        // here. handleResponse's caller catches it and shows the generic error toast.
        val expiryTIme = min.toInt().toLong() * 60 * 1000

        startCountdown(expiryTIme)
        // Stops ticks once the activity is destroyed, so no more time values are posted for it.
        // Each call to this method registers another such observer.
        context.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) { countDownTimer?.cancel() }
        })

        // Returning true consumes the back key. Other keys return false and are handled normally.
        dialog?.setOnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK
        }

        cancelButton?.setOnClickListener {
            // stopCountDown dismisses and cancels only while the timer is set. The explicit
            // dismiss that follows closes the sheet even when the timer was already cleared.
            stopCountDown(false)
            dialog!!.dismiss()
        }
        dialog!!.show()
    }

    // Function to start the countdown timer
    private fun startCountdown(timeInMillis: Long) {
        // Resets the shared state for the new session. The empty messageBody is non-null, but the
        // observer's isNotEmpty check skips it.
        GeSe.isExpired.postValue(false)
        GeSe.messageBody.postValue("")
        countDownTimer = object : CountDownTimer(timeInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Example: millisUntilFinished 299000 gives 299 s, which is 4 min 59 s and posts
                // "04:59".
                val seconds = (millisUntilFinished / 1000).toInt()
                val minutes = seconds / 60
                val remainingSeconds = seconds % 60
                val currentTime = String.format("%02d:%02d", minutes, remainingSeconds)
                counterTimer.postValue(currentTime)
            }

            // The true flag reaches the isExpired observer, which calls stopCountDown(false).
            // countDownTimer is still set at this point, so that call goes on to cancelPayment.
            override fun onFinish() {
                // Timer finished, update LiveData to indicate expiration
                GeSe.isExpired.postValue(true)
                if (dialog != null) {
                    dialog?.dismiss()
                }
            }
        }.start()
    }

    // Returns early, without a progress dialog, when offline. Otherwise the progress dialog opened
    // here is closed by onResponse, onError or handleResponse.
    fun initPayment(wallet: Int, isUtility: Boolean, isWalletSelect: Boolean = false) {

        try {
            if (!context.isInternetConnected(context)) {
                context.toastValidationMessage(
                    context, context.getString(R.string.checkinternet),
                    R.drawable.error
                )
                return
            }
            context.showProgressDialog(context)


            // User-supplied fields go through TextUtils.htmlEncode so characters such as & and <
            // do not break the XML. GeSe values and the coordinates are appended as they are.
            val PGREQ = StringBuilder()

            // The two branches build the same MRREQ except REQP2, which is empty here and holds
            // the trimmed, encoded fieldData in the utility branch.
            if (!isUtility) {

                PGREQ.append("<MRREQ>")
                PGREQ.append("<REQTYPE>PGCTR</REQTYPE>")
                PGREQ.append("<MOBILENO>")
                PGREQ.append(GeSe.mobno.trim())
                PGREQ.append("</MOBILENO>")
                PGREQ.append("<SMSPWD>")
                PGREQ.append(GeSe.smspwd.trim())
                PGREQ.append("</SMSPWD>")
                PGREQ.append("<CM>")
                PGREQ.append(TextUtils.htmlEncode(mob))
                PGREQ.append("</CM>")
                PGREQ.append("<AMT>")
                PGREQ.append(TextUtils.htmlEncode(amt))
                PGREQ.append("</AMT>")
                PGREQ.append("<WT>")
                PGREQ.append(wallet)
                PGREQ.append("</WT>")
                PGREQ.append("<SPTP>")
                PGREQ.append(TextUtils.htmlEncode(SPTP))
                PGREQ.append("</SPTP>")
                PGREQ.append("<LT>")
                PGREQ.append(GeSe.latitude)
                PGREQ.append("</LT>")
                PGREQ.append("<LG>")
                PGREQ.append(GeSe.longitude)
                PGREQ.append("</LG>")
                PGREQ.append("<RM>")
                PGREQ.append(TextUtils.htmlEncode(remark))
                PGREQ.append("</RM>")

                PGREQ.append("<TMOD>")
                PGREQ.append("APP")
                PGREQ.append("</TMOD>")

                PGREQ.append("<REQP1>")
                PGREQ.append(TextUtils.htmlEncode(oprCode))
                PGREQ.append("</REQP1>")

                PGREQ.append("<REQP2>")
                PGREQ.append("</REQP2>")
                PGREQ.append("</MRREQ>")

            } else {
                //Utility PG
                PGREQ.append("<MRREQ>")
                PGREQ.append("<REQTYPE>PGCTR</REQTYPE>")
                PGREQ.append("<MOBILENO>")
                PGREQ.append(GeSe.mobno.trim())
                PGREQ.append("</MOBILENO>")
                PGREQ.append("<SMSPWD>")
                PGREQ.append(GeSe.smspwd.trim())
                PGREQ.append("</SMSPWD>")
                PGREQ.append("<CM>")
                PGREQ.append(TextUtils.htmlEncode(mob))
                PGREQ.append("</CM>")
                PGREQ.append("<AMT>")
                PGREQ.append(TextUtils.htmlEncode(amt))
                PGREQ.append("</AMT>")
                PGREQ.append("<WT>")
                PGREQ.append(wallet)
                PGREQ.append("</WT>")
                PGREQ.append("<SPTP>")
                PGREQ.append(TextUtils.htmlEncode(SPTP))
                PGREQ.append("</SPTP>")
                PGREQ.append("<LT>")
                PGREQ.append(GeSe.latitude)
                PGREQ.append("</LT>")
                PGREQ.append("<LG>")
                PGREQ.append(GeSe.longitude)
                PGREQ.append("</LG>")
                PGREQ.append("<RM>")
                PGREQ.append(TextUtils.htmlEncode(remark))
                PGREQ.append("</RM>")

                PGREQ.append("<TMOD>")
                PGREQ.append("APP")
                PGREQ.append("</TMOD>")
                PGREQ.append("<REQP1>")
                PGREQ.append(TextUtils.htmlEncode(oprCode))
                PGREQ.append("</REQP1>")
                PGREQ.append("<REQP2>")
                PGREQ.append(TextUtils.htmlEncode(fieldData.trim()))
                PGREQ.append("</REQP2>")
                PGREQ.append("</MRREQ>")
            }
            // The XML and operation name are passed to context.soapRequestdata. Its string result
            // is posted as raw bytes, and the !! throws if it is null. The tag matches the
            // operation name, so the request can be cancelled by that tag through
            // AndroidNetworking.
            val request = context.soapRequestdata(PGREQ.toString(), "PGCMN_TransactionRequest")
            AndroidNetworking.post(context.MAINURL + "AppService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(request!!.toByteArray())
                .setTag("PGCMN_TransactionRequest")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        if (response.isNotEmpty()) {
                            try {
                                // Takes the text from the first "{" to the last "}". For example,
                                // a reply of <r>{"MRRESP":{...}}</r> yields {"MRRESP":{...}}. With
                                // no brace, substring throws and the generic error toast is shown.
                                // An empty reply only closes the progress dialog.
                                val xmlResponse = response.substring(
                                    response.indexOf("{"),
                                    response.lastIndexOf("}") + 1
                                )
                                val jsonObject = JSONObject(xmlResponse)
                                if (jsonObject.has("MRRESP")) {
                                    val mrResObj = jsonObject.getJSONObject("MRRESP")
                                    handleResponse(mrResObj)
                                } else {
                                    context.toastValidationMessage(
                                        context,
                                        "Invalid Response",
                                        R.drawable.error
                                    )
                                }

                            } catch (ex: java.lang.Exception) {
                                ex.printStackTrace()
                                context.toastValidationMessage(
                                    context, context.resources.getString(R.string.error_occured),
                                    R.drawable.error
                                )
                            }
                        }
                        context.closeProgressDialog()
                    }

                    override fun onError(anError: ANError) {
                        // A non-zero errorCode comes with the server's error body, so all three
                        // parts are logged. Otherwise only errorDetail is logged.
                        if (anError.errorCode != 0) {
                            Log.d(
                                "TAG",
                                "" + anError.errorCode + "-" + anError.errorBody + "-" + anError.errorDetail
                            )
                        } else {
                            Log.d(
                                "TAG",
                                anError.errorDetail
                            )
                        }

                        context.closeProgressDialog()
                        context.toastValidationMessage(
                            context, context.resources.getString(R.string.error_occured),
                            R.drawable.error
                        )

                    }
                })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun handleResponse(jsonObject: JSONObject) {
        // getInt throws if STCODE is missing. The exception propagates to onResponse's catch,
        // which shows the generic error toast.
        val STCODE = jsonObject.getInt("STCODE")
        context.closeProgressDialog()
        if (STCODE == 0) {
            val msg = jsonObject.getJSONObject("STMSG")
            // optString gives "" for missing keys. An empty QRC or EXP then fails later in
            // decoding or in min.toInt().
            val qrImage = msg.optString("QRC")
            val upi = msg.optString("UPI")
            val expiryTime = msg.optString("EXP")
            callback(qrImage,upi,expiryTime)
            if (isUpiIntent) {
                openUpiIntent(context.decodeBase64(qrImage))
            } else {
                showQrBottomSheetDialog(context as AppCompatActivity,qrImage,expiryTime)
            }
        } else {
            // Any non-zero STCODE is treated as a failure, and STMSG is read as a plain string
            // message.
            context.toastValidationMessage(
                context, jsonObject.getString(
                    "STMSG"
                ), R.drawable.error
            )
        }
    }


    // Uses the same connectivity check, progress dialog and envelope handling as initPayment. The
    // request carries TID 1 and the GeSe credentials, with no amount or session data from this
    // instance.
    fun cancelPayment() {
        try {
            if (!context.isInternetConnected(context)) {
                context.toastValidationMessage(
                    context, context.resources.getString(R.string.checkinternet),
                    R.drawable.error
                )
                return
            }
            context.showProgressDialog(context)
            var PGREQ = StringBuilder()
            PGREQ.append("<MRREQ>")
            PGREQ.append("<REQTYPE>PGCTC</REQTYPE>")
            PGREQ.append("<MOBILENO>")
            PGREQ.append(GeSe.mobno.trim())
            PGREQ.append("</MOBILENO>")
            PGREQ.append("<SMSPWD>")
            PGREQ.append(GeSe.smspwd.trim())
            PGREQ.append("</SMSPWD>")
            PGREQ.append("<TID>1</TID>")
            PGREQ.append("<TMOD>")
            PGREQ.append("APP")
            PGREQ.append("</TMOD>")
            PGREQ.append("</MRREQ>")

            val request = context.soapRequestdata(PGREQ.toString(), "PGCMN_TransactionCancel")
            AndroidNetworking.post(context.MAINURL + "AppService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(request!!.toByteArray())
                .setTag("PGCMN_TransactionCancel")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        if (response.isNotEmpty()) {
                            try {
                                val xmlResponse = response.substring(
                                    response.indexOf("{"),
                                    response.lastIndexOf("}") + 1
                                )
                                val jsonObject = JSONObject(xmlResponse)
                                // Any reply containing MRRESP shows "Transaction Failed" whatever
                                // its status. A reply without it shows nothing.
                                if (jsonObject.has("MRRESP")) {
                                    context.toastValidationMessage(
                                        context,
                                        "Transaction Failed",
                                        R.drawable.error
                                    )
                                }

                            } catch (ex: java.lang.Exception) {
                                ex.printStackTrace()
                                context.toastValidationMessage(
                                    context, context.resources.getString(R.string.error_occured),
                                    R.drawable.error
                                )
                            }
                        }
                        context.closeProgressDialog()
                    }

                    override fun onError(anError: ANError) {
                        if (anError.errorCode != 0) {
                            Log.d(
                                "TAG",
                                "" + anError.errorCode + "-" + anError.errorBody + "-" + anError.errorDetail
                            )
                        } else {
                            Log.d(
                                "TAG",
                                anError.errorDetail
                            )
                        }

                        context.closeProgressDialog()
                        context.toastValidationMessage(
                            context, context.resources.getString(R.string.error_occured),
                            R.drawable.error
                        )

                    }
                })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}

/** True when the payment text holds this amount as a whole number, not as digits of another one. */
internal fun containsAmount(text: String, value: String): Boolean =
    Regex("(?<!\\d)(?<!\\d\\.)" + Regex.escape(value) + "(\\.0+)?(?!\\d|\\.\\d)").containsMatchIn(text)
