/*
 * Shows beneficiary records in a RecyclerView, one inflated row per item, and reports the tapped
 * row's details back to the hosting context. The adapter holds the caller's list by reference and
 * reads it by position when binding and counting. The context passed in must implement
 * DMRCMAddbeneficiaryinf, because a row click casts it to that interface.
 */
package com.selrolio.Adapter

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.selrolio.GetSet.DMRCMSearchBeneficiaryGeSe
import com.selrolio.Interface.DMRCMAddbeneficiaryinf
import com.selrolio.R

import java.util.ArrayList

class DMRCMAdapterSearchBeneficiary(
    context: Context,
    mData: ArrayList<DMRCMSearchBeneficiaryGeSe>
) :
    RecyclerView.Adapter<DMRCMAdapterSearchBeneficiary.ViewHolder>() {

    var con: Context
    /**
     * The caller's own list, not a copy, so later changes to it show up once the caller notifies
     * the adapter.
     */
    private val data: ArrayList<DMRCMSearchBeneficiaryGeSe>

    lateinit var baseActivity: BaseActivity
    var builder: AlertDialog.Builder? = null


    init {
        con = context
        data = mData
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val row = LayoutInflater.from(parent.context)
            .inflate(R.layout.dnrcm_search_beneficiary_row, parent, false)
        return ViewHolder(row)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
         val pojo = data[position]
        baseActivity = BaseActivity()
        holder.txtAccountHolderName.text = pojo.beneficiaryNM
        holder.txtBankName.text = pojo.beneficiaryBKN
        holder.txtIFSCCode.text = pojo.beneficiaryIFS
        holder.txtAccNo.text = pojo.beneficiaryACN


        // Only the exact string "No" shows the not-verified label in red; any other value, such as
        // "Yes", shows the verified label in green.
        if (pojo.beneficiaryVER.equals("No"))
        {
            holder.recepient_isverify.text = con.resources.getText(R.string.notverify)
            holder.recepient_isverify.setTextColor(con.resources.getColor(com.norvalia.R.color.red))
        }
        else
        {
            holder.recepient_isverify.text = con.resources.getText(com.norvalia.R.string.verify)
            holder.recepient_isverify.setTextColor(con.resources.getColor(R.color.green))

        }

         // Calls bankdetails with the item's BKN, an empty string, ACN, NM and IFS, in that order;
         // a context that does not implement the interface throws ClassCastException here.
         holder.item.setOnClickListener {

             (con as DMRCMAddbeneficiaryinf).bankdetails(pojo.beneficiaryBKN, "", pojo.beneficiaryACN, pojo.beneficiaryNM, pojo.beneficiaryIFS)

         }

    }

    override fun getItemCount(): Int {
        return data.size
    }

    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
         var txtBankName: TextView
        var txtIFSCCode: TextView
        var txtAccNo: TextView
        var txtAccountHolderName: TextView
        var recepient_isverify: TextView
        var item: View
        /**
         * Looks up each child view once per holder, so binding only sets text and colour; each id
         * must exist in the row layout and be a TextView, or the cast fails.
         */
        init {
            txtBankName = row.findViewById<View>(R.id.txtBankName) as TextView
            txtIFSCCode = row.findViewById<View>(R.id.txtIFSCCode) as TextView
            txtAccNo = row.findViewById<View>(R.id.txtAccNo) as TextView
            txtAccountHolderName = row.findViewById<View>(R.id.txtAccountHolderName) as TextView
            recepient_isverify = row.findViewById<View>(R.id.recepient_isverify) as TextView
            item = row
        }
    }
}
