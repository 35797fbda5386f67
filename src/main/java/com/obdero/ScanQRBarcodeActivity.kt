/*
 * Pays a UPI payee from the wallet in three server round trips, each made through CommonWebservice
 * with a callback on the reply. The camera preview feeds a barcode detector. A code containing a
 * pa= parameter fills the UPI field and swaps the scanner for the form, and the user can also open
 * the form to type an id. IPBPVU resolves the payee's name, IPBPUGTC returns the charge that
 * confirm shows in a dialog, and IPBPUTR makes the payment. After the payment, paid stores the new
 * balance and goes back to the scanner. The edit fields hold all state between the steps, and
 * clearing the name whenever the id changes forces a new verification.
 */
package com.obdero

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.widget.doAfterTextChanged
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import org.json.JSONObject

/**
 * Scan and pay (second form): scans a UPI QR code (or takes a typed UPI id), verifies the payee's
 * name and pays the amount from the wallet for the sender (IPBPVU, IPBPUGTC, IPBPUTR).
 */
class ScanQRBarcodeActivity : LocationActivity() {

    lateinit var surfaceView: SurfaceView
    lateinit var edtUpi: EditText
    lateinit var edtName: EditText
    lateinit var edtAmount: EditText
    lateinit var edtSenderMobile: EditText
    lateinit var layoutScanData: View
    lateinit var layoutScanText: View
    /**
     * Built in onCreate. It is started when the surface exists and the camera is allowed, stopped
     * when the surface is destroyed and released in onDestroy.
     */
    private var cameraSource: CameraSource? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.scan_qrbarcocde)
        initBackPress(this, null)
        useToolbar(resources.getString(com.norvalia.R.string.scanandpay2))
        surfaceView = findViewById(R.id.surfaceView)
        edtUpi = findViewById(R.id.et_upi)
        edtName = findViewById(R.id.et_name)
        edtAmount = findViewById(R.id.et_amount)
        edtSenderMobile = findViewById(R.id.sender_mobile)
        layoutScanData = findViewById(R.id.layout_scandata)
        layoutScanText = findViewById(R.id.layout_scantext)
        // The screen opens on the scanner, with the form hidden.
        showForm(false)
        findViewById<Button>(R.id.btnAction).setOnClickListener { showForm(true) }
        findViewById<ImageView>(R.id.imgclose).setOnClickListener {
            // Closing the form clears the id and the name but keeps the amount and the sender
            // mobile.
            edtUpi.setText("")
            edtName.setText("")
            showForm(false)
        }
        // A name verified for one UPI id is not the payee of another: a changed id clears it
        edtUpi.doAfterTextChanged { edtName.setText("") }
        findViewById<TextView>(R.id.tv_verify).setOnClickListener {
            if (edtUpi.text.toString().trim().isEmpty()) {
                toastValidationMessage(this, "Please Enter UPI ID", com.norvalia.R.drawable.error)
                return@setOnClickListener
            }
            // The UPI id is HTML-encoded because it sits inside an XML-like request string.
            // Longitude and latitude come from the shared CommonGeSe values.
            CommonWebservice(this, "<REQTYPE>IPBPVU</REQTYPE><UPIID>" + TextUtils.htmlEncode(edtUpi.text.toString().trim()) +
                    "</UPIID><LG>" + CommonGeSe.GeSe.longitude + "</LG><LT>" + CommonGeSe.GeSe.latitude + "</LT>",
                "IPBP_VerifyUPI", "OtherService.asmx", Websercall {
                    // optInt with -1 treats a missing STCODE as a failure. On success RNM fills
                    // the name field, which submit requires; setting the name doesn't trigger the
                    // id watcher.
                    if (it.optInt("STCODE", -1) == 0) edtName.setText(it.optString("RNM"))
                    else toastValidationMessage(this, it.optString("STMSG"), com.norvalia.R.drawable.error)
                })
        }
        findViewById<Button>(R.id.btnSubmit).setOnClickListener { submit() }
        val detector = BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.ALL_FORMATS).build()
        // Only the first code of a frame is read, and the view update is posted to the UI thread
        // through the surface view.
        detector.setProcessor(object : Detector.Processor<Barcode> {
            override fun release() {}
            override fun receiveDetections(detections: Detector.Detections<Barcode>) {
                val codes = detections.detectedItems
                if (codes.size() == 0) return
                val parts = codes.valueAt(0).displayValue.split("pa=")
                if (parts.size < 2) return
                // Setting the id also clears any verified name through the watcher. showForm then
                // hides the surface view, which destroys its surface and stops the camera in
                // surfaceDestroyed.
                surfaceView.post {
                    edtUpi.setText(parts[1].split("&")[0].trim())
                    showForm(true)
                }
            }
        })
        cameraSource = CameraSource.Builder(this, detector).setAutoFocusEnabled(true).build()
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // Without the permission the request goes out with code 201, and
                // onRequestPermissionsResult starts the camera once it is granted.
                if (ActivityCompat.checkSelfPermission(this@ScanQRBarcodeActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    cameraSource!!.start(surfaceView.holder)
                } else {
                    ActivityCompat.requestPermissions(this@ScanQRBarcodeActivity, arrayOf(Manifest.permission.CAMERA), 201)
                }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                cameraSource!!.stop()
            }
        })
    }

    /** The payment form (after a scan or for a typed UPI id) or the scanner. */
    fun showForm(form: Boolean) {
        // The form and the scanner are exclusive: true shows the payment data and hides both the
        // scan text and the camera surface, and false reverses it.
        layoutScanData.visibility = if (form) View.VISIBLE else View.GONE
        layoutScanText.visibility = if (form) View.GONE else View.VISIBLE
        surfaceView.visibility = if (form) View.GONE else View.VISIBLE
    }

    private fun submit() {
        val amount = edtAmount.text.toString().trim()
        when {
            // Checks run in order and only the first failure is shown. For the amount, unparseable
            // text counts as 0.0, so empty input, letters, 0 and negatives all fail, while 12.50
            // passes.
            edtUpi.text.toString().trim().isEmpty() -> toastValidationMessage(this, "Please Enter UPI ID", com.norvalia.R.drawable.error)
            edtName.text.toString().trim().isEmpty() -> toastValidationMessage(this, resources.getString(R.string.plsentername), com.norvalia.R.drawable.error)
            (amount.toDoubleOrNull() ?: 0.0) <= 0 -> toastValidationMessage(this, resources.getString(com.norvalia.R.string.plsentercrectamnt), com.norvalia.R.drawable.error)
            // Only the length of the sender mobile is checked: exactly ten characters after
            // trimming. When every check passes, IPBPUGTC asks for the charge on this amount, and
            // the trimmed amount string is handed on unchanged to confirm.
            edtSenderMobile.text.toString().trim().length != 10 -> toastValidationMessage(this, resources.getString(com.norvalia.R.string.plsenterdigitmobno), com.norvalia.R.drawable.error)
            else -> CommonWebservice(this, "<REQTYPE>IPBPUGTC</REQTYPE><UPIID>" + TextUtils.htmlEncode(edtUpi.text.toString().trim()) +
                    "</UPIID><LG>" + CommonGeSe.GeSe.longitude + "</LG><LT>" + CommonGeSe.GeSe.latitude + "</LT><CM>" + edtSenderMobile.text.toString().trim() +
                    "</CM><AMT>" + amount + "</AMT>", "IPBPUPI_GetTranCharge", "OtherService.asmx", Websercall { confirm(it, amount) })
        }
    }

    private fun confirm(jsonobj: JSONObject, amount: String) {
        // A non-zero or missing STCODE stops here, showing the server's message and no dialog.
        if (jsonobj.optInt("STCODE", -1) != 0) {
            toastValidationMessage(this, jsonobj.optString("STMSG"), com.norvalia.R.drawable.error)
            return
        }
        // On success STMSG holds the charge, shown as the last line. Yes sends IPBPUTR with the
        // name, amount, id, location and accuracy, and an empty OTP element; No only dismisses the
        // dialog.
        AlertDialog.Builder(this)
            .setTitle(com.norvalia.R.string.app_name)
            .setMessage("UPI ID : " + edtUpi.text + "\nName : " + edtName.text + "\nAmount : " + amount + "\nCharge : " + jsonobj.optString("STMSG"))
            .setPositiveButton(com.norvalia.R.string.dialog_yes_button) { _, _ ->
                CommonWebservice(this, "<REQTYPE>IPBPUTR</REQTYPE><CM>" + edtSenderMobile.text.toString().trim() + "</CM><RNM>" +
                        TextUtils.htmlEncode(edtName.text.toString()) + "</RNM><AMT>" + amount + "</AMT><UPIID>" +
                        TextUtils.htmlEncode(edtUpi.text.toString().trim()) + "</UPIID><LG>" + CommonGeSe.GeSe.longitude + "</LG><LT>" +
                        CommonGeSe.GeSe.latitude + "</LT><GAC>" + CommonGeSe.GeSe.accuracy + "</GAC><OTP></OTP>",
                    "IPBPUPI_TranRequest", "OtherService.asmx", Websercall { paid(it) })
            }
            .setNegativeButton(com.norvalia.R.string.dialog_no_button, null)
            .show()
    }

    private fun paid(jsonobj: JSONObject) {
        if (jsonobj.optInt("STCODE", -1) != 0) {
            toastValidationMessage(this, jsonobj.optString("STMSG"), com.norvalia.R.drawable.error)
            return
        }
        // The balance in the reply replaces the shared wallet balance before updateHomeUI is
        // called.
        CommonGeSe.GeSe.bal = jsonobj.optString("BALANCE")
        updateHomeUI(this)
        // The form is reset to the scanner for the next payment; the sender mobile stays filled.
        edtUpi.setText("")
        edtName.setText("")
        edtAmount.setText("")
        showForm(false)
        toastValidationMessage(this, jsonobj.optString("STMSG"), com.norvalia.R.drawable.succes)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The camera starts only while the surface is still valid; otherwise the next
        // surfaceCreated starts it, since the permission is now held.
        if (requestCode == 201 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && surfaceView.holder.surface.isValid) {
            cameraSource?.start(surfaceView.holder)
        }
    }

    override fun onDestroy() {
        // Frees the camera held by the source when the activity ends; it is null only if onCreate
        // never built it.
        cameraSource?.release()
        super.onDestroy()
    }
}
