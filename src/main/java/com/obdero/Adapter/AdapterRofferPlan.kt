/*
 * Fills a ListView-style ArrayAdapter with plan rows, each showing an amount and a description.
 * getView inflates roffer_plan_row only when no recycled view is given, and stores a listHolder in
 * the view tag. Recycled views then get their TextViews back from the tag.
 */
package com.obdero.Adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.RofferGeSe
import com.obdero.R

 /**
  * data!! throws at construction when the list is null, so a non-null list is required.
  */
 class AdapterRofferPlan(context: Context, layoutResourceId: Int, data: ArrayList<RofferGeSe>?) : ArrayAdapter<RofferGeSe>(context, layoutResourceId, data!!) {
    var data: ArrayList<RofferGeSe>? = data
    var url: String?=null
    private val basePage = BaseActivity()
    /**
     * A single field shared across calls and reassigned on each getView, so it holds only the
     * latest row's holder.
     */
    var holder: listHolder?=null


    override fun getItem(position: Int): RofferGeSe? {
        return data!![position]
    }

    override fun getView(position: Int, convertViewGiven: View?, parent: ViewGroup): View {
        var convertView = convertViewGiven

        if (convertView == null) {
            val inflater = (context as Activity).layoutInflater
            convertView = inflater.inflate(R.layout.roffer_plan_row, parent, false)

            holder = listHolder()
            holder!!.txtAmount = convertView!!.findViewById<TextView>(R.id.amount)
            holder!!.txtDescription = convertView.findViewById<TextView>(R.id.description)

            convertView.tag = holder
        } else {
            // The tag of a recycled view must be a listHolder, or the cast throws.
            holder = convertView.tag as listHolder
        }

        val se = data!![position]

        // The amount gets a fixed prefix character and a space. For example, "199" becomes that
        // character, a space, then "199".
        holder!!.txtAmount!!.setText("\u20B9 " + se.amount)
        holder!!.txtDescription!!.setText(se.description)

        return convertView!!
    }

     class listHolder() {
        var txtAmount: TextView? = null
        var txtDescription: TextView? = null

    }
}
