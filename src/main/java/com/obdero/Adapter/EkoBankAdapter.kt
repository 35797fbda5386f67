/*
 * A spinner adapter over a list of bank accounts. The closed view and the drop-down rows both go
 * through getCustomView, which inflates resourceId and labels each row from masterData.
 */
package com.obdero.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.norvalia.GetSet.STACCESET
import com.norvalia.R

import java.util.ArrayList

class EkoBankAdapter(
    var con: Context, var resourceId: Int,
    var masterData: ArrayList<STACCESET>
) :
    ArrayAdapter<STACCESET>(con, resourceId) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return getCustomView(position, convertView, parent)
    }

    /**
     * The count comes from masterData because no list is passed to the ArrayAdapter constructor;
     * its own item list stays empty.
     */
    override fun getCount(): Int {
        return masterData.size
    }

    fun getCustomView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // convertView is ignored, so each call inflates a fresh row.
        val row = inflater.inflate(resourceId, parent, false)
        val holder = listHolder()
        holder.txtTitle = row.findViewById(R.id.desc)
        val accdata: STACCESET = masterData!![position]
        var label: String
        // The "select" entry shows only its name; any other entry shows "name - account", for
        // example "A" and "123" give "A - 123".
        if (accdata.bankname == "select") {
            label = accdata.bankname
        } else {
            label = accdata.bankname + " - " + accdata.accountno
        }
        holder.txtTitle.setText(label)
        return row
    }

    inner class listHolder {
        lateinit var txtTitle: TextView
    }
}
