/*
 * Fills the report grid. Each tile shows the name and icon of its list entry, and a tap picks the
 * report screen by the tile's name. The chosen screen is started from the adapter's context, which
 * is then finished, so that context has to be an Activity.
 */
package com.nornenix.adpter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.BeansLib.NPHomepageGeSe
import com.nornenix.NPAEPSReport
import com.nornenix.NPAdharPayReport
import com.nornenix.NPUtilitytransactionReport
import com.nornenix.NPWalletReport
import com.nornenix.NP_IPCreditcardReport
import com.nornenix.R

/**
 * The report tiles of NPReportList. Like AdapterHomeIcon, a tile is routed by comparing its name
 * with the report label strings; the others show "Coming Soon".
 */
class NPAdapterReport(private val context: Context, private val data: ArrayList<NPHomepageGeSe>) :
    RecyclerView.Adapter<NPAdapterReport.ViewHolder>() {

    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtTitle = row.findViewById<View>(R.id.item_text) as TextView
        var imgIcon = row.findViewById<View>(R.id.item_image) as ImageView
        var item = row
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.np_gridview_row, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val se = data[position]
        holder.txtTitle.text = se.name
        holder.imgIcon.setImageResource(se.id)
        holder.item.setOnClickListener {
            val res = context.resources
            // Names are compared with the strings of the current resources, so a tile whose name
            // differs from every label falls to null. Two labels share the utility report screen,
            // and only that branch passes pagenm, which that screen uses as its title in place of
            // its default label.
            val intent = when (se.name) {
                res.getString(R.string.utilityreport), res.getString(R.string.otherutilityreport) ->
                    Intent(context, NPUtilitytransactionReport::class.java).putExtra("pagenm", se.name)
                res.getString(R.string.walletreport) -> Intent(context, NPWalletReport::class.java)
                res.getString(R.string.np_creditippayrpt) -> Intent(context, NP_IPCreditcardReport::class.java)
                res.getString(R.string.aepsreport) -> Intent(context, NPAEPSReport::class.java)
                res.getString(R.string.np_aadharpayrpt) -> Intent(context, NPAdharPayReport::class.java)
                else -> null
            }
            // An unmatched tile only shows a toast, and the grid stays open.
            if (intent == null) {
                Toast.makeText(context, "Coming Soon", Toast.LENGTH_LONG).show()
            } else {
                // The cast on the next line throws for any context that is not an Activity. It is
                // also what lets context.finish() compile, by smart cast of the private val.
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                context.finish()
            }
        }
    }

    override fun getItemCount() = data.size
}
