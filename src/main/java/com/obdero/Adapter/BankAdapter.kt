/*
 * Spinner adapter that renders each EKOBankGeSe in masterData as one text row, using the same
 * builder for the closed view and the dropdown. The count comes from masterData rather than from
 * the base ArrayAdapter, which is given no items.
 */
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
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return getCustomView(position, convertView, parent)
    }

    override fun getCount(): Int {
        return masterData.size
    }
    /**
     * Inflates resourceId anew on each call, ignoring convertView; that layout must contain
     * R.id.desc.
     */
    fun getCustomView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val holder: listHolder
        val row: View?
        val inflator = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        holder = listHolder()
        row = inflator.inflate(resourceId, parent, false)
        holder.txtTitle = row.findViewById(R.id.desc)
        val bank = masterData.get(position)
        // The literal "select" entry shows its name alone; any other shows name and code, e.g.
        // name "ABC" and code "12" give "ABC - 12".
        if(bank.bankname == "select") {
            holder.txtTitle.text = bank.bankname
        }
        else{
            holder.txtTitle.text = bank.bankname +" - "+bank.bankcode
        }
        return row!!
    }


    inner class listHolder {
        lateinit var txtTitle: TextView
    }



}
