/*
 * Shows discount matrix entries in RecyclerView rows. It splits each service name into an id and a
 * label, and colors the discount by its sign. onCreateViewHolder inflates a row whose ViewHolder
 * finds the text views once, and onBindViewHolder fills them from the entry at that position.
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
import com.norvalia.GetSet.DiscountMatrixGeSe
import com.obdero.R

import java.io.File
import java.util.ArrayList

class AdapterAepsDiscountMatrix(context: Context, mData: ArrayList<DiscountMatrixGeSe>) : RecyclerView.Adapter<AdapterAepsDiscountMatrix.ViewHolder>() {

    var con: Context
    private val data: ArrayList<DiscountMatrixGeSe>
    lateinit var tempfile: File
    lateinit var baseActivity: BaseActivity
    /**
     * Each bind overwrites this, so it holds only the value of the last row bound.
     */
    var discount = 0.0

    init {
        data = mData
        this.con = context
    }

    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {

        var txtService_name: TextView
        var txtDiscount: TextView
        var txtServiceid: TextView
        var item: View

        init {

            //Get the resources from the XML file
            txtService_name = row.findViewById(R.id.service_name) as TextView
            txtDiscount = row.findViewById(R.id.discount) as TextView
            txtServiceid = row.findViewById(R.id.service_id) as TextView
            item = row
        }

        /**
         * This must follow the init block because Kotlin runs initializers in declaration order,
         * so the view's original colors are read only after txtDiscount is assigned.
         */
        val defaultDiscountColors = txtDiscount.textColors
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.discount_aeps_cust_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val se = data[position]
        baseActivity = BaseActivity()
        val serviceNm: String = se.getServiceNm()!!
        // For example, "101-Cash Withdrawal,AEPS" gives id "101" and name "Cash Withdrawal", but a
        // name with no "-" leaves one element and index 1 throws.
        val serviceNmAry1 = serviceNm.split(",").toTypedArray()
        val serviceNmAry = serviceNmAry1[0].split("-").toTypedArray()
        val servicePart1 = serviceNmAry[0]
        val servicePart2 = serviceNmAry[1]
        holder.txtServiceid.setText(servicePart1)
        holder.txtService_name.setText(servicePart2)
        // A null or non-numeric discount throws here, while "2.5" shows dark green, "-1" red and
        // "0" the saved default color.
        discount = se.getDiscount()!!.toDouble()
        if (discount > 0.0) {

            holder.txtDiscount.setTextColor(Color.rgb(0,100,0))
            holder.txtDiscount.setText(se.getDiscount() + " " + se.getDiscountType())
        } else if (discount < 0.0) {

            holder.txtDiscount.setTextColor(Color.RED)
            holder.txtDiscount.setText(se.getDiscount() + " " + se.getDiscountType())
        } else {
            // Holders are recycled, so this resets a green or red that an earlier row left on the
            // view.
            holder.txtDiscount.setTextColor(holder.defaultDiscountColors)
            holder.txtDiscount.setText(se.getDiscount() + " " + se.getDiscountType())
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
