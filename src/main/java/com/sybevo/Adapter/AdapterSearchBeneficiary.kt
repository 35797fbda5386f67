/*
 * Binds each SearchBeneficiaryGeSe to a search_beneficiary_row, showing holder name, bank, IFSC,
 * account number and a verified label. ViewHolder looks up the row's views once. onBindViewHolder
 * fills them and sets a tap listener that passes the row's details to the context, which must be
 * an Addbeneficiaryinf. The same context also supplies the label text and colours.
 */
package com.sybevo.Adapter

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.sybevo.GetSet.SearchBeneficiaryGeSe
import com.sybevo.Interface.Addbeneficiaryinf
import com.sybevo.R

class AdapterSearchBeneficiary(context: Context, mData: java.util.ArrayList<SearchBeneficiaryGeSe>) : RecyclerView.Adapter<AdapterSearchBeneficiary.ViewHolder>() {

    /**
     * The list passed in is kept, not copied, so getItemCount follows any changes the caller makes
     * to it.
     */
    private val data: java.util.ArrayList<SearchBeneficiaryGeSe> = mData
    var con = context
    var builder: AlertDialog.Builder? = null
    lateinit var baseActivity: BaseActivity

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params apply.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_beneficiary_row, parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val postion: SearchBeneficiaryGeSe = data[position]

        baseActivity= BaseActivity()

        holder.txtAccountHolderName.setText(postion.beneficiaryNM)
        holder.txtBankName.setText(postion.beneficiaryBKN)
        holder.txtIFSCCode.setText(postion.beneficiaryIFS)
        holder.txtAccNo.setText(postion.beneficiaryACN)

        // Only the exact string "No" shows the not-verified label in red; any other value,
        // including null or "no", shows verified in green.
        if (postion.beneficiaryVER == "No")
        {
            holder.recepient_isverify.text = con.resources.getText(R.string.notverify)
            holder.recepient_isverify.setTextColor(con.resources.getColor(com.norvalia.R.color.red))
        }
        else
        {
            holder.recepient_isverify.text = con.resources.getText(com.norvalia.R.string.verify)
            holder.recepient_isverify.setTextColor(con.resources.getColor(R.color.green))
        }

        // The context must implement Addbeneficiaryinf, or the cast throws when a row is tapped.
        // The second argument is always passed as an empty string.
        holder.item.setOnClickListener {
            (con as Addbeneficiaryinf).bankdetails(postion.beneficiaryBKN,"",postion.beneficiaryACN,postion.beneficiaryNM,postion.beneficiaryIFS)
        }

    }


    override fun getItemCount(): Int {
        return data.count()
    }

    /**
     * Holds the row's views so binding doesn't search for them again; item is the whole row, which
     * is what the tap listener is set on.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtBankName: TextView
        var txtIFSCCode: TextView
        var txtAccNo: TextView
        var txtAccountHolderName: TextView
        var recepient_isverify: TextView

        var item: View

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
