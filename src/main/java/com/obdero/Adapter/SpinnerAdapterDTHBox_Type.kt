/*
 * Supplies spinner rows that show the box_name of each ActivationDetails in masterData. getView
 * and getDropDownView both delegate to getCustomView, so the closed spinner and its dropdown use
 * the same row. getCount reports the size of masterData rather than the ArrayAdapter's own item
 * list.
 */
package com.obdero.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.norvalia.R
import com.obdero.ActivationDetails

import java.util.ArrayList

class SpinnerAdapterDTHBox_Type(
    var con: Context,
    var resourceId: Int,
    var masterData: ArrayList<ActivationDetails>
) : ArrayAdapter<ActivationDetails?>(con, resourceId) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return getCustomView(position, convertView, parent)
    }

    /**
     * The super constructor receives no items, so this override is what gives the spinner any
     * rows; an empty masterData shows none.
     */
    override fun getCount(): Int {
        return masterData.size
    }

    fun getCustomView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // resourceId must be a layout holding R.id.desc from com.norvalia. A new row is
        // inflated on every call, for both the closed view and the dropdown.
        convertView = inflater.inflate(resourceId, parent, false)

        // The holder is used only within this call and is not stored on the row as a tag.
        val holder: listHolder = listHolder()
        holder.txtTitle = convertView!!.findViewById<View>(R.id.desc) as TextView
        val item = masterData.get(position)

        // A null entry in masterData throws NullPointerException at the !! here.
        holder.txtTitle.text = item!!.box_name

        return convertView
    }

    inner class listHolder {
        lateinit var txtTitle: TextView
    }
}
