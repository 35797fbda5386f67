/*
 * A RecyclerView adapter that lists members with their last top-up details. onCreateViewHolder
 * inflates last_topup_report, ViewHolder looks up every text view once per row, and
 * onBindViewHolder copies one LastTopupGESE into them. The row background is then coloured by the
 * number of inactive days.
 */
package com.obdero.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.obdero.LastTopupGESE
import com.obdero.R

import java.util.ArrayList

class LastTopupAdapter(context: Context, mData: ArrayList<LastTopupGESE>) :
    RecyclerView.Adapter<LastTopupAdapter.ViewHolder>() {
    var con: Context
    lateinit var baseActivity: BaseActivity
    private val data: ArrayList<LastTopupGESE>

    /**
     * The caller's list is stored as it is, so later changes to it show up only after the caller
     * notifies the adapter.
     */
    init {
        data = mData

        con = context
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.last_topup_report, parent, false)
        )

    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val topup = data[position]
        // For example, ActiveStatus "12" displays "Inactive Since : 12 Days".
        holder.tv_Actviests.setText("Inactive Since : " + topup.ActiveStatus + " Days")
        holder.tv_firmname.setText(topup.Firmname)
        holder.tv_membercode.setText(topup.MemberCode)

        holder.tv_name.setText(topup.ContactName)
        holder.tv_date.setText(topup.LastTopupdate)
        holder.tv_mobno.setText(topup.MobileNo)
        holder.tv_amount.setText(topup.LasttopupAMt)
        holder.tv_lasttopup.setText(topup.LastTopupBy)
        holder.tv_Pmoode.setText(topup.PMode)
        holder.tv_balance.setText(topup.Bal)
        holder.tv_bankingbal.setText(topup.BankingBal)

        // ActiveStatus must be a non-null integer string; otherwise the !! or toInt throws while
        // binding.
        val inactive: Int = topup.ActiveStatus!!.toInt()
        // The three ranges are 0–7 days, 8–29 days and 30 days or more. For example, 12 selects
        // borderline3 and 45 selects borderline1. A negative value matches no branch, so a
        // recycled row keeps its earlier background.
        if (inactive >= 0 && inactive < 8) {
            holder.status_layout.setBackgroundResource(R.drawable.borderline)
        } else if (8 <= topup.ActiveStatus!!.toInt() && topup.ActiveStatus!!.toInt() < 30) {
            holder.status_layout.setBackgroundResource(R.drawable.borderline3)
        } else if (topup.ActiveStatus!!.toInt() >= 30) {
            holder.status_layout.setBackgroundResource(R.drawable.borderline1)
        }


    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * All lookups happen once when the row is created, so binding a recycled row only sets text
     * and the background. item keeps the root row view.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var tv_Actviests: TextView
        var tv_firmname: TextView
        var tv_membercode: TextView
        var tv_name: TextView
        var tv_date: TextView
        var tv_mobno: TextView
        var tv_amount: TextView
        var tv_lasttopup: TextView
        var tv_balance: TextView
        var tv_bankingbal: TextView
        var tv_Pmoode: TextView
         var status_layout: LinearLayout
             var item: View = row


        init {
            tv_Actviests = row.findViewById<View>(R.id.tv_activestatus) as TextView
            tv_firmname = row.findViewById<View>(R.id.tv_firmname) as TextView
            tv_membercode = row.findViewById<View>(R.id.tv_mode) as TextView
            tv_name = row.findViewById<View>(R.id.tv_name) as TextView
            tv_date = row.findViewById<View>(R.id.tv_date) as TextView
            tv_mobno = row.findViewById<View>(R.id.tv_mobno) as TextView
            tv_amount = row.findViewById<View>(R.id.tv_amount) as TextView
            tv_lasttopup = row.findViewById<View>(R.id.tv_lasttopup) as TextView
            tv_balance = row.findViewById<View>(R.id.tv_balance) as TextView
            tv_bankingbal = row.findViewById<View>(R.id.tv_bankingbal) as TextView
            tv_Pmoode = row.findViewById<View>(R.id.tv_Pmode) as TextView
            status_layout = row.findViewById<View>(R.id.status_layout) as LinearLayout

        }
    }


}
