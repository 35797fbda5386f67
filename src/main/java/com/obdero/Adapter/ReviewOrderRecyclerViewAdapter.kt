/*
 * Keeps editable key/value rows in a list of two-element string arrays. Each ViewHolder attaches
 * two text watchers once, and they write typed text into whichever array the holder is currently
 * bound to. Binding detaches the holder, fills the fields, then reattaches it. The delete icon
 * removes the row at its current position, and getOrderDetailsList turns the rows into trimmed
 * single-entry maps.
 */
package com.obdero.Adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.obdero.R

/**
 * The order lines shown to the payer in the checkout (its cart details): rows of a key and a value
 * typed by the user, starting with one empty row; the delete icon removes a row.
 */
class ReviewOrderRecyclerViewAdapter : RecyclerView.Adapter<ReviewOrderRecyclerViewAdapter.ViewHolder>() {

    private val orderList = arrayListOf(arrayOf("", ""))

    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        val etKey: EditText = row.findViewById(R.id.etReviewOrderKey)
        val etValue: EditText = row.findViewById(R.id.etReviewOrderValue)
        val ivDelete: ImageView = row.findViewById(R.id.ivDeleteOrderItem)
        var line: Array<String>? = null

        init {
            etKey.addTextChangedListener(Watcher { line?.set(0, it) })
            etValue.addTextChangedListener(Watcher { line?.set(1, it) })
        }
    }

    private class Watcher(val onText: (String) -> Unit) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = onText(s.toString())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.review_order_row_layout, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val line = orderList[position]
        // The holder is detached first because setText fires afterTextChanged. Without this, the
        // new row's text would be written into the array of the row this holder showed before.
        holder.line = null
        holder.etKey.setText(line[0])
        holder.etValue.setText(line[1])
        holder.line = line
        holder.ivDelete.setOnClickListener {
            // The position is read at click time because earlier removals shift rows, which can
            // make the position given to onBindViewHolder stale.
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) {
                orderList.removeAt(at)
                notifyItemRemoved(at)
            }
        }
    }

    override fun getItemCount(): Int = orderList.size

    /** The filled rows, each as a one-entry map of key to value. */
    fun getOrderDetailsList(): ArrayList<HashMap<String, String>> {
        val list = ArrayList<HashMap<String, String>>()
        for (line in orderList) {
            // Rows with a blank key are skipped, and both key and value are trimmed. For example,
            // [" Tax ", " 18 "] gives {Tax=18}, while ["", "5"] gives nothing.
            if (line[0].isNotBlank()) list.add(hashMapOf(line[0].trim() to line[1].trim()))
        }
        return list
    }
}
