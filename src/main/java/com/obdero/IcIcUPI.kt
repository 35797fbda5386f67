package com.obdero

import android.Manifest
import android.graphics.Bitmap
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.widget.ImageView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.obdero.databinding.ActivityIciciupiBinding
import java.io.File
import java.io.FileOutputStream
import org.json.JSONObject

class IcIcUPI : LocationActivity() {

    lateinit var bindigs: ActivityIciciupiBinding
    var sharefile: File? = null
    var strupi: String = ""
    var base64: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindigs = ActivityIciciupiBinding.inflate(layoutInflater)
        setUpWithView(bindigs.root)
        initBackPress(this,null)

        var strtitle = resources.getString(com.norvalia.R.string.txt_addmoney)

        useToolbar(strtitle);
        imgbackarrow = findViewById(com.norvalia.R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        val permissions = arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

        if (!hasPermissions(this, *permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1)
        }
        Getqrcode()
        bindigs.btnupipayment.setOnClickListener {
            var intent = Intent()
            if (strupi != "") {
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(strupi)
                val chooser = Intent.createChooser(intent, "Pay with...")
                startActivity(chooser)
            }
        }
        bindigs.btndownload.setOnClickListener {
            try {
                if (strupi != "") {
                    try {
                        convertBase64ToBitmap(base64)
                        sharefile = saveToFileAndUri(base64!!, "QRCode.jpeg", ".jpeg")

                        if (sharefile!!.exists() || sharefile != null) {
                            toastValidationMessage(this, "Download Completed Please Check IN Filemeanger", com.norvalia.R.drawable.error)
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }

        bindigs.btnshare.setOnClickListener {
            try {
                try {
                    if (base64 != null) {
                        convertBase64ToBitmap(base64)
                        sharefile = saveToFileAndUri(base64!!, "QRCode.jpeg", ".jpeg")
                        if (sharefile!!.exists() || sharefile != null) {
                            val intent = Intent(Intent.ACTION_SEND)
                            intent.type = "image/*"
                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "$packageName.provider", sharefile!!))
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            intent.setPackage("com.whatsapp")

                            if (intent.resolveActivity(packageManager) != null) {
                                startActivity(intent)
                            } else {
                                toastValidationMessage(this, "No  App Found", com.norvalia.R.drawable.error)

                            }

                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }


            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }

    }

    private fun Getqrcode() {
        try {
            CommonWebservice(this, "<REQTYPE>GQC</REQTYPE>", "GetQRCode", "OtherService.asmx", object : Websercall {
                override fun websercallback(jsonObject: JSONObject) {
                    setQRCodeResponse(jsonObject)
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setQRCodeResponse(jsonObject: JSONObject) {
        if (jsonObject.getString("STCODE") == "0") {
            var obj = jsonObject.getJSONObject("STMSG")
            strupi = obj.getString("UPI")
            if (strupi != "") {
                strupi = strupi.replace("\$\$", "&")
            }
            base64 = obj.getString("QRC")
            if (base64 != "") {
                var bitmp = convertBase64ToBitmap(base64)
                if (bitmp != null) {
                    bindigs.ivQrcode.setImageBitmap(bitmp)
                } else
                    bindigs.ivQrcode.setImageResource(com.norvalia.R.drawable.imagenotavailable)
            }
        } else {
            Toast.makeText(this, jsonObject.getString("STMSG"), Toast.LENGTH_LONG).show()
        }
    }

    override fun saveToFileAndUri(baseString: String?, fileName: String, fileType: String): File? {


        val bitmap = decodeBase64(baseString)
        val directory: File

        if (checkExternalStorage()) {
            // Get the public Pictures directory of external storage (apps may not write to its root)
            directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        } else {
            // Get the directory of internal device storage
            directory = Environment.getDataDirectory()
        }

        // Set the file path as created on external storage

        val subdir = File(directory?.absoluteFile.toString() + "/" + resources.getString(com.norvalia.R.string.app_name) + "QRCODE")

        // Check whether the file path exists or not
        if (!subdir.exists()) {
            // Create a new directory (On external storage)
            if (!subdir.mkdirs()) {
                subdir.mkdirs()
            }
        }
        // Create a file object using file and directory of external storage
        val file = File(directory?.absoluteFile.toString() + "/" + resources.getString(com.norvalia.R.string.app_name) + "QRCODE/" + fileName)
        if (file.exists())
            file.delete()

        var fileOutputStream: FileOutputStream? = null

        fileOutputStream = FileOutputStream(subdir.absolutePath + "/" + fileName)
        if (fileType.equals(".jpeg", true) || fileType.equals(".jpg", true)) {

            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream)

        } else if (fileType.equals(".png", true)) {
            bitmap!!.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream)
        }
        fileOutputStream.flush()
        fileOutputStream.close()
        return file
    }


}
