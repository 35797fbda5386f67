/*
 * Shows charge entries in RecyclerView rows built from a layout id the caller passes in, and that
 * layout must contain the chgtype, subtype, maxamt and chgdamt views. Each bind writes the type,
 * sub type, amount range and charge. An entry whose max amount is "Slab" shows white type, range
 * and charge text instead of the layout's colors.
 */
package com.obdero.Adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obdero.CFChargeGeSe
import com.obdero.R

class AdapterChargeDetails(con: Context, mList: List<CFChargeGeSe>, resLayout: Int) : RecyclerView.Adapter<AdapterChargeDetails.MyViewHolder>() {

    private val serviceArray: List<CFChargeGeSe>
    private val context: Context
    private val resourceLay: Int


    init {
        serviceArray = mList
        context = con
        resourceLay = resLayout
    }

    class MyViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtchgtype: TextView? = null
        var txtminamt: TextView? = null

        var txttype: TextView
        var txtsubtype: TextView
        var txtmaxamt: TextView
        var txtchgAmt: TextView

        init {
            txttype = row.findViewById(R.id.chgtype) as TextView
            txtsubtype = row.findViewById(R.id.subtype) as TextView
            txtmaxamt = row.findViewById(R.id.maxamt) as TextView
            txtchgAmt = row.findViewById(R.id.chgdamt) as TextView


        }

        /**
         * These are declared after init so the views are found first, and they keep the layout's
         * original colors for restoring on rows that are not Slab rows.
         */
        val typeColors = txttype.textColors
        val maxamtColors = txtmaxamt.textColors
        val chgAmtColors = txtchgAmt.textColors
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(resourceLay, parent, false)

        return MyViewHolder(v)

    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val se = serviceArray[holder.adapterPosition]
        holder.txttype.text = se.gettype()
        // The sub type's text color is never changed, so it needs no reset on reuse.
        holder.txtsubtype.text = "Sub Type " + se.getsubtype()
        // This is an exact, case-sensitive match, and a Slab row shows only "Slab" instead of a
        // min-to-max range.
        if(se.getMaxamt()=="Slab"){
            holder.txtmaxamt.setText(se.getMaxamt())
            holder.txtmaxamt.setTextColor(Color.WHITE)
            holder.txttype.setTextColor(Color.WHITE)
            holder.txtchgAmt.setTextColor(Color.WHITE)
        }else{
            // For example, min "100" and max "500" give "100 To 500", and the saved colors come
            // back because a recycled holder may still have white text.
            holder.txtmaxamt.setText(se.getminamt() + " To " + se.getMaxamt())
            holder.txtmaxamt.setTextColor(holder.maxamtColors)
            holder.txttype.setTextColor(holder.typeColors)
            holder.txtchgAmt.setTextColor(holder.chgAmtColors)
        }
        holder.txtchgAmt.text = "Charge " + se.getchgamt()

    }

    override fun getItemCount(): Int {
        return serviceArray.size
    }
}
