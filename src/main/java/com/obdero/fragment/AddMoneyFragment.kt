/*
 * Shows the add-money screen. It inflates the layout, shows or hides each payment button by the
 * member's tier and rights list, and opens the matching payment activity on a click. When KYC
 * status is 1, it asks a web service for a UPI QR code, and the reply fills strupi, base64 and the
 * image view. The download and share buttons decode base64 again, write it to a JPEG through
 * saveToFileAndUri, and then report or share that file. Member data in CommonGeSe.GeSe is only
 * read here, never written.
 */
package com.obdero.fragment

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obdero.HomePage
import com.obdero.PAUPGActivity
import com.obdero.PGCMNActivity
import com.obdero.R
import com.obdero.TopupRequest
import com.obdero.databinding.ActivityIciciupiBinding

import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList

import okio.ByteString

import org.json.JSONObject

/**
 * kycCallBack runs once the user taps OK on the KYC bottom sheet opened by the UPI intent button,
 * just before the sheet is dismissed.
 */
class AddMoneyFragment(var kycCallBack: () -> Unit) : Fragment() {

    /**
     * The system re-creates the fragment (rotation, process restore) with this one; KYC then goes
     * to the hosting home screen, as the pager's callback does.
     */
    constructor() : this({}) {
        // The primary constructor first stores an empty lambda, and this line replaces it. The as?
        // cast gives null when the host is not HomePage, so the callback then does nothing.
        kycCallBack = { (activity as? HomePage)?.naviagteOrKyc() }
    }
    var baseActivity: BaseActivity? = null
    var layout: LinearLayout? = null
    var sharefile: File? = null
    var btn_onlinetopup: Button? = null
    var iv_qrcode: ImageView? = null
    /**
     * Stays empty until a successful QR reply arrives, and the download button does nothing while
     * it is empty.
     */
    var strupi = ""
    /**
     * Holds the QRC value from the reply. The share button checks this value, and both buttons
     * decode it into the saved image.
     */
    var base64 = ""
    var comdialog: Dialog? = null
    var btnQRImage: Button? = null
    /**
     * Assigned in onCreateView, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bindings: ActivityIciciupiBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        bindings = ActivityIciciupiBinding.inflate(layoutInflater)
        val view = bindings.root
        // This instance serves only as a source of helpers: permission checks, Base64 decoding,
        // toasts, the web-service call and the storage check.
        baseActivity = BaseActivity()
        btn_onlinetopup = view.findViewById<Button>(R.id.btn_onlinetopup)!!
        iv_qrcode = view.findViewById<ImageView>(R.id.iv_qrcode)!!
        btnQRImage = view.findViewById<Button>(R.id.btn_qr_image)!!


        // The same array goes to hasPermissions and to requestPermissions, which uses request code
        // 1.
        val permission =
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

        // Each tier reads its own four right codes from rights, with exact string matching. One
        // code controls both btn_onlinetopup and btnUpiQr. For example, if RTLevel is "5",
        // membertype "5" uses 438/435/479/496, "4" uses 320/322/317/316, and "3" uses
        // 220/222/217/225. Any other value hides all five buttons. The first test compares
        // strings, while the later ones call toInt, which throws NumberFormatException on
        // non-numeric text.
        if (CommonGeSe.GeSe.membertype == CommonGeSe.GeSe.RTLevel) {
            if (checkArray(CommonGeSe.GeSe.rights!!, "438")) {
                btn_onlinetopup!!.visibility = View.VISIBLE
                bindings.btnUpiQr.visibility = View.VISIBLE
            } else {
                btn_onlinetopup!!.visibility = View.GONE
                bindings.btnUpiQr.visibility = View.GONE
            }
            if (checkArray(CommonGeSe.GeSe.rights!!, "435")) {
                btnQRImage!!.visibility = View.VISIBLE
            } else {
                btnQRImage!!.visibility = View.GONE
            }
            if (checkArray(CommonGeSe.GeSe.rights!!, "479")) {
                bindings.btnUpiIntent.visibility = View.VISIBLE
            } else {
                bindings.btnUpiIntent.visibility = View.GONE

            }
            if (checkArray(CommonGeSe.GeSe.rights!!, "496")) {
                bindings.btnupipayment.visibility = View.VISIBLE
            } else {
                bindings.btnupipayment.visibility = View.GONE
            }
        } else if (CommonGeSe.GeSe.membertype.toInt() == (CommonGeSe.GeSe.RTLevel.toInt() - 1)) {
            if (checkArray(CommonGeSe.GeSe.rights!!, "320")) {
                btn_onlinetopup!!.visibility = View.VISIBLE
                bindings.btnUpiQr.visibility = View.VISIBLE
            } else {
                btn_onlinetopup!!.visibility = View.GONE
                bindings.btnUpiQr.visibility = View.GONE
            }
            if (checkArray(CommonGeSe.GeSe.rights!!, "322")) {
                btnQRImage!!.visibility = View.VISIBLE
            } else {
                btnQRImage!!.visibility = View.GONE
            }
            if (checkArray(CommonGeSe.GeSe.rights!!, "317")) {
                bindings.btnUpiIntent.visibility = View.VISIBLE
            } else {
                bindings.btnUpiIntent.visibility = View.GONE

            }
            if (checkArray(CommonGeSe.GeSe.rights!!, "316")) {
                bindings.btnupipayment.visibility = View.VISIBLE
            } else {
                bindings.btnupipayment.visibility = View.GONE
            }
        } else if (CommonGeSe.GeSe.membertype.toInt() == (CommonGeSe.GeSe.RTLevel.toInt() - 2)) {
            if (checkArray(CommonGeSe.GeSe.rights!!, "220")) {
                btn_onlinetopup!!.visibility = View.VISIBLE
                bindings.btnUpiQr.visibility = View.VISIBLE
            } else {
                btn_onlinetopup!!.visibility = View.GONE
                bindings.btnUpiQr.visibility = View.GONE
            }
            if (checkArray(CommonGeSe.GeSe.rights!!, "222")) {
                btnQRImage!!.visibility = View.VISIBLE
            } else {
                btnQRImage!!.visibility = View.GONE
            }
            if (checkArray(CommonGeSe.GeSe.rights!!, "217")) {
                bindings.btnUpiIntent.visibility = View.VISIBLE
            } else {
                bindings.btnUpiIntent.visibility = View.GONE

            }
            if (checkArray(CommonGeSe.GeSe.rights!!, "225")) {
                bindings.btnupipayment.visibility = View.VISIBLE
            } else {
                bindings.btnupipayment.visibility = View.GONE
            }
        } else {
            btn_onlinetopup!!.visibility = View.GONE
            bindings.btnUpiQr.visibility = View.GONE
            btnQRImage!!.visibility = View.GONE
            bindings.btnUpiIntent.visibility = View.GONE
            bindings.btnupipayment.visibility = View.GONE

        }

        // With KYCS 0, the button shows a KYC sheet with the KYCM text. Otherwise it opens
        // PGCMNActivity with SPTP "4" and isUpiIntent true.
        bindings.btnUpiIntent.setOnClickListener {
            if (CommonGeSe.GeSe.KYCS == 0) {
                comdialog = BottomSheetDialog(requireActivity(), com.norvalia.R.style.AppBottomSheetDialogTheme)
                comdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                comdialog!!.setContentView(com.norvalia.R.layout.bottom_sheet_dialog)
                val btn_ok: Button =
                    comdialog!!.findViewById<View>(com.pelrezo.R.id.btn_ok) as Button
                (comdialog?.findViewById<View>(com.norvalia.R.id.tv_text) as TextView).text = CommonGeSe.GeSe.KYCM
                btn_ok.setOnClickListener {
                    kycCallBack.invoke()
                    comdialog!!.dismiss()
                }
                comdialog!!.show()
            } else {
                val intent = Intent(requireActivity(), PGCMNActivity::class.java)
                intent.putExtra("SPTP", "4")
                intent.putExtra("isUpiIntent", true)
                intent.putExtra("title", getString(R.string.upi_intent))
                requireActivity().startActivity(intent)
                requireActivity().overridePendingTransition(
                    com.norvalia.R.anim.pull_in_right,
                    com.norvalia.R.anim.push_out_left
                )
            }
        }
        // Opens the same activity as the UPI intent button with isUpiIntent false, and it has no
        // KYC check.
        btnQRImage!!.setOnClickListener {
            val intent = Intent(requireActivity(), PGCMNActivity::class.java)
            intent.putExtra("SPTP", "4")
            intent.putExtra("isUpiIntent", false)
            intent.putExtra("title", getString(R.string.ccavenue))
            requireActivity().startActivity(intent)
            requireActivity().overridePendingTransition(
                com.norvalia.R.anim.pull_in_right,
                com.norvalia.R.anim.push_out_left
            )
        }
        // Each PAUPGActivity launcher here uses FLAG_ACTIVITY_CLEAR_TOP. When that activity
        // already sits in the task, the activities above it close and it is reused instead of
        // stacked again.
        btn_onlinetopup!!.setOnClickListener {
            val intent = Intent(requireActivity(), PAUPGActivity::class.java)
            intent.putExtra("Auto", 0)
            intent.putExtra(
                "title",
                resources.getString(com.norvalia.R.string.onlinetopup)
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
        // Only the top tier, where membertype equals RTLevel, sees the top-up request button.
        if (CommonGeSe.GeSe.membertype == CommonGeSe.GeSe.RTLevel) {
            bindings.btnTopup?.visibility = View.VISIBLE
        } else {
            bindings.btnTopup?.visibility = View.GONE
        }

        bindings.btnTopup.setOnClickListener {
            val i = Intent(requireActivity(), TopupRequest::class.java)
            i.putExtra("pagenm", "addmoney")
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(i)
        }

        layout = view.findViewById(R.id.layout)
        // KYCS 0 or 1 makes the layout visible, but only 1 fetches the QR code. Any other value
        // leaves the layout at the visibility set in the layout file.
        if (CommonGeSe.GeSe.KYCS == 0) {
            layout!!.visibility = View.VISIBLE
        }
        if (CommonGeSe.GeSe.KYCS == 1) {
            layout!!.visibility = View.VISIBLE
            Getqrcode()
        }

        bindings.btnupipayment.setOnClickListener {
            // Matches the online top-up launch, plus isUPI true and a different title.
            val intent = Intent(requireActivity(), PAUPGActivity::class.java)
            intent.putExtra("Auto", 0)
            intent.putExtra("isUPI", true)
            intent.putExtra("title", resources.getString(com.norvalia.R.string.upi_payment))
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }

        bindings.btnUpiQr.setOnClickListener {
            // Unlike the other two PAUPGActivity launches, this one sets isQR and no Auto extra.
            val intent = Intent(requireActivity(), PAUPGActivity::class.java)
            intent.putExtra("isQR", true)
            intent.putExtra("title", resources.getString(com.norvalia.R.string.upi_qr))
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }

        bindings.btndownload.setOnClickListener {
            try {
                // requestPermissions returns at once, and the save below runs in the same click.
                if (!baseActivity!!.hasPermissions(requireActivity(), *permission)) {
                    ActivityCompat.requestPermissions(requireActivity(), permission, 1)
                }
                // A non-empty strupi shows that a successful reply arrived, and that reply also
                // filled base64.
                if (strupi != "") {
                    try {
                        baseActivity!!.convertBase64ToBitmap(base64)
                        sharefile = saveToFileAndUri(base64, "QRCode.jpeg", ".jpeg")
                        // A file of zero length counts as a failed save, so no success toast
                        // appears for it.
                        if (sharefile != null && sharefile!!.exists() && sharefile!!.length() > 0) {
                            baseActivity!!.toastValidationMessage(requireActivity() ,"Download Completed Please Check IN Filemeanger",com.norvalia.R.drawable.succes )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(
                            requireActivity(),
                            "Unable to save QR code",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        bindings.btnshare.setOnClickListener {
            try {
                if (base64 != "") {
                    baseActivity!!.convertBase64ToBitmap(base64)
                    sharefile = saveToFileAndUri(base64, "QRCode.jpeg", ".jpeg")
                    if (sharefile != null && sharefile!!.exists() && sharefile!!.length() > 0) {
                        // The authority packageName + ".provider" has to match a FileProvider
                        // declared in the manifest, or getUriForFile throws
                        // IllegalArgumentException. The grant flag lets the receiving app read the
                        // content URI.
                        val sharingIntent = Intent(Intent.ACTION_SEND)
                        sharingIntent.type = "image/*"
                        sharingIntent.putExtra(
                            Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                                requireActivity(), requireActivity().packageName + ".provider", sharefile!!
                            )
                        )
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        // The share is restricted to this one package, so the chooser lists only
                        // that app's share targets.
                        sharingIntent.setPackage("com.whatsapp")
                        startActivity(
                            Intent.createChooser(
                                sharingIntent,
                                "Share  with...."
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(
                    requireActivity(),
                    "Unable to save QR code",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        return view
    }

    /**
     * Sends request type GPYUQC to GetPYUQRCode on OtherService.asmx. The reply reaches
     * setQRCodeResponse through the callback. Exceptions thrown while the request is being started
     * are only printed.
     */
    private fun Getqrcode() {
        try {
            baseActivity!!.CommonWebservice(requireActivity(),
                "<REQTYPE>GPYUQC</REQTYPE>", "GetPYUQRCode",
                "OtherService.asmx",object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        setQRCodeResponse(jsonObject)
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * STCODE "0" means STMSG is an object holding UPI and QRC. Any other code means STMSG is a
     * plain message, which is shown as a toast.
     */
    private fun setQRCodeResponse(jsonObject: JSONObject) {
        if (jsonObject.getString("STCODE") == "0") {
            val jsonobjmsg: JSONObject = jsonObject.getJSONObject("STMSG")
            strupi = jsonobjmsg.getString("UPI")
            if(strupi!=""){
                // The Kotlin escapes stand for a literal two-dollar sequence. Each such pair
                // becomes "&", so "a$$b" becomes "a&b".
                strupi=strupi.replace("\$\$","&")
            }
            base64 = jsonobjmsg.getString("QRC")
            // An empty QRC leaves the image view unchanged. A QRC that does not decode to a bitmap
            // shows the not-available image instead.
            if (base64!="") {
                val bmp = baseActivity!!.convertBase64ToBitmap(base64)
                if (bmp != null) {
                    iv_qrcode!!.setImageBitmap(bmp)
                } else {
                    iv_qrcode!!.setImageResource(com.norvalia.R.drawable.imagenotavailable)
                }
            }
        } else {
            Toast.makeText(
                requireActivity(),
                jsonObject.getString("STMSG"),
                Toast.LENGTH_LONG
            ).show()
        }
    }


    /**
     * Builds the path from the public Pictures directory when checkExternalStorage is true, and
     * from internal filesDir otherwise, then adds an app_name folder. For example, "QRCode.jpeg"
     * ends up at Pictures/<app_name>/QRCode.jpeg. The returned File names the same path that is
     * written.
     */
    @Throws(java.lang.Exception::class)
    fun saveToFileAndUri(
        baseString: String?,
        fileName: String,
        fileType: String
    ): File {
        // The !! throws NullPointerException when the bytes are not a decodable image. The caller
        // catches it and shows "Unable to save QR code".
        val bitmap: Bitmap = decodeBase64(baseString)!!
        val directory: File? = if (baseActivity!!.checkExternalStorage()) Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        ) else requireActivity().filesDir
        val path: String = directory!!.absoluteFile.toString()
        val appFolder = File("$path/" + resources.getString(com.norvalia.R.string.app_name))
        if (!appFolder.exists()) {
            if (!appFolder.mkdirs()) {
                appFolder.mkdirs()
            }
        }
        val savedFile = File(
            path + "/" + resources.getString(com.norvalia.R.string.app_name) + "/" + fileName
        )
        // Deleting the old file first means each save replaces the previous QR image under the
        // same name.
        if (savedFile.exists()) {
            savedFile.delete()
        }
        val savePath: String = appFolder.getAbsolutePath().toString() + "/" + fileName
        val out = FileOutputStream(savePath)
        // JPEG is written at quality 90, and PNG ignores the quality value because it is lossless.
        // Any other type writes nothing, which leaves an empty file that the callers' length check
        // rejects.
        if (fileType.equals(".jpeg", ignoreCase = true)
            || fileType.equals(".jpg", ignoreCase = true)
        ) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        } else if (fileType.equals(".png", ignoreCase = true)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)
        }
        out.flush()
        out.close()
        return savedFile
    }




    /**
     * Flag 0 is Base64.DEFAULT. decode throws IllegalArgumentException on malformed input, and
     * decodeByteArray returns null when the bytes are not an image.
     */
    fun decodeBase64(input: String?): Bitmap? {
        val decodedBytes = Base64.decode(input, 0)
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
    }
    private fun ByteString.compress(
        jpeg: Bitmap.CompressFormat,
        i: Int,
        out: FileOutputStream
    ) {
    }

    /**
     * Uses exact, case-sensitive matching, so ["320","438"] matches "438" but not " 438".
     */
    fun checkArray(arr:ArrayList<String>,targetValue:String):Boolean{
        return arr.contains(targetValue)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 123 with non-null data and RESULT_OK shows the success toast. Any
        // other result is ignored.
        if (requestCode == 123 && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                baseActivity!!.toastValidationMessage(requireActivity(),"Transaction Successfully",com.norvalia.R.drawable.succes)
            }

        }
    }
}
