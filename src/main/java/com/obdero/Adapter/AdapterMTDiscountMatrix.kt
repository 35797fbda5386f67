/*
 * Binds discount-matrix entries to RecyclerView rows of discount_mt_cust_row. Each row gets the
 * entry's service name and a charge string built at bind time from its discount and discount type.
 * The row count follows the list passed in, which is read directly at each bind.
 */
package com.obdero.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.GetSet.DiscountMatrixGeSe
import com.obdero.R

import java.util.ArrayList

/**
 * Shows the money-transfer slabs of the discount matrix in discount_mt_cust_row: the slab name
 * and its charge, e.g. "10.00 Rs" or "1.00 %".
 */
class AdapterMTDiscountMatrix(context: Context, mData: ArrayList<DiscountMatrixGeSe>) : RecyclerView.Adapter<AdapterMTDiscountMatrix.ViewHolder>() {

    var con: Context = context
    private val data: ArrayList<DiscountMatrixGeSe> = mData

    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtService_name: TextView = row.findViewById(R.id.service_name)
        var txtCharge: TextView = row.findViewById(R.id.charge)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.discount_mt_cust_row, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val se = data[position]
        holder.txtService_name.text = se.serviceNm
        // This is plain concatenation with no number formatting, so the discount appears exactly
        // as stored. An empty type leaves a trailing space.
        holder.txtCharge.text = se.discount + " " + se.discountType
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
