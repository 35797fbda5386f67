/*
 * Shows a list of transaction status records as rows, each with a mobile number, amount, service
 * name and a status whose text color depends on its value. RecyclerView calls onCreateViewHolder
 * to inflate a row and cache its views in a ViewHolder. It then calls onBindViewHolder to copy one
 * record's fields into those views, and getItemCount bounds the positions it asks for. The
 * constructor's list is kept by reference, so the caller's later changes show once the adapter is
 * notified.
 */
package com.obdero.Adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.TrnReportStatusGeSe
import com.obdero.R

import java.io.File

class Adapterlasttrn(
    context: Context,

    mData: ArrayList<TrnReportStatusGeSe>,
    reslayput: Int
    ) : RecyclerView.Adapter<Adapterlasttrn.ViewHolder>() {

    private val data: ArrayList<TrnReportStatusGeSe>
    lateinit var baseActivity: BaseActivity
    var con: Context
    lateinit var tempfile: File

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.lastthreerecharge_custom, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentItem = data[position]
        baseActivity = BaseActivity();

        holder.txtMobNo!!.text=currentItem.custmobno
        holder.txtAmount!!.text=currentItem.amount
        holder.txtoprname!!.text=currentItem.sername
        // Matching ignores case, so "pending" and "PENDING" both turn blue; each branch sets the
        // text as well as the color.
        if(currentItem.statustext.equals("PENDING",true)){
            holder.txtStatus!!.setTextColor(Color.BLUE)
            holder.txtStatus!!.text=currentItem.statustext

        }else if(currentItem.statustext.equals("Success",true)){
             holder.txtStatus?.setTextColor(Color.rgb(0,100,0))
            holder.txtStatus!!.text=currentItem.statustext
        } else if(currentItem.statustext.equals("Failed",true)){
            holder.txtStatus!!.setTextColor(Color.RED)
            holder.txtStatus!!.text=currentItem.statustext
        } else if(currentItem.statustext.equals("Hold",true)){
            holder.txtStatus!!.setTextColor(Color.YELLOW)
            holder.txtStatus!!.text=currentItem.statustext
        } else if(currentItem.statustext.equals("Refunded",true)){
            holder.txtStatus!!.setTextColor(Color.MAGENTA)
            holder.txtStatus!!.text=currentItem.statustext
        } else if(currentItem.statustext.equals("Under Queue",true)){
            holder.txtStatus!!.setTextColor(Color.CYAN)
            holder.txtStatus!!.text=currentItem.statustext
        }else{
            // Unmatched statuses get back the layout's own color; without this, a recycled row
            // would keep the color of the status it showed before.
            holder.txtStatus!!.setTextColor(holder.defaultStatusColors)
            holder.txtStatus!!.text=currentItem.statustext
        }
    }



    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {

        var item = row

        var txtMobNo: TextView? = row.findViewById<View>(R.id.mobNo) as TextView
        var txtAmount: TextView? = row.findViewById<View>(R.id.trnamount) as TextView
        var txtStatus: TextView? = row.findViewById<View>(R.id.trnstatus) as TextView
        var txtoprname: TextView? = row.findViewById<View>(R.id.trndate) as TextView
        /**
         * Read when the row is created, before any bind recolors it, so it holds the color defined
         * in the layout.
         */
        val defaultStatusColors = txtStatus!!.textColors
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Runs after the property declarations; data is a val, so it is assigned here exactly once.
     */
    init {
        data=mData
        con=context
    }


}
