/*
 * Spinner adapter that lists schemes by name, using PatternGroupGeSe items. The closed view and
 * the dropdown view both come from getCustomView, which inflates a new row from resourceId and
 * puts the schemename at that position in masterData into the row's desc TextView. The count comes
 * from masterData because the list is not given to the ArrayAdapter constructor.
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

class SchemeAdapter(var con: Context,var resourceId: Int,var masterData: ArrayList<PatternGroupGeSe>):
    ArrayAdapter<PatternGroupGeSe?>(con, resourceId) {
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
      lateinit var  txtTitle: TextView
    }

    private fun getCustomView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val row = inflater.inflate(resourceId, parent, false)
        val holder = listHolder()
        holder.txtTitle = row.findViewById(R.id.desc)
        // The position must be within masterData; an index past its end throws
        // IndexOutOfBoundsException.
        val item=masterData[position]
        holder.txtTitle.text=item.schemename;
        return row
    }
}
