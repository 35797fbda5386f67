/*
 * Shows each CircleListGeSe's circleName in one TextView per row, reusing inflated rows through a
 * holder stored in the row's tag. getView inflates the row only when no recycled view is supplied,
 * then always reads the item at the position from the data field. The holder and list fields are
 * shared across calls and overwritten on every getView, so they only hold the most recent row's
 * values.
 */
package com.obdero.Adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CircleListGeSe
import com.norvalia.R

import java.io.File

class MplanCircleAdapter(private val context: Activity, var layoutResourceId: Int, data: ArrayList<CircleListGeSe>) : ArrayAdapter<CircleListGeSe>(context, layoutResourceId, data) {
    var data: ArrayList<CircleListGeSe>? = data
    var list: CircleListGeSe? = null
    var holder: listHolder? = null

    private var extBaseDir: File? = null
    private var baseP: BaseActivity? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var row: View?
        row = convertView
        if (row == null) {
            val inflater = context.layoutInflater
            row = inflater.inflate(layoutResourceId, parent, false)
            holder = listHolder()
            // The id comes from com.norvalia.R, so the layout passed in must declare that
            // library's desc view.
            holder!!.circleName = row.findViewById<View>(R.id.desc) as TextView
            row.tag = holder
        } else {
            // A recycled row always carries the listHolder set when it was inflated, so the
            // findViewById lookup is skipped.
            holder = row.tag as listHolder
        }

        list = data!![position]
        // The null check lets a layout without the desc view still be used, leaving its text
        // untouched.
        if (holder!!.circleName != null)
            holder!!.circleName!!.text = list!!.circleName

        return row!!
    }

    class listHolder {
        var circleName: TextView? = null
        var circleId: TextView? = null
    }

}
