/*
 * Shows mini-statement entries in a RecyclerView, one ledger_custom_row per entry. Each row shows
 * narration and date, and puts the amount in the credit or the debit column depending on the
 * entry's transaction type.
 */
package com.obdero

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity

import java.util.ArrayList

class MinistatementAdapter(context: Context,mData: ArrayList<MINIStatemntGese>) : RecyclerView.Adapter<MinistatementAdapter.ViewHolder>() {
    lateinit var baseActivity: BaseActivity
    /**
     * The caller's list is kept by reference, so changes to it appear only after a notify call on
     * the adapter.
     */
    private val data: ArrayList<MINIStatemntGese> = mData
    var con: Context = context


    // inflates the row layout from xml when needed
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val row: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.ledger_custom_row, parent, false)
        return ViewHolder(
            row
        )
    }

    // binds the data to the TextView in each row
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val d : MINIStatemntGese = data[position]
        holder.particulars.text = d.narration
        holder.trndate.text = d.date
        // Only the exact string "Cr" counts as credit. Any other value, including null or "cr",
        // goes to debit. The other column is cleared because recycled rows still hold old text.
        if (d.txntyp == "Cr") {
            holder.credit.text = d.amount
            holder.debit.text = ""
        } else {
            holder.credit.text = ""
            holder.debit.text = d.amount
        }
    }

    // total number of rows
    override fun getItemCount(): Int {
        return data.size
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder(row : View) : RecyclerView.ViewHolder(row) {
        var particulars : TextView = row.findViewById<View>(R.id.particulars) as TextView
        var trndate : TextView = row.findViewById<View>(R.id.trndate) as TextView
        var credit : TextView = row.findViewById<View>(R.id.credit) as TextView
        var debit : TextView = row.findViewById<View>(R.id.debit) as TextView
        var item: View = row
    }
}
