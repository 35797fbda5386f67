/*
 * Builds one multi-line text per report record and puts it in the desc view of np_listview_raw, so
 * every row is a single TextView. The identity lines depend on pageType.
 */
package com.nornenix.adpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.BeansLib.AepsRptGeSe
import com.nornenix.R

/** The rows of an AEPS ("aeps") or micro-ATM ("matm") transaction report. */
class AdapterAepsRpt(list: ArrayList<AepsRptGeSe>?, private val context: Context, private val pageType: String) :
    RecyclerView.Adapter<AdapterAepsRpt.ViewHolder>() {
    /**
     * A null list becomes an empty one, so getItemCount gives 0 instead of failing.
     */
    private val data = list ?: ArrayList()

    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        val txtRow: TextView = row.findViewById(R.id.desc)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.np_listview_raw, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val r = data[position]
        // Only the exact string "matm" takes the single Card/Mobile line; "aeps", "" or any other
        // value gets the Aadhaar and Mobile lines.
        val who = if (pageType == "matm") "Card/Mobile : ${r.mobno}" else "Aadhaar : ${r.aadharno}\nMobile : ${r.mobno}"
        holder.txtRow.text = "${r.trntype}  ${r.trndate}\nTrn ID : ${r.trnId}\n$who\nBank : ${r.banknm}  Ref : ${r.bref}\n" +
            "Amount : ${r.amt}  CCF : ${r.ccf}\nStatus : ${r.statustext}"
    }

    override fun getItemCount() = data.size
}
