/*
 * Supplies bank suggestions for an autocomplete field from its own list instead of the
 * ArrayAdapter's storage. The base adapter is built without items, and getCount, getItem and
 * getView all read filteredBank. Each filter pass builds a match list from the full bank list, and
 * publishResults replaces filteredBank with it before notifying the view, so rows appear only
 * after the first pass.
 */
package com.obdero

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView

import com.norvalia.R

import java.util.Locale

/**
 * Bank picker of the settlement-account screen (AutoCompleteTextView): rows come from filteredBank,
 * which the filter fills from the whole list of SelfBankGese as the user types.
 */
class SelfBankAdapterSettelment(con: Context, AdapterResource: Int, banklist: ArrayList<SelfBankGese>) : ArrayAdapter<SelfBankGese>(con, AdapterResource) {
    var con = con
    private val bankArray = banklist
    private val layoutResource = AdapterResource
    /**
     * Empty until the first filter result is published; it is only ever changed by publishResults.
     */
    private val filteredBank = ArrayList<SelfBankGese>()

    override fun getCount(): Int {
        return filteredBank.size
    }

    override fun getItem(position: Int): SelfBankGese? {
        return filteredBank[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Each call inflates a fresh row from the layout given to the constructor, which must
        // contain a TextView with id desc.
        val view: View = LayoutInflater.from(con).inflate(layoutResource, parent, false)
        val name = view.findViewById<View>(R.id.desc) as TextView
        name.text = filteredBank[position].bankName ?: ""
        return view
    }

    override fun getFilter(): Filter {
        // A new filter over the full constructor list is made on every call, so each query is
        // matched against all banks, not against the previous result.
        return BankFilter(this, bankArray)
    }

    class BankFilter(private val adapter: SelfBankAdapterSettelment, private val originalList: ArrayList<SelfBankGese>) : Filter() {
        // Keeps the banks whose name contains every word of the query
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            val filterList = ArrayList<SelfBankGese>()
            if (constraint.isNullOrBlank()) {
                filterList.addAll(originalList)
            } else {
                // Example: "city  BANK" becomes ["city", "bank"]. The blank piece from the double
                // space is dropped, and word order doesn't matter.
                val filterWords = constraint.toString().trim().lowercase(Locale.getDefault()).split(" ").filter { it.isNotBlank() }
                for (item in originalList) {
                    val itemText = (item.bankName ?: "").lowercase(Locale.getDefault())
                    // Matches are substrings, so "ban" matches any name containing "bank". A null
                    // name becomes empty text and never matches a non-blank query.
                    if (filterWords.all { itemText.contains(it) }) {
                        filterList.add(item)
                    }
                }
            }
            results.values = filterList
            results.count = filterList.size
            return results
        }

        override fun convertResultToString(resultValue: Any?): CharSequence {
            // The text written into the field when a suggestion is chosen; a null name gives an
            // empty string.
            return (resultValue as SelfBankGese).bankName ?: ""
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Cleared first, so a result with no matches leaves no rows to show.
            adapter.filteredBank.clear()
            if (results != null && results.count > 0) {
                adapter.filteredBank.addAll(results.values as ArrayList<SelfBankGese>)
            }
            adapter.notifyDataSetChanged()
        }
    }
}
