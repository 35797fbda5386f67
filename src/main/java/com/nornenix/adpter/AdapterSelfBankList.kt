/*
 * Shows the bank name of each account passed in, one np_listview_raw row per account, after
 * dropping the entries whose npbankid is 0.
 */
package com.nornenix.adpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.BeansLib.NPBankGeSe
import com.nornenix.R

/** The agent's saved bank accounts (NPSelfBank); the "Select" entry is not listed. */
class AdapterSelfBankList(private val context: Context, banks: ArrayList<NPBankGeSe>) :
    RecyclerView.Adapter<AdapterSelfBankList.ViewHolder>() {
    /**
     * The filter runs once, at construction, and makes a new list, so later changes to banks are
     * not shown. A list holding only id-0 entries gives zero rows.
     */
    private val data = banks.filter { it.npbankid != 0 }

    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        val txtBank: TextView = row.findViewById(R.id.desc)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.np_listview_raw, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.txtBank.text = data[position].npbankname
    }

    override fun getItemCount() = data.size
}
