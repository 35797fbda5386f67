/*
 * Shows a list of received top-ups and lets the user reverse one of them. The adapter binds each
 * TopupRecListGeSe to a row, formats its dates and colours its status by value. For the
 * "TopupList" page type it also shows a remark box and a reverse button. Pressing reverse checks
 * the remark and order id, then opens a confirmation dialog. Confirming sends a "TopupReverse"
 * request and passes the JSON reply to gettopuprvers, which updates the shared wallet figures in
 * CommonGeSe.GeSe.
 */
package com.obdero.Adapter

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.TopupRecListGeSe
import com.norvalia.Interface.Websercall
import com.obdero.R

import org.json.JSONObject

class AdapterTopupReceiveList:
    RecyclerView.Adapter<AdapterTopupReceiveList.ViewHolder> {
    var con: Context
    /**
     * Assigned on every bind, so the dialog and the reply handler rely on at least one row having
     * been bound before they use it.
     */
    lateinit var baseActivity: BaseActivity
    var pagetype: String
    /**
     * Holds the list passed to the constructor, not a copy, so changes the caller makes to that
     * list show up in getItemCount and binding.
     */
    private val data: ArrayList<TopupRecListGeSe>
    /**
     * Replaced with a new Dialog on every confirmation, so it only ever refers to the most
     * recently opened one.
     */
    var confirmation_dialog: Dialog? = null
    var builder: AlertDialog.Builder? = null

    /**
     * The reverse button, remark box and reverse layout are nullable, since findViewById returns
     * null when the inflated row lacks those ids; binding dereferences them with !!.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtTopupby: TextView
        var txtTopupDate: TextView
        var txtstatus: TextView
        var txtOrddate: TextView
        var txtMode: TextView
        var txtOrdamt: TextView
        var txtWallet: TextView
        var txtTopup: TextView
        var txtRemarks: TextView
        var btnReverse: Button?
        var edtRemarks: EditText?
        var layresource: LinearLayout?
        var item: View

        init {
            txtTopupby = row.findViewById(R.id.topupby)
            txtTopupDate = row.findViewById(R.id.topupdate)
            txtstatus = row.findViewById(R.id.trnstatus)
            txtOrddate = row.findViewById(R.id.trndate)
            txtMode = row.findViewById(R.id.txt_mode)
            txtOrdamt = row.findViewById(R.id.ordamt)
            txtWallet = row.findViewById(R.id.txt_wallet)
            txtTopup = row.findViewById(R.id.topupamt)
            txtRemarks = row.findViewById(R.id.remarks)
            btnReverse = row.findViewById(R.id.btnReverse)
            edtRemarks = row.findViewById(R.id.edtRemarks)
            layresource = row.findViewById(R.id.layout_reverse)
            item = row
        }
    }

    /**
     * The prefix becomes pagetype, which decides whether rows show the reversal controls.
     */
    constructor(context: Context, mData: ArrayList<TopupRecListGeSe>, prefix: String) {
        data = mData
        con = context
        this.pagetype = prefix
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.topuprev_cust_row, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val se = data[position]
        baseActivity = BaseActivity()

        holder.txtTopupby.text = se.topupby
        // Both dates must be non-null, or the !! throws during binding.
        val topupDateFull: String = se.topupdate!!
        val topupDateParts = se.topupdate!!.split(" ")
        // A value with exactly three space-separated parts, such as a date, a time and "AM",
        // becomes the date on one line and the time joined to "AM" with no space on the next. Any
        // other shape is shown unchanged.
        val topupdatesplit = if (topupDateParts.size == 3) {
            topupDateParts[0] + "\n" + topupDateParts[1] + topupDateParts[2]
        } else {
            topupDateFull
        }
        holder.txtTopupDate.text = topupdatesplit
        holder.txtstatus.text = se.status
        val ordDateFull: String = se.orderdate!!
        val ordDateParts = se.orderdate!!.split(" ")
        val orddatesplit = if (ordDateParts.size == 3) {
            ordDateParts[0] + "\n" + ordDateParts[1] + ordDateParts[2]
        } else {
            ordDateFull
        }
        holder.txtOrddate.text = orddatesplit
        holder.txtMode.text = se.paymode
        holder.txtOrdamt.text = se.orderamt
        holder.txtWallet.text = se.walletnm
        holder.txtTopup.text = se.topupamt
        holder.txtRemarks.text = se.remarks
        // Statuses are matched ignoring case. A status not listed here leaves the text colour as
        // the row already had it.
        if (se.status.equals("PENDING", ignoreCase = true)) {
            holder.txtstatus.setTextColor(Color.BLUE)
        } else if (se.status.equals("Accepted", ignoreCase = true)) {
            holder.txtstatus.setTextColor(Color.rgb(0, 100, 0))
        } else if (se.status.equals("Rejected", ignoreCase = true)) {
            holder.txtstatus.setTextColor(Color.RED)
        } else if (se.status.equals("Hold", ignoreCase = true)) {
            holder.txtstatus.setTextColor(Color.YELLOW)
        } else if (se.status.equals("Refunded", ignoreCase = true)) {
            holder.txtstatus.setTextColor(Color.MAGENTA)
        } else if (se.status.equals("Under Queue", ignoreCase = true)) {
            holder.txtstatus.setTextColor(Color.CYAN)
        }
        // Only the "TopupList" page type makes the reversal controls visible here.
        if (pagetype.equals("TopupList")) {
            holder.layresource!!.visibility = View.VISIBLE
        }

        holder.btnReverse!!.setOnClickListener(View.OnClickListener {
            // The listener reads data[position] using the position captured at bind time.
            val orderid = data[position].orderid
            // An empty remark stops the reversal with a toast before any dialog opens.
            if (holder.edtRemarks!!.text.toString().length == 0) {
                baseActivity.toastValidationMessage(
                    con,
                    "Enter Remarks",
                    com.norvalia.R.drawable.error
                )

                return@OnClickListener
            } else if (orderid!!.compareTo("0") <= 0) {
                baseActivity.toastValidationMessage(
                    con,
                    "Order Details Not available",
                    com.norvalia.R.drawable.error
                )
                return@OnClickListener
            }
            val topupby = data[position].topupby
            val topupamt = data[position].topupamt
            val message = ("\n" +
                    "                    Are you sure you want to reverse money? \n" +
                    "                    Firm : " + topupby + "\n" +
                    "                    Amount : " + topupamt + "\n" +
                    "                    Remarks : " + holder.edtRemarks!!.text + "\n" +
                    "                                        ").trimIndent()

            // These strings fill the dialog's labels. The amount is shown separately with a
            // currency sign.
            val text1 = "Firm :  " + data[position].topupby
            val text2 = "Remarks : " + holder.edtRemarks!!.text
            val amount = data[position].topupamt.toString()
            val remark = holder.edtRemarks!!.text.toString()

            // The remark is copied into remark first, so clearing the box here does not empty the
            // value sent with the request.
            holder.edtRemarks!!.text.clear()
            confiramationdialogtopuprec(
                con,
                " Are you sure you want to reverse money? ",
                text1,
                text2,
                amount,
                remark,
                data[position]
            )
        })
    }

    /**
     * Builds a custom dialog from the other_confirmation layout. Cancel only dismisses it. OK
     * dismisses it and sends the reversal request for the given top-up.
     */
    fun confiramationdialogtopuprec(
        c: Context,
        msg: String?,
        text1: String?,
        text2: String?,
        amount: String?,
        remark: String?,
        topup: TopupRecListGeSe
    ) {
        try {
            confirmation_dialog = Dialog(c)
            // The title bar is removed and the window background made transparent, so only the
            // layout's own shape shows.
            confirmation_dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            confirmation_dialog!!.getWindow()!!
                .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            confirmation_dialog!!.setContentView(com.norvalia.R.layout.other_confirmation)
            confirmation_dialog!!.setCancelable(true)
            val imgOpr = confirmation_dialog!!
                .findViewById(com.norvalia.R.id.oprimage) as ImageView
            val imgRecharge = confirmation_dialog!!
                .findViewById(com.norvalia.R.id.img_recharge) as ImageView
            val txtMsg = confirmation_dialog!!
                .findViewById(com.norvalia.R.id.txt_msg) as TextView
            val tvTxt1 = confirmation_dialog!!
                .findViewById(com.norvalia.R.id.tv_txt1) as TextView
            val tvTxt2 = confirmation_dialog!!
                .findViewById(com.norvalia.R.id.tv_txt2) as TextView
            val tvAmount = confirmation_dialog!!
                .findViewById(com.norvalia.R.id.tv_amount) as TextView
            val btnOk = confirmation_dialog!!
                .findViewById(com.norvalia.R.id.btn_ok) as Button
            val btnCancel = confirmation_dialog!!
                .findViewById(com.norvalia.R.id.btn_cancel) as Button
            imgRecharge.setBackgroundResource(com.norvalia.R.drawable.ic__phone_android)
            txtMsg.text = msg
            tvTxt1.text = text1
            tvTxt2.text = text2
            tvAmount.text = "\u20B9" + amount
            btnOk.setOnClickListener {
                confirmation_dialog!!.dismiss()
                try {
                    // the remark is user input placed inside an XML request, so it is escaped
                    val safeRemark = remark?.let { TextUtils.htmlEncode(it) }
                    // The request body carries type TRE, the order id in OI and the escaped remark
                    // in REM. The JSON reply arrives in websercallback and is handed to
                    // gettopuprvers.
                    baseActivity.CommonWebservice(con, "<REQTYPE>TRE</REQTYPE><OI>" + topup.orderid + "</OI><REM>" + safeRemark + "</REM>", "TopupReverse", "OtherService.asmx", object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            gettopuprvers(jsonobj)
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            btnCancel.setOnClickListener { confirmation_dialog!!.dismiss() }
            // This later call replaces the earlier setCancelable(true), so the back key does not
            // close the dialog and it is closed through its buttons.
            confirmation_dialog!!.setCancelable(false)
            confirmation_dialog!!.show()
        } catch (e: ClassCastException) {
            e.printStackTrace()
            baseActivity.toastValidationMessage(
                c,
                c.resources.getString(com.norvalia.R.string.error_occured),
                com.norvalia.R.drawable.error
            )
        }
    }

    /**
     * Handles the reversal reply. An STCODE of 0 counts as success, and any other code shows STMSG
     * as an error toast.
     */
    fun gettopuprvers(jsonobj: JSONObject) {
        try {
            if (jsonobj.getInt("STCODE") == 0) {
                // On success the new BALANCE, DISCOUNT and OS values are written to the shared
                // CommonGeSe.GeSe fields, so other screens that read them see the updated figures.
                baseActivity.closeProgressDialog()
                CommonGeSe.GeSe.bal = jsonobj.getString("BALANCE")
                CommonGeSe.GeSe.commision = jsonobj.getString("DISCOUNT")
                CommonGeSe.GeSe.outstanding = jsonobj.getString("OS")
                val builder: AlertDialog.Builder = AlertDialog.Builder(con)

                // The builder is also kept in the field, replacing any earlier one.
                this.builder = builder
                builder.setTitle(com.norvalia.R.string.app_name)
                builder.setIcon(com.norvalia.R.drawable.succes)
                val strMsg = jsonobj.getString("STMSG");
                builder.setMessage(strMsg)
                // OK disables its own button so a second tap does nothing, dismisses the alert and
                // finishes the activity behind con. CANCEL only closes the alert.
                builder.setPositiveButton("OK"
                ) { dialog, id ->
                    // if this button is clicked, close
                    // current activity

                    val alert: AlertDialog = dialog as AlertDialog
                    (alert.getButton(DialogInterface.BUTTON_POSITIVE)).setClickable(false);
                    alert.dismiss()
                    (con as AppCompatActivity).finish()
                }
                    .setNegativeButton("CANCEL") { dialog, id ->
                        // If this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.dismiss()
                    }
                // With cancel disabled, the alert can only be left through OK or CANCEL.
                builder.setCancelable(false)
                // Create the Alert dialog
                builder.show()
            } else {
                baseActivity.toastValidationMessage(
                    con,
                    jsonobj.getString("STMSG"),
                    com.norvalia.R.drawable.error
                )

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The row count is the current size of the shared list.
     */
    override fun getItemCount(): Int {
        return data.size
    }
}
