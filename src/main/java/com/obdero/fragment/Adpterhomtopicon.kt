/*
 * A RecyclerView adapter that draws home-screen tiles, each with a title and an icon, and turns a
 * tap on a tile into navigation. A tap is routed by comparing the tile's name with localized
 * string resources, and most tiles either start an activity or hand a numeric code to the host
 * through clearControl. Many tiles first check the global KYC status in CommonGeSe.GeSe. When KYC
 * is not complete, they show a bottom sheet with the server's KYC message and call kycCallBack
 * instead of going on. The cash deposit, balance, mini statement and Aadhaar ATM tiles take a
 * longer path. They may pick a bank gateway, then ask the PS_Get2FAStatus web service, and
 * set2fastatus uses the reply to choose the next screen, sometimes after an OTP check. The
 * adapter's context is cast to Activity, so it must be an Activity, and for the clearControl tiles
 * the same activity must also implement clearControl.
 */
package com.obdero.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.norvalia.BaseActivity
import com.norvalia.GetSet.AdapterHomepageGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.Interface.clearControl
import com.misanex.BASendMoney
import com.selrolio.DMRCMSendMoney
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalvadex.IPBPSendMoney
import com.obdero.Adapter.SpinnerAdapter
import com.obdero.CCAvenueActivity
import com.obdero.HomePage
import com.obdero.InstantPayUPI
import com.obdero.KYCUpload
import com.obdero.PAUPGActivity
import com.obdero.PSAeps
import com.obdero.PSMATM
import com.obdero.PS_Aeps2FA
import com.obdero.PsAadharPayActivity
import com.obdero.R
import com.obdero.ScanQRBarcodeActivity
import com.sybevo.SendMoney
import com.pelrezo.PSSendMoney
import com.pelrezo.PSTrnRefund
import com.pelrezo.PSTrnReport
import org.json.JSONObject

/**
 * The context is cast to Activity on every navigation and to clearControl for some tiles, so a
 * plain application context throws ClassCastException on tap. kycCallBack runs when the user
 * confirms the KYC bottom sheet, and the host decides what that means.
 */
