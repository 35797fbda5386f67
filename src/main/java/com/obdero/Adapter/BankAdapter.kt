package com.obdero.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.norvalia.GetSet.EKOBankGeSe
import com.norvalia.R

class BankAdapter internal constructor(var con: Context, var resourceId: Int,var masterData: ArrayList<EKOBankGeSe>) : ArrayAdapter<EKOBankGeSe>(con, resourceId)
{
    /**
     * The closed spinner view and its dropdown rows share one layout.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return getCustomView(position, convertView, parent)
    }

    /**
     * The count comes from masterData because nothing is passed to the ArrayAdapter's own list.
     */
    override fun getCount(): Int {
        return masterData.size
    }
    fun getCustomView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val holder: listHolder
        val grow: View?
        val inflator = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        holder = listHolder()
        grow = inflator.inflate(resourceId, parent, false)
        holder.txtTitle = grow.findViewById(R.id.desc)
        val pg = masterData.get(position)
        // The "select" entry shows its name alone. Other entries show "name - code", so bankname
        // "ABC" with bankcode "001" gives "ABC - 001".
        if(pg.bankname == "select") {
            holder.txtTitle.text = pg.bankname
        }
        else{
            holder.txtTitle.text = pg.bankname +" - "+pg.bankcode
        }
        return grow!!
    }


    inner class listHolder {
        lateinit var txtTitle: TextView
    }



}
