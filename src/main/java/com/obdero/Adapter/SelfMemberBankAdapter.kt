/*
 * Shows a list of SelfBankGese bank records as RecyclerView rows, one row per list entry.
 * onCreateViewHolder inflates R.layout.self_banklist, and ViewHolder looks up its TextViews once.
 * onBindViewHolder then fills those views from the entry at that position and wires up the edit
 * view. Tapping edit opens SelfBankMaster with the entry's fields as Intent extras. This requires
 * the context passed to the constructor to be an Activity.
 */
package com.obdero.Adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obdero.R
import com.obdero.SelfBankGese

import java.util.ArrayList

class SelfMemberBankAdapter(
    context: Context,
    mData: ArrayList<SelfBankGese>,
    resorcelayout: Int
) :
    RecyclerView.Adapter<SelfMemberBankAdapter.ViewHolder>() {

    /**
     * The list is kept by reference, not copied, so getItemCount and onBindViewHolder see whatever
     * the caller's list holds when they run.
     */
    private val data: ArrayList<SelfBankGese> = mData
    private val con: Context = context

    /**
     * Holds the row's views, found once when the row is inflated, so rebinding a recycled row
     * needs no further findViewById calls.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {

        var txtBankName: TextView = row.findViewById(R.id.txtBankName)
        var txtBranchName: TextView = row.findViewById(R.id.txtBranchName)
        var txtAccountNo: TextView = row.findViewById(R.id.txtAccNo)
        var txtIFSCCode: TextView = row.findViewById(R.id.txtIFSCCode)
        var txtAccountType: TextView = row.findViewById(R.id.txtAccType)
        var txtAccountName: TextView = row.findViewById(R.id.txtAccountHolderName)
        var txtedit: TextView = row.findViewById(R.id.edit)
        var txtupiid: TextView = row.findViewById(R.id.txtUPI)
        var item = row;
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.self_banklist,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val gese = data[position]
        // The "select" placeholder row only shows its bank name
        if (gese.bankName.equals("select"))
        {
            holder.txtBankName.text = gese.bankName
            // A recycled row may still show another account's details, so each of the other fields
            // is cleared explicitly.
            holder.txtBranchName.text = ""
            holder.txtAccountNo.text = ""
            holder.txtAccountName.text = ""
            holder.txtIFSCCode.text = ""
            holder.txtAccountType.text = ""
        }else {
            holder.txtBankName.text = gese.bankName
            holder.txtBranchName.text = gese.branchname
            holder.txtAccountNo.text = gese.accoutnno
            holder.txtAccountName.text = gese.accountHoldNm
            holder.txtIFSCCode.text = gese.ifsccode
            holder.txtAccountType.text = gese.accoutntype
        }

        // The listener captures this binding's gese, so a tap sends the record the row was last
        // bound to; rebinding replaces the listener.
        holder.txtedit.setOnClickListener {
            // con is cast to Activity below, both to start the screen and to set its slide
            // transition, so a non-Activity context throws ClassCastException on tap.
            val bind = Intent(con, SelfBankMaster::class.java);
            bind.putExtra("pagetype", "SelfBank")
            bind.putExtra("bnm", gese.bankName)
            bind.putExtra("branch", gese.branchname)
            bind.putExtra("accno", gese.accoutnno)
            bind.putExtra("accnm", gese.accountHoldNm)
            bind.putExtra("ifsc", gese.ifsccode)
            bind.putExtra("acctype", gese.accoutntype)
            bind.putExtra("upiid", gese.upiid)
            bind.putExtra("ua", gese.ua)
            bind.putExtra("autono", gese.autono)

            (con as Activity).startActivity(bind)
            (con as Activity).overridePendingTransition(
                com.norvalia.R.anim.pull_in_right,
                com.norvalia.R.anim.push_out_left
            )
        }
    }
    override fun getItemCount(): Int {
        return data.count()
    }

}
