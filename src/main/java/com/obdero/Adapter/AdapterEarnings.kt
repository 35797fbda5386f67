/*
 * Binds earning-report entries to RecyclerView rows. onCreateViewHolder inflates
 * earnings_cust_row, and each ViewHolder looks up its five text views once, when it is created.
 * onBindViewHolder then copies the five string fields of the entry at that position into those
 * views. The row count is read from the list on every call, so the list passed in is the live
 * source of rows.
 */
package com.obdero.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.GetSet.EarningReportGeSe
import com.obdero.R

import java.util.ArrayList

/**
 * Shows each service of the earning report (transactions, amount, charge, discount) in
 * earnings_cust_row.
 */
class AdapterEarnings(context: Context, mData: ArrayList<EarningReportGeSe>) : RecyclerView.Adapter<AdapterEarnings.ViewHolder>() {

    var con: Context = context
    /**
     * This is the caller's own list. After changing it, the owner must call a notify method on
     * this adapter before the rows update.
     */
    private val data: ArrayList<EarningReportGeSe> = mData

    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtSernm: TextView = row.findViewById(R.id.sernm)
        var txtTottrn: TextView = row.findViewById(R.id.tottrn)
        var txtTotamt: TextView = row.findViewById(R.id.totamt)
        var txtCharg: TextView = row.findViewById(R.id.charg)
        var txtDiscount: TextView = row.findViewById(R.id.discount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.earnings_cust_row, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val se = data[position]
        holder.txtSernm.text = se.serviceNm
        holder.txtTottrn.text = se.totalTrn
        holder.txtTotamt.text = se.totalAmt
        holder.txtCharg.text = se.charge
        holder.txtDiscount.text = se.discount
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