class Adpterhomtopicon(
    val context: Context,
    myDataset: ArrayList<AdapterHomepageGeSe>?,
    var kycCallBack: () -> Unit
) : androidx.recyclerview.widget.RecyclerView.Adapter<Adpterhomtopicon.ViewHolder>() {

    private var mWebView: WebView? = null
    /**
     * The same list reference the caller passed in is stored here. It must be non-null before the
     * RecyclerView asks for a count, because both getItemCount and onBindViewHolder dereference it
     * with !!.
     */
    private val data: ArrayList<AdapterHomepageGeSe>?

    var baseActivity: BaseActivity? = null

    init {
        this.data = myDataset
        baseActivity = BaseActivity()
    }

    /**
     * Inflates one tile with attachToRoot false, because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemLayoutView = LayoutInflater.from(parent.context)
            .inflate(R.layout.home_top, parent, false)
        return ViewHolder(itemLayoutView)
    }

    /**
     * current.id is used as a drawable resource id for the icon, so each AdapterHomepageGeSe must
     * carry a valid drawable id, not an arbitrary number.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val current = data!![position]
        holder.txtTitle.text = current.name
        holder.imgIcon.setImageResource(current.id)

        // Dispatch works by exact string equality between the tile name and resource strings,
        // tested in order, and the first match wins. A tile name built from any other text falls
        // through to the "Coming Soon" toast. A new tile needs a new branch here with the same
        // resource string used when the list is built.
        holder.item.setOnClickListener { view ->
            if (current.name == context.resources.getString(com.norvalia.R.string.send_money)) {
                // This is the only branch that tests KYCS == 1 first. The rest test KYCS != 1, but
                // the effect is the same: any value other than 1 blocks the action.
                if (CommonGeSe.GeSe.KYCS == 1) {
                    val intent = Intent(context, SendMoney::class.java)
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(
                        com.norvalia.R.anim.pull_in_right,
                        com.norvalia.R.anim.push_out_left
                    )
                } else {
                    // Every KYC gate in this method repeats this same bottom sheet: no title, the
                    // message comes from CommonGeSe.GeSe.KYCM, and OK calls kycCallBack before
                    // dismissing. The !! on the two views means the layout must contain both ids,
                    // or the tap throws.
                    val sheetDialog = BottomSheetDialog(context, com.norvalia.R.style.AppBottomSheetDialogTheme)
                    sheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    sheetDialog.setContentView(com.norvalia.R.layout.bottom_sheet_dialog)
                    val btn_ok = sheetDialog.findViewById<Button>(com.pelrezo.R.id.btn_ok)
                    val tv_text = sheetDialog.findViewById<TextView>(com.norvalia.R.id.tv_text)
                    tv_text!!.text = CommonGeSe.GeSe.KYCM
                    btn_ok!!.setOnClickListener {
                        kycCallBack.invoke()
                        sheetDialog.dismiss()
                    }

                    // Showing Alert Message

                    sheetDialog.show()


                }
            } else if (current.name == context.resources.getString(com.norvalia.R.string.trn_report)) {
                // Plain launch with no gate. Every navigation in this adapter pairs startActivity
                // with the same slide-in-from-right, push-out-left transition, which must be
                // called right after startActivity to apply.
                val intent = Intent(context, PSTrnReport::class.java)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(
                    com.norvalia.R.anim.pull_in_right,
                    com.norvalia.R.anim.push_out_left
                )
            }  else if (current.name == context.resources.getString(com.norvalia.R.string.trn_refund)) {
                // Refund screen, opened without a KYC check.
                val intent = Intent(context, PSTrnRefund::class.java)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(
                    com.norvalia.R.anim.pull_in_right,
                    com.norvalia.R.anim.push_out_left
                )
            } else if (current.name == context.resources.getString(com.norvalia.R.string.scanandpay)) {

                // The scanandpay tile opens InstantPayUPI, not the QR scanner, which belongs to
                // scanandpay2 further down.
                val intent = Intent(context, InstantPayUPI::class.java)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(
                    com.norvalia.R.anim.pull_in_right,
                    com.norvalia.R.anim.push_out_left
                )


            } else if (current.name == context.resources.getString(R.string.ccavenue)) {
                // Opened without a KYC check.
                val intent = Intent(context, CCAvenueActivity::class.java)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(
                    com.norvalia.R.anim.pull_in_right,
                    com.norvalia.R.anim.push_out_left
                )
            } else if (current.name == context.resources.getString(com.norvalia.R.string.txt_minisate)) {
                // Mini statement, gated on KYC like the other AEPS-style tiles.
                if (CommonGeSe.GeSe.KYCS != 1) {
                    val sheetDialog =
                        BottomSheetDialog(context, com.norvalia.R.style.AppBottomSheetDialogTheme)
                    sheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    sheetDialog.setContentView(com.norvalia.R.layout.bottom_sheet_dialog)
                    val btn_ok = sheetDialog.findViewById<Button>(com.pelrezo.R.id.btn_ok)
                    val tv_text = sheetDialog.findViewById<TextView>(com.norvalia.R.id.tv_text)
                    tv_text!!.text = CommonGeSe.GeSe.KYCM
                    btn_ok!!.setOnClickListener {
                        kycCallBack.invoke()
                        sheetDialog.dismiss()
                    }

                    // Showing Alert Message

                    sheetDialog.show()

                } else {
                    val pagename =
                        context.resources.getString(com.norvalia.R.string.txt_minisate)
                    // spitem is carried through showBankGatewayDialog and set2fastatus into the
                    // next screen as the "Spinnerposition" extra. The mini statement tile uses 2,
                    // balance uses 1 and cash deposit uses 0.
                    val spitem = 2
                    // The gateway dialog must run first, because the 2FA status request needs the
                    // selected gateway name.
                    showBankGatewayDialog(pagename, spitem)

                }

            } else if (current.name == context.resources.getString(com.norvalia.R.string.txt_balanceen)) {
                if (CommonGeSe.GeSe.KYCS != 1) {
                    val sheetDialog =
                        BottomSheetDialog(context, com.norvalia.R.style.AppBottomSheetDialogTheme)
                    sheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    sheetDialog.setContentView(com.norvalia.R.layout.bottom_sheet_dialog)
                    val btn_ok = sheetDialog.findViewById<Button>(com.pelrezo.R.id.btn_ok)
                    val tv_text = sheetDialog.findViewById<TextView>(com.norvalia.R.id.tv_text)
                    tv_text!!.text = CommonGeSe.GeSe.KYCM
                    btn_ok!!.setOnClickListener {
                        kycCallBack.invoke()
                        sheetDialog.dismiss()
                    }

                    // Showing Alert Message

                    sheetDialog.show()
                } else {
                    val pagename =
                        context.resources.getString(com.norvalia.R.string.txt_balanceen)
                    // For example, a balance tap with KYCS 1 calls showBankGatewayDialog(balance
                    // title, 1). When TFAS is "0", PSAeps starts with Spinnerposition 1, pagename
                    // set to the balance title, and bankGateway set to the chosen pipe.
                    val spitem = 1
                    showBankGatewayDialog(pagename, spitem)

                }
            } else if (current.name == context.resources.getString(com.norvalia.R.string.txt_cashdeposite)) {
                if (CommonGeSe.GeSe.KYCS != 1) {
                    val sheetDialog =
                        BottomSheetDialog(context, com.norvalia.R.style.AppBottomSheetDialogTheme)
                    sheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    sheetDialog.setContentView(com.norvalia.R.layout.bottom_sheet_dialog)
                    val btn_ok = sheetDialog.findViewById<Button>(com.pelrezo.R.id.btn_ok)
                    val tv_text = sheetDialog.findViewById<TextView>(com.norvalia.R.id.tv_text)
                    tv_text!!.text = CommonGeSe.GeSe.KYCM
                    btn_ok!!.setOnClickListener {
                        kycCallBack.invoke()
                        sheetDialog.dismiss()
                    }

                    // Showing Alert Message

                    sheetDialog.show()
                } else {
                    val pagename =
                        context.resources.getString(com.norvalia.R.string.txt_cashdeposite)
                    // Cash deposit uses position 0.
                    val spitem = 0
                    showBankGatewayDialog(pagename, spitem)

                }
            } else if (current.name == context.resources.getString(R.string.txt_adharatm)) {

                if (CommonGeSe.GeSe.KYCS != 1) {
                    val sheetDialog =
                        BottomSheetDialog(context, com.norvalia.R.style.AppBottomSheetDialogTheme)
                    sheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    sheetDialog.setContentView(com.norvalia.R.layout.bottom_sheet_dialog)
                    val btn_ok = sheetDialog.findViewById<Button>(com.pelrezo.R.id.btn_ok)
                    val tv_text = sheetDialog.findViewById<TextView>(com.norvalia.R.id.tv_text)
                    tv_text!!.text = CommonGeSe.GeSe.KYCM
                    btn_ok!!.setOnClickListener {
                        kycCallBack.invoke()
                        sheetDialog.dismiss()
                    }

                    // Showing Alert Message

                    sheetDialog.show()
                } else {
                    // The Aadhaar ATM tile skips the gateway dialog. Its request has no PIPE
                    // element, so set2fastatus gets the default empty pipe. Exceptions thrown by
                    // the call are only printed, and the tap then does nothing visible.
                    try {
                        baseActivity!!.CommonWebservice(
                            context,
                            "<REQTYPE>PSG2FAS</REQTYPE>",
                            "PS_Get2FAStatus",
                            "OtherService.asmx",
                            object : Websercall {
                                // Passing the Aadhaar ATM title as pagename makes set2fastatus
                                // open PsAadharPayActivity when TFAS is "0", instead of PSAeps.
                                override fun websercallback(jsonObject: JSONObject) {
                                    val pagename = context.resources.getString(R.string.txt_adharatm)
                                    val spitem = 0
                                    set2fastatus(jsonObject, pagename, spitem)
                                }
                            })


                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            } else if (current.name == context.resources.getString(com.norvalia.R.string.mtransfer)) {

                if (CommonGeSe.GeSe.KYCS != 1) {
                    val sheetDialog =
                        BottomSheetDialog(context, com.norvalia.R.style.AppBottomSheetDialogTheme)
                    sheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    sheetDialog.setContentView(com.norvalia.R.layout.bottom_sheet_dialog)
                    val btn_ok = sheetDialog.findViewById<Button>(com.pelrezo.R.id.btn_ok)
                    val tv_text = sheetDialog.findViewById<TextView>(com.norvalia.R.id.tv_text)
                    tv_text!!.text = CommonGeSe.GeSe.KYCM
                    btn_ok!!.setOnClickListener {
                        kycCallBack.invoke()
                        sheetDialog.dismiss()
                    }

                    // Showing Alert Message

                    sheetDialog.show()
                } else {

                    // Shown only when KYCS is 1.
                    val intent = Intent(context, PSSendMoney::class.java)
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(
                        com.norvalia.R.anim.pull_in_right,
                        com.norvalia.R.anim.push_out_left
                    )
                }
            } else if (current.name == context.resources.getString(com.norvalia.R.string.common_mtransfer)) {

                if (CommonGeSe.GeSe.KYCS != 1) {
                    val sheetDialog =
                        BottomSheetDialog(context, com.norvalia.R.style.AppBottomSheetDialogTheme)
                    sheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    sheetDialog.setContentView(com.norvalia.R.layout.bottom_sheet_dialog)
                    val btn_ok = sheetDialog.findViewById<Button>(com.pelrezo.R.id.btn_ok)
                    val tv_text = sheetDialog.findViewById<TextView>(com.norvalia.R.id.tv_text)
                    tv_text!!.text = CommonGeSe.GeSe.KYCM
                    btn_ok!!.setOnClickListener {
                        kycCallBack.invoke()
                        sheetDialog.dismiss()
                    }

                    // Showing Alert Message

                    sheetDialog.show()
                } else {
                    // The screen for this tile is chosen by the host activity through selectCall
                    // with code 415.
                    val callBack = context as clearControl
                    callBack.selectCall(415)


                }
            } else if (current.name == context.resources.getString(com.norvalia.R.string.mtransfer2)) {

                if (CommonGeSe.GeSe.KYCS != 1) {
                    val sheetDialog =
                        BottomSheetDialog(context, com.norvalia.R.style.AppBottomSheetDialogTheme)
                    sheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    sheetDialog.setContentView(com.norvalia.R.layout.bottom_sheet_dialog)
                    val btn_ok = sheetDialog.findViewById<Button>(com.pelrezo.R.id.btn_ok)
                    val tv_text = sheetDialog.findViewById<TextView>(com.norvalia.R.id.tv_text)
                    tv_text!!.text = CommonGeSe.GeSe.KYCM
                    btn_ok!!.setOnClickListener {
                        kycCallBack.invoke()
                        sheetDialog.dismiss()
                    }

                    // Showing Alert Message

                    sheetDialog.show()
                } else {
                    // Same KYC gate as the other transfer tiles, then a direct launch.
                    val intent = Intent(context, IPBPSendMoney::class.java)
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(
                        com.norvalia.R.anim.pull_in_right,
                        com.norvalia.R.anim.push_out_left
                    )


                }
            } else if (current.name == context.resources.getString(com.norvalia.R.string.mtransfer3)) {

                if (CommonGeSe.GeSe.KYCS != 1) {
                    val sheetDialog =
                        BottomSheetDialog(context, com.norvalia.R.style.AppBottomSheetDialogTheme)
                    sheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    sheetDialog.setContentView(com.norvalia.R.layout.bottom_sheet_dialog)
                    val btn_ok = sheetDialog.findViewById<Button>(com.pelrezo.R.id.btn_ok)
                    val tv_text = sheetDialog.findViewById<TextView>(com.norvalia.R.id.tv_text)
                    tv_text!!.text = CommonGeSe.GeSe.KYCM
                    btn_ok!!.setOnClickListener {
                        kycCallBack.invoke()
                        sheetDialog.dismiss()
                    }

                    // Showing Alert Message

                    sheetDialog.show()
                } else {
                    // Launched only after the KYC gate passes.
                    val intent = Intent(context, BASendMoney::class.java)
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(
                        com.norvalia.R.anim.pull_in_right,
                        com.norvalia.R.anim.push_out_left
                    )


                }
            } else if (current.name == context.resources.getString(com.norvalia.R.string.mtransfer4)) {

                if (CommonGeSe.GeSe.KYCS != 1) {
                    val sheetDialog =
                        BottomSheetDialog(context, com.norvalia.R.style.AppBottomSheetDialogTheme)
                    sheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    sheetDialog.setContentView(com.norvalia.R.layout.bottom_sheet_dialog)
                    val btn_ok = sheetDialog.findViewById<Button>(com.pelrezo.R.id.btn_ok)
                    val tv_text = sheetDialog.findViewById<TextView>(com.norvalia.R.id.tv_text)
                    tv_text!!.text = CommonGeSe.GeSe.KYCM
                    btn_ok!!.setOnClickListener {
                        kycCallBack.invoke()
                        sheetDialog.dismiss()
                    }

                    // Showing Alert Message

                    sheetDialog.show()
                } else {

                    // DMRCMSendMoney serves several tiles, told apart only by the "SPTP" string
                    // extra. This tile passes "5".
                    val intent = Intent(context, DMRCMSendMoney::class.java)
                    intent.putExtra("SPTP", "5")
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(
                        com.norvalia.R.anim.pull_in_right,
                        com.norvalia.R.anim.push_out_left
                    )


                }
            } else if (current.name == context.resources.getString(com.norvalia.R.string.mtransfer8)) {

                if (CommonGeSe.GeSe.KYCS != 1) {
                    val sheetDialog =
                        BottomSheetDialog(context, com.norvalia.R.style.AppBottomSheetDialogTheme)
                    sheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    sheetDialog.setContentView(com.norvalia.R.layout.bottom_sheet_dialog)
                    val btn_ok = sheetDialog.findViewById<Button>(com.pelrezo.R.id.btn_ok)
                    val tv_text = sheetDialog.findViewById<TextView>(com.norvalia.R.id.tv_text)
                    tv_text!!.text = CommonGeSe.GeSe.KYCM
                    btn_ok!!.setOnClickListener {
                        kycCallBack.invoke()
                        sheetDialog.dismiss()
                    }

                    // Showing Alert Message

                    sheetDialog.show()
                } else {

                    // Same activity as the tile above, but with SPTP "24".
                    val intent = Intent(context, DMRCMSendMoney::class.java)
                    intent.putExtra("SPTP", "24")
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(
                        com.norvalia.R.anim.pull_in_right,
                        com.norvalia.R.anim.push_out_left
                    )


                }
            } else if (current.name ==context.resources.getString(com.norvalia.R.string.mtransfer5)) {

                    // Unlike the other DMRCMSendMoney tiles, this one has no KYC gate and passes
                    // SPTP "2".
                    val intent = Intent(context, DMRCMSendMoney::class.java)
                    intent.putExtra("SPTP", "2")
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(
                        com.norvalia.R.anim.pull_in_right,
                        com.norvalia.R.anim.push_out_left
                    )


            } else if (current.name == context.resources.getString(com.norvalia.R.string.onlinetopup)) {

                // Opened without a KYC check.
                val intent = Intent(context, PAUPGActivity::class.java)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(
                    com.norvalia.R.anim.pull_in_right,
                    com.norvalia.R.anim.push_out_left
                )

            } else if (current.name == context.resources.getString(R.string.txt_kyc_upload)) {

                // KYC upload is never gated, because it is how an incomplete KYC state gets
                // resolved.
                val intent = Intent(context, KYCUpload::class.java)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(
                    com.norvalia.R.anim.pull_in_right,
                    com.norvalia.R.anim.push_out_left
                )

            } else if (current.name == context.resources.getString(com.norvalia.R.string.scanandpay2)) {

                // The QR scanner tile, separate from the scanandpay tile above.
                val intent = Intent(context, ScanQRBarcodeActivity::class.java)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(
                    com.norvalia.R.anim.pull_in_right,
                    com.norvalia.R.anim.push_out_left
                )
            }else if (current.name == context.resources.getString(com.norvalia.R.string.txt_matm)) {

                // Opened directly, without the 2FA status request the other AEPS-style tiles make.
                val intent = Intent(context, PSMATM::class.java)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(
                    com.norvalia.R.anim.pull_in_right,
                    com.norvalia.R.anim.push_out_left
                )
            }
            else if (current.name == context.resources.getString(com.norvalia.R.string.novUpiCollect)) {
                // Handled by the host through selectCall with code 642.
                val callBack = context as clearControl
                callBack.selectCall(642)
            }
            else if (current.name == context.resources.getString(R.string.txt_aeps)) {
                // Handled by the host through selectCall with code 482.
                val callBack = context as clearControl
                callBack.selectCall(482)
            }
            else {
                // Reached by any tile whose name matches none of the strings above.
                Toast.makeText(context, "Coming Soon", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * The gateway choice and the request share one index. The spinner shows
     * HomePage.BankGatewayUtils.bankGatewaySpList, and the chosen position is used to read
     * apiGateWayName from bankGateWayArray. The two lists must therefore stay aligned entry for
     * entry. pageName and type pass through unchanged to set2fastatus.
     */
    fun showBankGatewayDialog(pageName: String, type: Int) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        // The transparent window background lets the dialog layout's own shape show instead of the
        // default dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_bank_gateway)
        val spinner = dialog.findViewById<Spinner>(R.id.sp_bank_pipe)
        val submit = dialog.findViewById<Button>(R.id.btn_submit_bank)
        // bankGatewaySpList must be filled before any AEPS tile is tapped, because the !! throws
        // on null.
        val spinnerList = HomePage.BankGatewayUtils.bankGatewaySpList!!
        // With an empty list, no adapter is set and the spinner has nothing to choose.
        if (!spinnerList.isEmpty()) {
            val adapter = SpinnerAdapter(dialog.context, com.norvalia.R.layout.listview_raw, R.id.desc, spinnerList)
            spinner.adapter = adapter
        }
        // The dialog is dismissed at the start of every submit, so a rejected choice closes it
        // too, and the user has to tap the tile again.
        submit.setOnClickListener {
            dialog.dismiss()
            // Position 0 counts as no choice and triggers the validation toast. Real gateways
            // start at index 1 in both lists.
            if (spinner.selectedItemPosition == 0) {
                baseActivity?.toastValidationMessage(dialog.context, "Please select bank gateway type", R.drawable.error)
                return@setOnClickListener
            }

            try{
                // The request body is an XML fragment. For example, choosing index 2 sends REQTYPE
                // PSG2FAS with PIPE set to bankGateWayArray[2].apiGateWayName.
                baseActivity!!.CommonWebservice(
                    dialog.context,
                    "<REQTYPE>PSG2FAS</REQTYPE><PIPE>" +
                            HomePage.BankGatewayUtils.bankGateWayArray!![spinner.selectedItemPosition].apiGateWayName + "</PIPE>",
                    "PS_Get2FAStatus",
                    "OtherService.asmx",
                    object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            // The selected position is read from the spinner again when the
                            // response arrives, and the gateway name is passed on as the pipe.
                            val bankGateWayList = HomePage.BankGatewayUtils.bankGateWayArray!!
                            set2fastatus(jsonObject, pageName, type, bankGateWayList[spinner.selectedItemPosition].apiGateWayName)

                        }
                    })


            }catch (e:Exception)
            {
                e.printStackTrace()
            }


        }
        dialog.show()

    }



    /**
     * The method reads a PS_Get2FAStatus reply and starts the matching screen. STCODE 0 means
     * success. getInt and getString throw JSONException when STCODE, STMSG, TFAS or AANO is
     * missing, while ORAA, WADH, REFID and OTPRID are optional. pipe defaults to empty for callers
     * with no gateway, such as the Aadhaar ATM tile.
     */
    fun set2fastatus(jsonObject: JSONObject, pagename: String, spitem: Int, pipe: String = "") {
        val STCODE = jsonObject.getInt("STCODE")
        if (STCODE == 0) {
            val STMSG = jsonObject.getString("STMSG")
            val twofas = jsonObject.getString("TFAS")
            val aano = jsonObject.getString("AANO")
            // ORAA is stored in the global psAepsOtpAmount for later screens. It falls back to
            // 5000 when the key is absent or not a number.
            CommonGeSe.GeSe.psAepsOtpAmount = jsonObject.optInt("ORAA", 5000)

            // With TFAS "0", no 2FA screen is needed. The Aadhaar ATM page opens
            // PsAadharPayActivity without extras, and every other page opens PSAeps with the
            // spinner position, page name and gateway.
            if (twofas == "0") {
                if (pagename == context.resources.getString(R.string.txt_adharatm)) {
                    val intent = Intent(context, PsAadharPayActivity::class.java)
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(
                        com.norvalia.R.anim.pull_in_right,
                        com.norvalia.R.anim.push_out_left
                    )
                } else {
                    val intent = Intent(context, PSAeps::class.java)
                    intent.putExtra("Spinnerposition", spitem)
                    intent.putExtra("pagename", pagename)
                    intent.putExtra("bankGateway", pipe)
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(
                        com.norvalia.R.anim.pull_in_right,
                        com.norvalia.R.anim.push_out_left
                    )
                }
            } else if (twofas == "4" || twofas == "6") {
                val WADH = jsonObject.optString("WADH")
                val intent = Intent(context, PS_Aeps2FA::class.java)
                intent.putExtra("Spinnerposition", spitem)
                intent.putExtra("pagename", pagename)
                intent.putExtra("AANO", aano)
                intent.putExtra("TFAS", twofas)
                intent.putExtra("WADH", WADH)
                intent.putExtra("bankGateway", pipe)
                intent.putExtra("isFinger", true)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(
                    com.norvalia.R.anim.pull_in_right,
                    com.norvalia.R.anim.push_out_left
                )
            } else if (twofas == "5") {
                val WADH = jsonObject.optString("WADH")
                val REFID = jsonObject.optString("REFID")
                val OTPRID = jsonObject.optString("OTPRID")
                // The lambda captures all the values it needs now, so it can run later from the
                // OTP callback.
                showOtpDialog(REFID, OTPRID) {
                    val intent = Intent(context, PS_Aeps2FA::class.java)
                    intent.putExtra("Spinnerposition", spitem)
                    intent.putExtra("pagename", pagename)
                    intent.putExtra("AANO", aano)
                    intent.putExtra("TFAS", twofas)
                    intent.putExtra("WADH", WADH)
                    intent.putExtra("bankGateway", pipe)
                    intent.putExtra("isFinger", true)
                    context.startActivity(intent)
                    (context as Activity).overridePendingTransition(
                        com.norvalia.R.anim.pull_in_right,
                        com.norvalia.R.anim.push_out_left
                    )
                }
            } else if (twofas == "3") {
                val intent = Intent(context, PS_Aeps2FA::class.java)
                intent.putExtra("Spinnerposition", spitem)
                intent.putExtra("pagename", pagename)
                intent.putExtra("AANO", aano)
                intent.putExtra("TFAS", twofas)
                intent.putExtra("WADH", "")
                intent.putExtra("bankGateway", pipe)
                intent.putExtra("isFinger", false)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(
                    com.norvalia.R.anim.pull_in_right,
                    com.norvalia.R.anim.push_out_left
                )
            } else {
                val intent = Intent(context, PS_Aeps2FA::class.java)
                intent.putExtra("Spinnerposition", spitem)
                intent.putExtra("pagename", pagename)
                intent.putExtra("AANO", aano)
                intent.putExtra("TFAS", twofas)
                intent.putExtra("bankGateway", pipe)
                intent.putExtra("WADH", "")
                intent.putExtra("isFinger", false)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(
                    com.norvalia.R.anim.pull_in_right,
                    com.norvalia.R.anim.push_out_left
                )
            }

        } else {
            // On a non-zero STCODE, the server's STMSG is shown as an error toast and no screen
            // opens.
            val STMSG = jsonObject.getString("STMSG")
            baseActivity!!.toastValidationMessage(context, STMSG, com.norvalia.R.drawable.error)
        }
    }

    override fun getItemCount(): Int {
        return data!!.size
    }

    /**
     * The ViewHolder keeps the title and icon views found once at creation. item is the whole row,
     * so a tap anywhere on the tile triggers the listener.
     */
    class ViewHolder(row: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(row) {
        var txtTitle: TextView
        var imgIcon: ImageView

        var item: View

        init {
            txtTitle = row.findViewById<View>(R.id.item_text) as TextView
            imgIcon = row.findViewById<View>(R.id.item_image) as ImageView
            item = row

        }
    }

    /**
     * The dialog stays open until the server accepts the OTP. A blank entry after trimming is
     * rejected locally. A server rejection shows STMSG and keeps the dialog open for another try.
     * call runs only on STCODE 0.
     */
    fun showOtpDialog(refId: String, otpRef: String, call: () -> Unit) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_otp_verify);
        val etOtp = dialog.findViewById<EditText>(R.id.et_otp)
        val btnVerify = dialog.findViewById<Button>(R.id.btn_comsumbit)
        btnVerify.setOnClickListener {
            if (etOtp.text.toString().trim().length == 0) {
                baseActivity!!.toastValidationMessage(
                    context,
                    "Please enter OTP!",
                    com.norvalia.R.drawable.error
                )
                return@setOnClickListener
            }
            // The request sends REQTYPE PSEBVO with the REFID and OTPRID values from the 2FA reply
            // and the trimmed OTP, all as one XML fragment.
            baseActivity!!.CommonWebservice(
                context,
                "<REQTYPE>PSEBVO</REQTYPE><REFID>" + refId + "</REFID><OTPRID>" + otpRef + "</OTPRID><OTP>" + etOtp.text.toString().trim() + "</OTP>",
                "PS_EKYCB3VerifyOTP",
                "OtherService.asmx",
                object : Websercall {
                    override fun websercallback(jsonObject: JSONObject) {
                        val STCODE = jsonObject.getInt("STCODE")
                        if (STCODE == 0) {

                            // Hides the keyboard, closes the dialog and confirms with a toast
                            // before call() starts the next activity.
                            baseActivity!!.closeKeyboard(baseActivity!!)
                            dialog.dismiss()
                            Toast.makeText(context,"OTP Verified Successfully",Toast.LENGTH_SHORT).show()
                            call()


                        } else {
                            val STMSG = jsonObject.getString("STMSG")
                            baseActivity!!.toastValidationMessage(
                                context,
                                STMSG,
                                com.norvalia.R.drawable.error
                            )
                        }
                    }
                })
        }
        dialog.show()

    }


}
