/*
 * Lists settlement report records, each row showing a transaction id, dates, type, bank, account
 * number, amounts, discounts, remarks and a status colored by its text. RecyclerView inflates rows
 * through onCreateViewHolder, whose ViewHolder looks up each TextView once. It then fills them
 * through onBindViewHolder for the positions below getItemCount. The constructor's list is stored
 * by reference, so changes the caller makes to it appear after the adapter is notified. Each
 * holder keeps the status view's original colors so that unknown statuses can be reset to them.
 */
package com.obdero.Adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.obdero.GetSet.AepsSettelmentreportGese
import com.obdero.R

import java.util.ArrayList

class AepsSettelmentreportAdapter(context: Context, mData: ArrayList<AepsSettelmentreportGese>, prefix: String) : RecyclerView.Adapter<AepsSettelmentreportAdapter.ViewHolder>() {
    private val data: ArrayList<AepsSettelmentreportGese>
    lateinit var baseActivity: BaseActivity

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.aeps_settelment_report_row, parent, false)
        return ViewHolder(v)
    }

    /**
     * Every field is written on each bind, because a recycled holder still shows the previous
     * record's values.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentItem = data[position]
        holder.trnId.text = currentItem.trnID
        holder.trnDate.text = currentItem.trnDate
        holder.trntype.text = currentItem.trntype
        holder.bankName.text = currentItem.bankname
        holder.accountNo.text = currentItem.accountNo
        holder.actionDate.text = currentItem.actionDate
        holder.actionRem.text = currentItem.actionRem
        holder.amount.text = currentItem.amount
        holder.discPer.text = currentItem.discPer
        holder.discRs.text = currentItem.discRs
       holder.trnsAmount.text = currentItem.trnAmount
        holder.remarks.text = currentItem.remarks
        // The text is set once here, so the branches below only choose a color.
        holder.Tv_StatusText.text = currentItem.statusText

        // Comparisons ignore case and the first match wins; "Under Queue" must match including its
        // space.
        if(currentItem.statusText.equals("PENDING",true)){
            holder.Tv_StatusText.setTextColor(Color.parseColor("#F1B605"))
        } else if(currentItem.statusText.equals("Success",true)){
            holder.Tv_StatusText.setTextColor(Color.parseColor("#03BA0A"))
        }
        else if(currentItem.statusText.equals("Reversed",true)){
            holder.Tv_StatusText.setTextColor(Color.parseColor("#096ff0"))
        }
        else if(currentItem.statusText.equals("Hold",true)){
            holder.Tv_StatusText.setTextColor(Color.parseColor("#a020f0"))
        }
        else if(currentItem.statusText.equals("Under Queue",true)){
            // Color.parseColor reads eight hex digits as alpha followed by RGB, so this value
            // carries its own alpha, unlike the six-digit colors above.
            holder.Tv_StatusText.setTextColor(Color.parseColor("#fe017f00"))
        }
        else {
            // Restores the layout's color so a recycled row doesn't keep a color from its previous
            // status.
            holder.Tv_StatusText.setTextColor(holder.defaultStatusColors)
        }
    }


    /**
     * Every id must exist in the inflated row layout, since each field is a non-null TextView used
     * directly in onBindViewHolder.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var item = row
        var trnId: TextView = row.findViewById(R.id.trnID)
        var trnDate: TextView = row.findViewById(R.id.trnDate)
        var amount: TextView = row.findViewById(R.id.amount)
        var Tv_StatusText: TextView = row.findViewById(R.id.status)
        var bankName: TextView = row.findViewById(R.id.bankName)
        var trntype: TextView = row.findViewById(R.id.trn_type)
        var accountNo: TextView = row.findViewById(R.id.accountNo)
        var remarks: TextView = row.findViewById(R.id.remarks)
        var actionDate: TextView = row.findViewById(R.id.actionDate)
        var actionRem: TextView = row.findViewById(R.id.actionRemarks)
        var discPer: TextView = row.findViewById(R.id.discPer)
        var trnsAmount: TextView = row.findViewById(R.id.trnsAmount)
        var discRs: TextView = row.findViewById(R.id.discRs)
        /**
         * Taken at creation, before any bind changes the color, so it always reflects the layout's
         * default.
         */
        val defaultStatusColors = Tv_StatusText.textColors

    }

    /**
     * Read straight from the stored list, so it tracks the caller's list size at the moment
     * RecyclerView asks.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * data is a val, so this block is its only assignment.
     */
    init {
        data = mData
    }
}
