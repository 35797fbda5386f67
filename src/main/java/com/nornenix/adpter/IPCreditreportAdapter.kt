/*
 * Turns each credit-card bill record into one five-line text (date and transaction id, card number
 * and name, mobile, amount, status) in the desc view of np_listview_raw.
 */
package com.nornenix.adpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.BeansLib.NpIpCreditcardGese
import com.nornenix.R

/** The rows of the IP credit-card bill report. */
class IPCreditreportAdapter(private val context: Context, list: ArrayList<NpIpCreditcardGese>?) :
    RecyclerView.Adapter<IPCreditreportAdapter.ViewHolder>() {
    /**
     * A null list becomes an empty one, so the report shows no rows instead of failing in
     * getItemCount.
     */
    private val data = list ?: ArrayList()

    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        val txtRow: TextView = row.findViewById(R.id.desc)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.np_listview_raw, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val r = data[position]
        holder.txtRow.text = "${r.trndate}  ${r.trnid}\nCard : ${r.cardno}  ${r.cardname}\nMobile : ${r.mobno}\n" +
            "Amount : ${r.amount}\nStatus : ${r.status}"
    }

    override fun getItemCount() = data.size
}
