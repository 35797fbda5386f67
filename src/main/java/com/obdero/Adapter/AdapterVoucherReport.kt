/*
 * Shows a voucher report in a RecyclerView with one voucherinput row per VoucherGeSe entry. Each
 * row binds the voucher number, firm, date, reference number, amount and remarks. The list passed
 * in is held as is, and getItemCount reads its size directly.
 */
package com.obdero.Adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.VoucherGeSe
import com.obdero.R

import java.io.File
import java.util.ArrayList

class AdapterVoucherReport(context: Context, mData: ArrayList<VoucherGeSe>,relayout:Int) : RecyclerView.Adapter<AdapterVoucherReport.ViewHolder>() {

    /**
     * This is the caller's list itself, so binding and the item count follow any change made to
     * it.
     */
    private val data: ArrayList<VoucherGeSe>
    var con: Context
    lateinit var tempfile: File
    lateinit var baseActivity: BaseActivity

    init {
        this.data = mData
        this.con = context
    }


    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): AdapterVoucherReport.ViewHolder {
        // The row is inflated against the parent with attachToRoot false, so its layout params
        // apply and the RecyclerView attaches it itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.voucherinput,
                parent, false)
        return AdapterVoucherReport.ViewHolder(view)

    }

    @SuppressLint("NewApi")
    override fun onBindViewHolder(reportViewHolder: AdapterVoucherReport.ViewHolder,
                                  position: Int) {
        // position indexes data directly, so it must be below getItemCount.
        val se = data[position]

        // A view id that is missing from the layout gives a null field, and the !! then throws
        // here.
        reportViewHolder.vno!!.text = se.vno

        reportViewHolder.firmname!!.text = se.firm

        reportViewHolder.vdate!!.text = se.vdate

        reportViewHolder.refno!!.text = se.refno

        reportViewHolder.amount!!.text = se.amount

        reportViewHolder.remarks!!.text = se.remarks

    }

    override fun getItemCount(): Int {
        return data.size
    }


    /**
     * The views are looked up once when the holder is created and reused each time the holder is
     * bound to another position.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var vno: TextView? = row.findViewById(R.id.voucherNo)
        var firmname: TextView? = row.findViewById(R.id.firmname)
        var vdate: TextView? = row.findViewById(R.id.vdate)
        var refno: TextView? = row.findViewById(R.id.refNo)
        var amount: TextView? = row.findViewById(R.id.amount)
        var remarks: TextView? = row.findViewById(R.id.remarks)
        var cancelIcon: ImageView? = row.findViewById(R.id.cancel_voucher)
        var item:View = row
    }
}
