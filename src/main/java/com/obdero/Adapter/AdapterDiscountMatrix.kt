/*
 * Shows discount matrix entries in RecyclerView rows of the discount_cust_row layout, with the
 * full service name and a combined discount text. Unlike AdapterAepsDiscountMatrix, it neither
 * splits the name nor colors the discount, so each bind only replaces text.
 */
package com.obdero.Adapter

import android.content.Context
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

class AdapterDiscountMatrix(context: Context, mData: ArrayList<DiscountMatrixGeSe>) : RecyclerView.Adapter<AdapterDiscountMatrix.ViewHolder>() {

    var con: Context
    private val data: ArrayList<DiscountMatrixGeSe>
    lateinit var tempfile: File
    lateinit var baseActivity: BaseActivity

    init {
        data = mData
        this.con = context
    }

    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {

        var txtService_name: TextView
        var txtDiscount: TextView
        var item: View

        init {

            //Get the resources from the XML file
            txtService_name = row.findViewById(R.id.service_name) as TextView
            txtDiscount = row.findViewById(R.id.discount) as TextView
            item = row

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.discount_cust_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItemCount reads the same list, so its size bounds the position passed in here.
        val se = data[position]
        baseActivity = BaseActivity()
        // The name is shown as stored, with commas and hyphens included.
        holder.txtService_name.text = se.getServiceNm()
        // Value and type are joined with no separator, so "2.5" and "%" give "2.5%".
        // AdapterAepsDiscountMatrix puts a space between them.
        holder.txtDiscount.text = se.getDiscount() + se.getDiscountType()

    }

    override fun getItemCount(): Int {
        // This counts the list passed to the constructor, which the adapter holds by reference, so
        // changes made to that list elsewhere show up here.
        return data.size
    }
}
