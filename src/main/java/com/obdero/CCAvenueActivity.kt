/*
 * Shows a payment QR code fetched from the server and lets the user share it, save it, or open a
 * UPI payment app with an entered amount. onCreate binds the views and click handlers, then calls
 * getQRCODE, whose callback fills base64QRCode and upiSTR. Until that reply arrives, share and
 * download report that no QR code exists and the UPI button does nothing. Share and download both
 * write the decoded image through saveImageToStorage under a timestamp name, and sharing passes
 * the returned Uri on to shareImage.
 */
package com.obdero

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity

import java.io.File

import org.json.JSONException
import org.json.JSONObject

class CCAvenueActivity : LocationActivity() {
    lateinit var ivQRCode: ImageView
    lateinit var et_amount: EditText
    lateinit var btndownload: Button
    var sharefile: File? = null
    lateinit var btnshare: Button
    lateinit var btnupi: Button
    /**
     * Base64 image text from the QRC field of the reply; it stays empty until getQRCODE succeeds,
     * and the share and download handlers test it for emptiness.
     */
    var base64QRCode: String = ""
    var upiSTR: String = ""
    /**
     * Holds the last parsed amount; when the field is empty it keeps its old value, but that case
     * returns before it is read.
     */
    var amount: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.activity_ccavenue)
        initBackPress(this, null)
        val title = resources.getString(R.string.ccavenue)
        useToolbar(title)
        setImgbackarrow(findViewById(com.norvalia.R.id.img_backarrow))
        ivQRCode = findViewById(R.id.iv_qrcode)
        et_amount = findViewById(R.id.pAmount)
        btndownload = findViewById(R.id.btndownload)
        btnshare = findViewById(R.id.btnshare)
        btnupi = findViewById(R.id.btnupi)

      imgbackarrow!!.setOnClickListener {
            this.onBackPressedDispatcher?.onBackPressed()
        }


        btnshare.setOnClickListener {
            val intent = Intent()
            try {

                if (base64QRCode.isNotEmpty()) {
                    // A millisecond timestamp as the name gives each share its own file.
                    val filename = System.currentTimeMillis().toString()
                    val image = this.saveImageToStorage(this, base64QRCode, filename, ".jpeg")

                    shareImage(this, image)

                } else {
                    this.toastValidationMessage(this, "QR Code not found", com.norvalia.R.drawable.error)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        btndownload.setOnClickListener {
            try {
                if (base64QRCode.isNotEmpty()) {
                    try {
                        val filename = System.currentTimeMillis().toString()
                        val image = this.saveImageToStorage(this, base64QRCode, filename, ".jpeg")
                        // A null result is the only save failure the user is told about; thrown
                        // exceptions are just printed.
                        if (image != null)
                            this.toastValidationMessage(this, "Image Saved Successfully", com.norvalia.R.drawable.succes)
                        else
                            this.toastValidationMessage(this, "Image Saved Failed", com.norvalia.R.drawable.error)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    this.toastValidationMessage(this, "QR Code not found", com.norvalia.R.drawable.error)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        btnupi.setOnClickListener {
            var intent = Intent()
            var getamount =  et_amount.text.toString().trim()

            if (getamount.isNotEmpty())
            {
               // Input that is not a whole number, such as "12.5" or "abc", becomes 0 and is then
               // rejected by the amount check below.
               amount = getamount.toIntOrNull() ?: 0
            }

            if (getamount.isEmpty())
            {
                val msg = resources.getString(com.norvalia.R.string.plsenteramnt)
                this.toastValidationMessage(this, msg, com.norvalia.R.drawable.error)
                return@setOnClickListener
            }else if (amount <= 0)
            {
                val msg = resources.getString(com.norvalia.R.string.plsentercrectamnt)
                this.toastValidationMessage(this, msg, com.norvalia.R.drawable.error)
                return@setOnClickListener
            }

            // Example: for a template containing "&am=" and input "250", the link gets "&am=250".
            // Every occurrence is replaced, and the trimmed text goes in as typed, so "0250"
            // passes the check as 250 but appears in the link as "0250".
            if (upiSTR != "") {
                // The stored UPI template stays unchanged; the amount goes only into this request's link
                val upiLink = upiSTR.replace("&am=","&am="+getamount)
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(upiLink)
                val chooser = Intent.createChooser(intent, "Pay with...")
                startActivityForResult(chooser, 123)
            }
        }


        getQRCODE()
    }
    /**
     * The read-URI flag lets the app the user picks open the image behind the Uri.
     */
    fun shareImage(context: Context, uri: Uri?) {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "image/*"
        share.putExtra(Intent.EXTRA_STREAM, uri)
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(share, "Share Image"))
    }
    private fun getQRCODE() {
        val Reqid = "GCCAQC"

        val newreqXml = StringBuilder()
        newreqXml.append("<REQTYPE>").append(Reqid).append("</REQTYPE>")
        newreqXml.append("<WT>1</WT>")

        CommonWebservice(this, newreqXml.toString(), "GetCCAQRCode", "OtherService.asmx", object : Websercall {
            override fun websercallback(jsonObject: JSONObject) {
                try {

                    val responsecode = jsonObject.getInt("STCODE")
                    // STCODE 0 means STMSG is an object carrying the UPI and QRC fields; any other
                    // code means STMSG is a plain message string, shown as an error.
                    if (responsecode == 0) {

                        val msgarraynode = jsonObject.getJSONObject("STMSG")
                        upiSTR = msgarraynode.getString("UPI")
                        base64QRCode = msgarraynode.getString("QRC")
                        ivQRCode.setImageBitmap(convertBase64ToBitmap(base64QRCode))

                    } else {

                        val msg = jsonObject.getString("STMSG")
                        this@CCAvenueActivity.toastValidationMessage(this@CCAvenueActivity, msg, com.norvalia.R.drawable.error)
                    }

                } catch (e: JSONException) {
                    // A missing key or wrong type in the reply shows the generic error, and upiSTR
                    // and base64QRCode keep their earlier values.
                    this@CCAvenueActivity.toastValidationMessage(this@CCAvenueActivity, getString(com.norvalia.R.string.common_error), com.norvalia.R.drawable.error)
                    e.printStackTrace()
                }
            }
        })

    }

}
