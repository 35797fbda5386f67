/*
 * Shows each beneficiary record in a RecyclerView row with the holder name, bank, IFSC code,
 * account number and a verified or not-verified label. Rows are inflated from
 * search_beneficiary_row and filled in onBindViewHolder from the list given at construction.
 * Tapping a row passes that record's fields back through the context, so the context must
 * implement Addbeneficiaryinf.
 */
package com.pelrezo.Adapter

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.pelrezo.GetSet.SearchBeneficiaryGeSe
import com.pelrezo.Interface.Addbeneficiaryinf
import com.pelrezo.R

import java.util.ArrayList

class PSAdapterSearchBeneficiary(
    context: Context,
    mData: ArrayList<SearchBeneficiaryGeSe>
) : RecyclerView.Adapter<PSAdapterSearchBeneficiary.ViewHolder>() {
    /**
     * Keeps the caller's list itself rather than a copy, so the item count and binding follow
     * later changes to it once the adapter is notified.
     */
    private val data: ArrayList<SearchBeneficiaryGeSe> = mData
    var con: Context = context
    var builder: AlertDialog.Builder? = null
    lateinit var baseActivity: BaseActivity
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PSAdapterSearchBeneficiary.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.search_beneficiary_row, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val se = data[position]
        baseActivity = BaseActivity()
        holder.txtAccountHolderName.text = se.beneficiaryNM
        holder.txtBankName.text = se.beneficiaryBKN
        holder.txtIFSCCode.text = se.beneficiaryIFS
        holder.txtAccNo.text = se.beneficiaryACN
        // Only the exact string "No" gives the red not-verified label; any other value, such as
        // "no", "Yes" or null, gets the green verified label.
        if (se.beneficiaryVER == "No") {
            holder.recepient_isverify.text = con.getResources().getText(R.string.notverify)
            holder.recepient_isverify.setTextColor(con.getResources().getColor(com.norvalia.R.color.red))
        } else {
            holder.recepient_isverify.text = con.getResources().getText(com.norvalia.R.string.verify)
            holder.recepient_isverify.setTextColor(con.getResources().getColor(R.color.green))
        }
        // The cast to Addbeneficiaryinf happens at tap time, so a context that does not implement
        // it throws ClassCastException only then; the second argument to bankdetails is always an
        // empty string.
        holder.item.setOnClickListener {
            (con as Addbeneficiaryinf).bankdetails(se.beneficiaryBKN, "", se.beneficiaryACN, se.beneficiaryNM, se.beneficiaryIFS)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Looks up the five text views once for each inflated row, so rebinding reuses them; item is
     * the whole row and serves as the tap target.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtBankName: TextView = row.findViewById(R.id.txtBankName)
        var txtIFSCCode: TextView = row.findViewById(R.id.txtIFSCCode)
        var txtAccNo: TextView = row.findViewById(R.id.txtAccNo)
        var txtAccountHolderName: TextView = row.findViewById(R.id.txtAccountHolderName)
        var recepient_isverify: TextView = row.findViewById(R.id.recepient_isverify)
        var item: View = row
    }

}
