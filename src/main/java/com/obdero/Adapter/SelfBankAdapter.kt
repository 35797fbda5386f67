/*
 * Feeds an AutoCompleteTextView with banks. BankFilter matches the typed prefix against bank
 * names, and publishResults replaces filteredBank with the matches and notifies. getCount, getItem
 * and getView all read filteredBank rather than the full list. The ArrayAdapter superclass is
 * given no items, so this adapter's own list decides what is shown.
 */
package com.obdero.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView

import com.norvalia.GetSet.EKOBankGeSe
import com.norvalia.R

import java.util.ArrayList
import java.util.Locale

/**
 * Bank names for the bank pickers (AutoCompleteTextView): rows show only what the typed text
 * filters in, matched on the start of the bank name.
 */
class SelfBankAdapter(con: Context, layoutResource: Int, banklist: ArrayList<EKOBankGeSe>) :
    ArrayAdapter<EKOBankGeSe>(con, layoutResource) {
    var con: Context = con
    private val layoutResource: Int = layoutResource
    private val bankArray: ArrayList<EKOBankGeSe> = banklist
    /**
     * This list stays empty until the first filter result is published, so no rows show before
     * filtering runs.
     */
    private val filteredBank: ArrayList<EKOBankGeSe> = ArrayList()

    override fun getCount(): Int {
        return filteredBank.size
    }

    override fun getItem(position: Int): EKOBankGeSe {
        return filteredBank[position]
    }

    override fun getFilter(): Filter {
        // Each call creates a new filter, and each one holds the full list the adapter was built
        // with.
        return BankFilter(this, bankArray)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new row is inflated every time; convertView is not reused.
        val view = LayoutInflater.from(con).inflate(layoutResource, parent, false)
        view.findViewById<TextView>(R.id.desc).text = filteredBank[position].bankname
        return view
    }

    class BankFilter(val adapter: SelfBankAdapter, private val originalList: ArrayList<EKOBankGeSe>) : Filter() {
        /**
         * Per the Filter contract, this runs on a worker thread, and publishResults runs
         * afterwards on the UI thread.
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filteredList = ArrayList<EKOBankGeSe>()
            if (constraint == null || constraint.isEmpty()) {
                filteredList.addAll(originalList)
            } else {
                // The text is uppercased with the default locale, then trimmed. For example, "
                // sam" becomes "SAM", which keeps "Sample Bank" but not "A Sample Bank".
                val filterPattern = constraint.toString().uppercase(Locale.getDefault()).trim()
                for (bank in originalList) {
                    if (bank.bankname.uppercase(Locale.getDefault()).startsWith(filterPattern)) filteredList.add(bank)
                }
            }
            val filterResults = FilterResults()
            filterResults.values = filteredList
            filterResults.count = filteredList.size
            return filterResults
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // The list is cleared first, so zero matches leave it empty.
            adapter.filteredBank.clear()
            if (results != null && results.count > 0) adapter.filteredBank.addAll(results.values as ArrayList<EKOBankGeSe>)
            adapter.notifyDataSetChanged()
        }
    }
}
