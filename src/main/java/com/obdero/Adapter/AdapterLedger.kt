/*
 * Binds ledger entries to RecyclerView rows in a layout the caller chooses. onCreateViewHolder
 * inflates that layout, and the ViewHolder finds five text views by id once. onBindViewHolder
 * writes the date, particulars, credit, debit and balance text of the entry at that position.
 * Values appear exactly as the model's strings, with no formatting.
 */
package com.obdero.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.GetSet.LedgerGeSe
import com.obdero.R

import java.util.ArrayList

/**
 * Shows each ledger entry (date, particulars, credit, debit, balance) in the row layout given.
 */
class AdapterLedger(context: Context, mData: ArrayList<LedgerGeSe>, private val layout: Int) : RecyclerView.Adapter<AdapterLedger.ViewHolder>() {

    var con: Context = context
    private val data: ArrayList<LedgerGeSe> = mData

    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtTrndate: TextView = row.findViewById(R.id.trndate)
        var txtPerticular: TextView = row.findViewById(R.id.perticular)
        var txtCr: TextView = row.findViewById(R.id.txt_cr)
        var txtDr: TextView = row.findViewById(R.id.txt_dr)
        var txtBalance: TextView = row.findViewById(R.id.txt_balance)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Any layout passed in must contain views with the ids trndate, perticular, txt_cr, txt_dr
        // and txt_balance, because the ViewHolder looks up each one.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val se = data[position]
        holder.txtTrndate.text = se.trndate
        holder.txtPerticular.text = se.perticular
        holder.txtCr.text = se.credit
        holder.txtDr.text = se.debit
        holder.txtBalance.text = se.balance
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
