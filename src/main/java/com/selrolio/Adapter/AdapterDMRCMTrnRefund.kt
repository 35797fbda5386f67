/*
 * Binds each DMRCMReportGeSe to a row through view binding and runs that row's refund through two
 * server calls built by one request method. A tap on the row's button goes through a
 * non-cancelable confirm dialog to a new bottom sheet tied to that row's transaction ID. Resend
 * and submit both call CommonWebservice on AppService.asmx and read STCODE from the JSON reply,
 * where 0 means success.
 */
package com.selrolio.Adapter

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.selrolio.DMRCMSendMoney
import com.selrolio.GetSet.DMRCMReportGeSe
import com.selrolio.Interface.Updatebeneficiary
import com.selrolio.R
import com.selrolio.databinding.ActivityDmrcmotpdialogBinding
import com.selrolio.databinding.DnrcmtrnrefundCustRowBinding
import org.json.JSONObject

/**
 * Lists refund-eligible transactions. Each row's refund button asks for confirmation, then opens
 * the OTP sheet: resend asks for a new refund OTP, submit claims the refund and, on success, has
 * the host (an Updatebeneficiary) load the list again.
 */
class AdapterDMRCMTrnRefund(context: Context, mData: ArrayList<DMRCMReportGeSe>) :
    RecyclerView.Adapter<AdapterDMRCMTrnRefund.ViewHolder>() {
    /**
     * The caller's list is kept itself, not copied, so a change to it needs a notify call before
     * the rows update.
     */
    private val data: ArrayList<DMRCMReportGeSe> = mData
    var con: Context = context
    /**
     * Created here and used only to reach CommonWebservice and toastValidationMessage, each call
     * passing con as its context.
     */
    val baseActivity = BaseActivity()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(DnrcmtrnrefundCustRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each bind sets a new listener that captures this se, so a recycled view always sends the
        // transaction ID of the row it now shows.
        val se = data[position]
        val row = holder.binding
        row.trnid.text = se.transactionID
        row.trnDate.text = se.transactionDate
        row.status.text = se.status
        row.recepientMobile.text = se.recipientMobileNo
        row.recepientMode.text = se.channel
        row.recepientName.text = se.recipientName
        row.senderMobile.text = se.customerMobileNo
        row.senderName.text = se.customerName
        row.recepientAcno.text = se.accountNo
        row.recepientBank.text = se.bankName
        row.recepientRefno.text = se.bankRefNo
        row.recepientAmt.text = se.amount
        row.remarks.text = se.remarks
        row.btnsumbit.setOnClickListener {
            val a_builder = AlertDialog.Builder(con)
            a_builder.setTitle(com.norvalia.R.string.app_name)
            a_builder.setIcon(com.norvalia.R.drawable.error)
            a_builder.setMessage("Are you sure you want to refund this transaction ?")
                .setPositiveButton("CONFIRM") { dialog, _ ->
                    (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).isClickable = false
                    // The confirm button is made unclickable before the dialog closes, then the
                    // OTP sheet opens for this row's ID.
                    dialog.dismiss()
                    showOTPBottomSheetDialog(se.transactionID)
                }
                .setNegativeButton("CANCEL") { dialog, _ -> dialog.dismiss() }
            // Back and outside touches do not close the dialog; only CONFIRM or CANCEL does.
            a_builder.setCancelable(false)
            a_builder.show()
        }
        // Both branches set a colour, so a recycled row never keeps the last one: "REFUNDED" gives
        // #F880A9, "Pending" gives red.
        row.status.setTextColor(if (se.status.equals("Refunded", ignoreCase = true)) Color.parseColor("#F880A9") else Color.RED)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The more argument goes between TID and SPTP, so request("DMRCTRF", trid, "<OTP>1234</OTP>")
     * puts the OTP right after the transaction ID; location is read from CommonGeSe.GeSe at call
     * time.
     */
    private fun request(reqtype: String, trid: String, more: String): String =
        "<REQTYPE>$reqtype</REQTYPE><TID>$trid</TID>$more<SPTP>${BaseActivity.SPTP}</SPTP><BNKPP>${DMRCMSendMoney.Constvalue.sAPIbankname}</BNKPP>" +
                "<LT>${CommonGeSe.GeSe.latitude}</LT><LG>${CommonGeSe.GeSe.longitude}</LG><GAC>${CommonGeSe.GeSe.accuracy}</GAC>"

    private fun showOTPBottomSheetDialog(trid: String) {
        val bottomSheetDialog = BottomSheetDialog(con, com.norvalia.R.style.AppBottomSheetDialogTheme)
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val sheet = ActivityDmrcmotpdialogBinding.inflate(LayoutInflater.from(con))
        bottomSheetDialog.setContentView(sheet.root)
        sheet.OTPTxt.text = con.resources.getString(R.string.trn_otp)
        sheet.resendOTPTxt.setOnClickListener {
            // Resend sends no OTP tag; a reply without STCODE counts as -1 and shows the error
            // icon, and the sheet stays open either way.
            baseActivity.CommonWebservice(con, request("DMRTRF", trid, ""), "DMRCMN_TransactionRefund", "AppService.asmx",
                Websercall { jsonobj ->
                    val ok = jsonobj.optInt("STCODE", -1) == 0
                    baseActivity.toastValidationMessage(con, jsonobj.optString("STMSG"),
                        if (ok) com.norvalia.R.drawable.succes else com.norvalia.R.drawable.error)
                })
        }
        sheet.btnComsumbit.setOnClickListener {
            val otp = sheet.etOtp.text.toString().trim()
            // An empty OTP stops here with a toast and focus on the field, before any request is
            // sent.
            if (otp.isEmpty()) {
                baseActivity.toastValidationMessage(con, con.resources.getString(com.norvalia.R.string.plsslctcmplnt), com.norvalia.R.drawable.error)
                sheet.etOtp.requestFocus()
                return@setOnClickListener
            }
            baseActivity.CommonWebservice(con, request("DMRCTRF", trid, "<OTP>$otp</OTP>"), "DMRCMN_ClaimTransactionRefund", "AppService.asmx",
                Websercall { jsonobj ->
                    sheet.etOtp.setText("")
                    // The OTP field is cleared after every reply. STCODE 0 closes the sheet and
                    // calls DeleteBeneficiary with an empty list on the context, and that cast
                    // throws if the context is not an Updatebeneficiary; any other code leaves the
                    // sheet open for another try.
                    if (jsonobj.optInt("STCODE", -1) == 0) {
                        bottomSheetDialog.dismiss()
                        baseActivity.toastValidationMessage(con, jsonobj.optString("STMSG"), com.norvalia.R.drawable.succes)
                        (con as Updatebeneficiary).DeleteBeneficiary(ArrayList())
                    } else {
                        baseActivity.toastValidationMessage(con, jsonobj.optString("STMSG"), com.norvalia.R.drawable.error)
                    }
                })
        }
        bottomSheetDialog.show()
    }

    class ViewHolder(val binding: DnrcmtrnrefundCustRowBinding) : RecyclerView.ViewHolder(binding.root)
}
