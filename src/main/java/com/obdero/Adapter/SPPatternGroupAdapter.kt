/*
 * Spinner adapter that shows one line of text per PatternGroupGeSe, either its pattern name or its
 * group name depending on the flag given at construction. getView and getDropDownView both go
 * through getCustomView, which inflates a new row from resourceId and fills its desc TextView from
 * masterData at that position; the count is the size of masterData.
 */
package com.obdero.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.norvalia.GetSet.PatternGroupGeSe
import com.norvalia.R
import java.util.ArrayList

class SPPatternGroupAdapter(var con: Context, var resourceId: Int,
                          var masterData: ArrayList<PatternGroupGeSe>,
isPattern: Boolean
) : ArrayAdapter<PatternGroupGeSe?>(con, resourceId) {
    var data: ArrayList<PatternGroupGeSe>? = null
    /**
     * When true, rows show patternname, otherwise groupname; it is set once and read for every
     * row.
     */
    var isPatten: Boolean = isPattern

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return getCustomView(position, convertView, parent)
    }

    override fun getCount(): Int {
        return masterData.size
    }

    inner class listHolder {
        lateinit var txtTitle: TextView

    }

    fun getCustomView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val row = inflater.inflate(resourceId, parent, false)
        val holder = listHolder()

        holder.txtTitle = row.findViewById<View>(R.id.desc) as TextView


        // The position must lie within masterData, since indexing past its end throws.
        val item = masterData[position]


        if(isPatten)
            holder.txtTitle.text = item.patternname
        else
            holder.txtTitle.text = item.groupname


        return row
    }
}
