/*
 * Shows complaint records in RecyclerView rows of the serlistrpt_custom_row layout, one row per
 * entry in the list given to the constructor. Binding copies the id, date, type, description,
 * status and reply into the row, then colors the status text by its value. The ViewHolder saves
 * the status view's original colors, so a status outside the three known ones gets them back after
 * the holder has been reused.
 */
package com.obdero.Adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obdero.R
import com.obdero.fragment.ComplaintStatusGeSe

import java.util.ArrayList

class AdapterComplaintStatus(npSerreport: Context, mData: ArrayList<ComplaintStatusGeSe>, relayout: Int) : RecyclerView.Adapter<AdapterComplaintStatus.ViewHolder>() {


    private val data: ArrayList<ComplaintStatusGeSe>

    init {
        data = mData
    }

    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {

        var txtcompid: TextView
        var txtcdatedate: TextView
        var txtctype: TextView
        var txtdiscription: TextView
        var txtstatus: TextView
        var txtreply: TextView
        var item: View

        init {

            //Get the resources from the XML file
            txtcompid = row.findViewById(R.id.c_id) as TextView
            txtcdatedate = row.findViewById(R.id.cdate) as TextView
            txtctype = row.findViewById(R.id.c_type) as TextView
            txtdiscription = row.findViewById(R.id.description) as TextView
            txtstatus = row.findViewById(R.id.status) as TextView
            txtreply = row.findViewById(R.id.reply) as TextView
            item = row
        }

        /**
         * This runs after the init block, so txtstatus is already found when its colors are read.
         */
        val statusColors = txtstatus.textColors
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.serlistrpt_custom_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val se = data[position]


        holder.txtcompid.text = se.cid
        holder.txtcdatedate.text = se.cdate
        holder.txtctype.text = se.ctype
        holder.txtdiscription.text = se.description
        holder.txtstatus.text = se.cstatus
        holder.txtreply.text = se.reply

        // The comparison ignores case, so "Pending" and "PENDING" both show blue, completed shows
        // green and rejected shows red.
        if(se.cstatus.equals("PENDING",true)) {
            holder.txtstatus.setTextColor(Color.BLUE)
            holder.txtstatus.text = se.cstatus
        }
        else if(se.cstatus.equals("COMPLETED",true)){
            holder.txtstatus.setTextColor(Color.GREEN)
            holder.txtstatus.text = se.cstatus
        }else if(se.cstatus.equals("REJECTED",true)){

            holder.txtstatus.setTextColor(Color.RED)
            holder.txtstatus.text = se.cstatus
        }else{
            // Any other value, such as "IN PROGRESS", lands here and gets the saved color instead
            // of one left over from a previous row.
            holder.txtstatus.setTextColor(holder.statusColors)
            holder.txtstatus.text = se.cstatus
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
