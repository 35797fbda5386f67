/*
 * Supplies rows for the horizontal recent-bank strip from its own private list, which submitList
 * replaces wholesale. Each row shows only the bank name and reports a tap, with that row's bank,
 * through onBankClick.
 */
package com.nornenix.recentsSaved

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.R

class RecentBankAdapter(
    private val onBankClick: (RecentBank) -> Unit
) : RecyclerView.Adapter<RecentBankAdapter.BankViewHolder>() {

    private val banks = mutableListOf<RecentBank>()

    /**
     * Copies the items, so later changes to the caller's list do not affect the rows;
     * notifyDataSetChanged rebinds every row without animations.
     */
    fun submitList(items: List<RecentBank>) {
        banks.clear()
        banks.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_recent_banks, parent, false)

        return BankViewHolder(view)
    }

    override fun onBindViewHolder(holder: BankViewHolder, position: Int) {
        val bank = banks[position]
        holder.bankName.text = bank.bankName
        // The listener captures the bank bound at this position; rebinding the holder replaces it.
        holder.itemView.setOnClickListener {
            onBankClick(bank)
        }
    }

    override fun getItemCount(): Int {
        return banks.size
    }

    class BankViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val bankName: TextView = view.findViewById(R.id.tvBankName)
    }
}
