/*
 * Shows a list of ProductGeSe records in a RecyclerView, one product_custom_row layout per record.
 * onCreateViewHolder inflates a row, and ViewHolder looks up its text views once; onBindViewHolder
 * then copies the record at each position into those views and colors the status text by its
 * value. The list's size sets the row count.
 */
package com.obdero.ecommerce

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdero.R

class AdapterProductStatus(npSerreport: Context, mData: ArrayList<ProductGeSe>, relayout: Int) : RecyclerView.Adapter<AdapterProductStatus.ViewHolder>(){
    /**
     * Holds the same list object that was passed in, with no copy made, so later edits to it only
     * show after the adapter is notified.
     */
    private val data: ArrayList<ProductGeSe> = mData

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val se = this.data[position]

        holder.txtOrdId!!.text = se.category_id.toString()
        holder.txtOrdDate!!.text = se.category_name
        holder.txtProductName!!.text = se.product_name
        holder.txtMRP!!.text = se.product_mrp
        holder.txtShipCharge!!.text = se.product_shipping_charge
        // Views are filled from record fields that differ from the view names: imageName goes into
        // the quantity view and thumbImageName into the total.
        holder.txtQnty!!.text = se.imageName
        holder.txtTotalAmnt!!.text = se.thumbImageName
        holder.txtStatus!!.text = se.itemDescription
        holder.txtDisc!!.text = se.product_discount

        // Matching ignores case, so "pending" and "Pending" both turn blue; a value matching none
        // of the six keeps the view's current color.
        if(se.itemDescription.equals("PENDING", true)) {
            holder.txtStatus!!.setTextColor(Color.BLUE)
            holder.txtStatus!!.text = se.itemDescription
        } else if(se.itemDescription.equals("Success", true)) {
            holder.txtStatus!!.setTextColor(Color.rgb(0,100,0))
            holder.txtStatus!!.text = se.itemDescription
        } else if(se.itemDescription.equals("Failed", true)) {
            holder.txtStatus!!.setTextColor(Color.RED)
            holder.txtStatus!!.text = se.itemDescription
        } else if(se.itemDescription.equals("Hold", true)) {
            holder.txtStatus!!.setTextColor(Color.YELLOW)
            holder.txtStatus!!.text = se.itemDescription
        } else if(se.itemDescription.equals("Refunded", true)) {
            holder.txtStatus!!.setTextColor(Color.MAGENTA)
            holder.txtStatus!!.text = se.itemDescription
        } else if(se.itemDescription.equals("Under Queue", true)) {
            holder.txtStatus!!.setTextColor(Color.CYAN)
            holder.txtStatus!!.text = se.itemDescription
        } else {
            holder.txtStatus!!.text = se.itemDescription
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.product_custom_row, parent, false))
    }

    override fun getItemCount(): Int {
        return this.data.size
    }

    class ViewHolder(row: View): RecyclerView.ViewHolder(row) {
        var item: View = row
        /**
         * findViewById yields null if the layout lacks the id, and the !! in onBindViewHolder then
         * throws.
         */
        var txtOrdId: TextView? = row.findViewById(R.id.orderID)
        var txtOrdDate: TextView? = row.findViewById(R.id.orderDate)
        var txtProductName: TextView? = row.findViewById(R.id.productName)
        var txtMRP: TextView? = row.findViewById(R.id.productMRP)
        var txtShipCharge: TextView? = row.findViewById(R.id.shipCharge)
        var txtQnty: TextView? = row.findViewById(R.id.productQuantity)
        var txtTotalAmnt: TextView? = row.findViewById(R.id.totalAmount)
        var txtDisc: TextView? = row.findViewById(R.id.prodDiscount)
        var txtStatus: TextView? = row.findViewById(R.id.prodStatus)
    }


}
