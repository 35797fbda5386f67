/*
 * RecyclerView adapter listing bank account details, one bank_detailslist row per BankGeSe with
 * six text fields. ViewHolder looks up the six TextViews once when a row is created, and
 * onBindViewHolder only copies the entry's strings into them, so recycled rows are fully refilled
 * on every bind. The list is kept by reference, so changes to it appear only after a notify call.
 */
package com.obdero.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.GetSet.BankGeSe
import com.obdero.R

class BankListAdapter(
    context: Context,
    mData: ArrayList<BankGeSe>
) : RecyclerView.Adapter<BankListAdapter.ViewHolder>() {

    private val data: ArrayList<BankGeSe>
    private val con: Context

    class ViewHolder(row: View) : RecyclerView.ViewHolder(
        row
    ) {
        var txtBName: TextView
        var txtACName: TextView
        var txtACNumber: TextView
        var txtBranch: TextView
        var txtIFSC: TextView
        var txtType: TextView
        var item: View

        init {
            txtBName = row.findViewById(R.id.b_name) as TextView
            txtACName = row.findViewById(R.id.ac_name) as TextView
            txtACNumber = row.findViewById(R.id.ac_number) as TextView
            txtBranch = row.findViewById(R.id.branch) as TextView
            txtIFSC = row.findViewById(R.id.ifsc) as TextView
            txtType = row.findViewById(R.id.ac_type) as TextView
            item = row
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.bank_detailslist, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val se = data[position]

        holder.txtBName.text = se.bankname
        holder.txtACName.text = se.acname
        // The account number field is filled from bankcode.
        holder.txtACNumber.text = se.bankcode
        holder.txtBranch.text = se.branchname
        holder.txtIFSC.text = se.masterifsc
        holder.txtType.text = se.actype

    }
    override fun getItemCount(): Int {
        // The row count follows the shared list's current size.
        return data.size
    }

    init {
        data = mData
        con = context
    }
}
