/*
 * Shows member outstanding figures as RecyclerView rows, one row per MOutstandingGeSe in the list
 * passed in. onCreateViewHolder inflates memberout_cust_row and its ViewHolder looks up the six
 * views once per row. onBindViewHolder copies the code, firm, received, refill, outstanding and
 * debit values into them unchanged. The rows have no click handling.
 */
package com.obdero.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.MOutstandingGeSe
import com.obdero.R

class AdapterMemberOutstanding(context: Context, mData: ArrayList<MOutstandingGeSe>) : RecyclerView.Adapter<AdapterMemberOutstanding.ViewHolder>() {

    /**
     * Kept by reference, so item count and binding follow the caller's list once the adapter is
     * notified.
     */
    private val data: ArrayList<MOutstandingGeSe> = mData
    var con : Context = context;
    lateinit var baseActivity: BaseActivity

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.memberout_cust_row, parent, false)
        return ViewHolder(view)

    }

    /**
     * Each value is set as given with no formatting. A stale position after the list shrinks would
     * throw IndexOutOfBoundsException.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val se = data[position]

        holder.txtMCode.setText(se.mcode)
        holder.txtFirm.setText(se.firmname)
        holder.txtReceived.setText(se.received)
        holder.txtRefill.setText(se.refill)
        holder.txtOutstanding.setText(se.outstanding)
        holder.txtDebit.setText(se.debit)
    }

    override fun getItemCount(): Int {
        return data.size;
    }

    class ViewHolder( row : View) : RecyclerView.ViewHolder(row) {
        var txtMCode : TextView
        var txtFirm : TextView
        var txtReceived : TextView
        var txtRefill : TextView
        var txtOutstanding : TextView
        var txtDebit : TextView
        var item : View

        /**
         * Lookups run once per inflated row, and recycled rows reuse these references.
         */
        init {
            txtMCode = row.findViewById(R.id.mcode)
            txtFirm = row.findViewById(R.id.firm)
            txtReceived = row.findViewById(R.id.receivedValue)
            txtRefill = row.findViewById(R.id.refillValue)
            txtOutstanding = row.findViewById(R.id.outstandingValue)
            txtDebit = row.findViewById(R.id.debitvalue)
            item = row
        }

    }
}
