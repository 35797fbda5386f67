/*
 * Adapts a nullable list of drawer items to list rows. The item whose title equals the logout
 * string gets its own layout with no icon, and every other item gets a title-and-icon layout.
 * refresh swaps the list held in the data field, and getCount and getView read that field rather
 * than the list given to the superclass. Each row caches its views in a listHolder kept in the
 * view's tag.
 */
package com.norvalia.AdapterLib

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.norvalia.GetSet.drawer_listview_item
import com.norvalia.R

/**
 * The data!! passed to the superclass throws if the list is null at construction, though refresh
 * can later set the field to null.
 */
class DrawerListAdapter(context: Context, layoutResourceId: Int, var data: ArrayList<drawer_listview_item>?) : ArrayAdapter<drawer_listview_item>(context, layoutResourceId, data!!)
{
  fun refresh(data: ArrayList<drawer_listview_item>?) {
    this.data = data
    notifyDataSetChanged()
  }

  /**
   * Reports 0 rows while data is null, so getView is not asked for positions until a list is set
   * again.
   */
  override fun getCount(): Int = data?.size ?: 0

  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    var convertView = convertView
    val item = data!![position]
    var holder: listHolder? = null
    notifyDataSetChanged()

        if (item.title!! != context.resources.getString(R.string.logout)) {
          // A recycled view whose holder has no icon came from the logout layout, so a fresh
          // title-and-icon row is inflated instead of reusing it.
          if (convertView == null || (convertView.tag as listHolder).imgIcon == null) {
            val inflater = (context as Activity).layoutInflater
            convertView = inflater.inflate(R.layout.drawer_listview_item, parent, false)
            holder = listHolder()
            holder.imgIcon = convertView?.findViewById<View>(R.id.icon) as ImageView
            holder.txtTitle = convertView.findViewById<View>(R.id.title) as TextView
            convertView.tag = holder
          } else {
            holder = convertView.tag as listHolder
          }
          holder.txtTitle!!.setText(item.title)
          holder.imgIcon!!.setImageResource(item.icon)
        } else {
          if (convertView == null) {
            val inflater = (context as Activity).layoutInflater
            convertView = inflater.inflate(R.layout.drawer_logout_item, parent, false)
            holder = listHolder()
            holder.txtTitle = convertView.findViewById<View>(R.id.title) as TextView
            convertView.tag = holder
          } else {
            holder = convertView.tag as listHolder
          }
          holder.txtTitle!!.setText(item.title)
        }


    return convertView!!
  }

  class listHolder {
    var txtTitle: TextView? = null
    var value: TextView? = null
    var imgIcon: ImageView? = null
  }

}
