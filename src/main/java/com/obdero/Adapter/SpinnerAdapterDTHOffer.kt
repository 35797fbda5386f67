/*
 * Supplies spinner rows that show the getOname() text of each DTHOffer in masterData. getView and
 * getDropDownView both delegate to getCustomView, so the closed spinner and its dropdown use the
 * same row. getCount reports the size of masterData rather than the ArrayAdapter's own list.
 */
package com.obdero.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.norvalia.R
import com.obdero.GetSet.DTHOffer

import java.util.ArrayList

class SpinnerAdapterDTHOffer(var con: Context, var resourceId: Int,var masterData : ArrayList<DTHOffer>?) : ArrayAdapter<DTHOffer?>(con, resourceId) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return getCustomView(position, convertView, parent)
    }
    /**
     * A null masterData throws NullPointerException here.
     */
    override fun getCount(): Int {
        return masterData!!.size
    }
    /**
     * The convertView parameter is shadowed by a newly inflated local row, so no row is reused
     * between calls.
     */
    fun getCustomView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var convertView : View = inflater.inflate(resourceId, parent, false)
        val holder = listHolder()
        // resourceId must be a layout holding R.id.desc from com.norvalia.
        holder.txtTitle = convertView.findViewById<View>(R.id.desc) as TextView
        // A null masterData makes item null, and the !! below then throws.
        val item = if (masterData != null) {
            masterData!!.get(position)
        } else {
            null
        }
        // Whatever getOname() returns is set as the row text unchanged.
        holder.txtTitle.text = item!!.getOname()
        return convertView
    }

    inner class listHolder {
        lateinit var txtTitle: TextView
    }
}
