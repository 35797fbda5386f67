/*
 * Shows each state's name in a spinner, using the same row for the closed spinner and its
 * dropdown. Rows come from masterData by position, and getCount reports its size, because the
 * superclass is built without a list.
 */
package com.norvalia.AdapterLib

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.norvalia.GetSet.StateData
import com.norvalia.R

class SPStateAdapter(con: Context,
                     var resourceId: Int, var masterData: ArrayList<StateData>) : ArrayAdapter<StateData>(con, resourceId)
{

  var con: Context = con

  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View
  {

    return getCustomView(position, convertView, parent)
  }

  // This view starts when we click the spinner.
  override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View
  {
    return getCustomView(position, convertView, parent)
  }

  override fun getCount(): Int
  {
    return masterData.size
  }


  private fun getCustomView(position: Int, convertView: View?, parent: ViewGroup?): View
  {


    // Every call inflates a new row from resourceId and ignores convertView, so that layout must
    // contain a TextView with id desc.
    val inflater = context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val row = inflater.inflate(resourceId, parent, false)
    val holder = listHolder()
    holder.txtTitle = row.findViewById<View>(R.id.desc) as TextView
    val state = masterData[position]
    holder.txtTitle.text = state.stateName
    return row
  }

  inner class listHolder
  {
    lateinit var txtTitle: TextView
  }
}
