package com.obdero

import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import org.json.JSONObject

/**
 * Scan and pay (home tile scanandpay2): scans a UPI QR (upi://pay?pa=...&pn=...) or takes a typed
 * UPI id, verifies the payee, shows the charge and pays from the wallet, on the same UPI calls as
 * InstantPayUPI / Upidetails (IPBPVU, IPBPUGTC, IPBPUTR).
 */
class ScanQRBarcodeActivity : LocationActivity() {
    lateinit var etUpi: EditText
    lateinit var etName: EditText
    lateinit var etAmount: EditText
    lateinit var senderMobile: EditText
    lateinit var txtBarcodeValue: TextView

    private val scanner = registerForActivityResult(ScanContract()) { result ->
        if (result.contents != null) setScanned(result.contents)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.scan_qrbarcocde)
        initBackPress(this, null)
        useToolbar(resources.getString(com.norvalia.R.string.scanandpay2))
        etUpi = findViewById(R.id.et_upi)
        etName = findViewById(R.id.et_name)
        etAmount = findViewById(R.id.et_amount)
        senderMobile = findViewById(R.id.sender_mobile)
        txtBarcodeValue = findViewById(R.id.txtBarcodeValue)
        findViewById<View>(R.id.btnAction).setOnClickListener {
            scanner.launch(ScanOptions().setDesiredBarcodeFormats(ScanOptions.QR_CODE).setPrompt("Scan UPI QR code").setBeepEnabled(false))
        }
        findViewById<ImageView>(R.id.imgclose).setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        findViewById<View>(R.id.tv_verify).setOnClickListener { verify() }
        findViewById<View>(R.id.btnSubmit).setOnClickListener { charge() }
    }

    /** A UPI QR gives the payee's UPI id (pa) and name (pn). */
    fun setScanned(text: String) {
        txtBarcodeValue.text = text
        val uri = Uri.parse(text)
        val pa = if (uri.isHierarchical) uri.getQueryParameter("pa") else null
        if (pa.isNullOrEmpty()) {
            toastValidationMessage(this, "Please scan a UPI QR code", com.norvalia.R.drawable.error)
            return
        }
        etUpi.setText(pa)
        etName.setText(uri.getQueryParameter("pn").orEmpty())
        findViewById<LinearLayout>(R.id.layout_scandata).visibility = View.VISIBLE
    }

    private fun location() = "<LG>" + GeSe.longitude + "</LG><LT>" + GeSe.latitude + "</LT>"

    private fun verify() {
        if (etUpi.text.isEmpty()) {
            toastValidationMessage(this, "Please enter UPI id", com.norvalia.R.drawable.error)
            return
        }
        CommonWebservice(this, "<REQTYPE>IPBPVU</REQTYPE><UPIID>" + etUpi.text.trim() + "</UPIID>" + location(),
            "IPBP_VerifyUPI", "OtherService.asmx", Websercall { jsonobj ->
                if (jsonobj.optInt("STCODE", 1) == 0) {
                    etName.setText(jsonobj.optString("RNM"))
                    if (jsonobj.has("BALANCE")) GeSe.bal = jsonobj.getString("BALANCE")
                } else {
                    toastValidationMessage(this, jsonobj.optString("STMSG"), com.norvalia.R.drawable.error)
                }
            })
    }

    private fun charge() {
        val amount = etAmount.text.toString().toDoubleOrNull() ?: 0.0
        when {
            etUpi.text.isEmpty() -> toastValidationMessage(this, "Please enter UPI id", com.norvalia.R.drawable.error)
            etName.text.isEmpty() -> toastValidationMessage(this, "Please verify the UPI id", com.norvalia.R.drawable.error)
            amount <= 0 -> toastValidationMessage(this, resources.getString(R.string.plsenteramnt), com.norvalia.R.drawable.error)
            senderMobile.text.length != 10 -> toastValidationMessage(this, resources.getString(R.string.plsentermobileno), com.norvalia.R.drawable.error)
            else -> CommonWebservice(this, "<REQTYPE>IPBPUGTC</REQTYPE><UPIID>" + etUpi.text.trim() + "</UPIID>" + location() +
                    "<CM>" + senderMobile.text + "</CM><AMT>" + etAmount.text + "</AMT>", "IPBPUPI_GetTranCharge", "OtherService.asmx",
                Websercall { jsonobj ->
                    if (jsonobj.optInt("STCODE", 1) == 0) {
                        AlertDialog.Builder(this)
                            .setTitle(com.norvalia.R.string.app_name)
                            .setMessage("Pay " + etAmount.text + " to " + etName.text + " (" + etUpi.text + ")\nCharge: " + jsonobj.optString("STMSG"))
                            .setPositiveButton(com.norvalia.R.string.dialog_yes_button) { d, _ -> d.dismiss(); pay() }
                            .setNegativeButton(com.norvalia.R.string.dialog_no_button) { d, _ -> d.dismiss() }
                            .show()
                    } else {
                        toastValidationMessage(this, jsonobj.optString("STMSG"), com.norvalia.R.drawable.error)
                    }
                })
        }
    }

    private fun pay() {
        CommonWebservice(this, "<REQTYPE>IPBPUTR</REQTYPE><CM>" + senderMobile.text + "</CM><RNM>" + etName.text + "</RNM><AMT>" +
                etAmount.text + "</AMT><UPIID>" + etUpi.text.trim() + "</UPIID>" + location() + "<GAC>" + GeSe.accuracy + "</GAC><OTP></OTP>",
            "IPBPUPI_TranRequest", "OtherService.asmx", Websercall { jsonobj -> payResult(jsonobj) })
    }

    private fun payResult(jsonobj: JSONObject) {
        if (jsonobj.optInt("STCODE", 1) == 0) {
            if (jsonobj.has("BALANCE")) GeSe.bal = jsonobj.getString("BALANCE")
            updateHomeUI(this)
            toastValidationMessage(this, jsonobj.optString("STMSG"), com.norvalia.R.drawable.succes) {
                etAmount.setText("")
            }
        } else {
            toastValidationMessage(this, jsonobj.optString("STMSG"), com.norvalia.R.drawable.error)
        }
    }
}
