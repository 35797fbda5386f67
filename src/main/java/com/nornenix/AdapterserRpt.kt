/*
 * Shows each report row as one multi-line text block in a single TextView per item. The list is
 * read at bind time, so the adapter holds no other state.
 */
package com.nornenix

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.GetSet.ServiceListGeSe

/** The rows of the utility transaction report (NPSerreport). */
class AdapterserRpt(list: ArrayList<ServiceListGeSe>?, private val context: Context) :
    RecyclerView.Adapter<AdapterserRpt.ViewHolder>() {
    /**
     * A null list becomes an empty one, so getItemCount returns 0 instead of throwing. A non-null
     * list is kept as the same instance, not copied.
     */
    private val data = list ?: ArrayList()

    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        val txtRow: TextView = row.findViewById(R.id.desc)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.np_listview_raw, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val r = data[position]
        // Null values print as "null" in the string template.
        holder.txtRow.text = "${r.serviceName}  ${r.trndate}\nTrn ID : ${r.trnId}\nMobile : ${r.cumob}\n" +
            "Amount : ${r.amt}\nStatus : ${r.stmsg}"
    }

    override fun getItemCount() = data.size
}
