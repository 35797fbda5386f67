/*
 * Backs a filterable dropdown of banks and shows each bank's name in the desc view of the given
 * layout. The count, the items and the views all read filteredBank, which starts empty, so nothing
 * is listed until a BankFilter run publishes results. The filter scans the full list kept in
 * bankArray and builds a matching list in performFiltering, which Filter runs on a worker thread.
 * publishResults then replaces the contents of filteredBank and notifies the adapter.
 */
package com.pelrezo.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView

import com.norvalia.R
import com.pelrezo.GetSet.PSBankGeSe

import java.util.ArrayList
import java.util.Locale

class PSBankDetailsAdapter(con: Context, layoutResource: Int, banklist: ArrayList<PSBankGeSe>) :
    ArrayAdapter<PSBankGeSe>(con, layoutResource) {
    var con: Context = con
    var banklist: ArrayList<PSBankGeSe> = banklist
    var LayoutRes:Int = layoutResource;

    private val layoutResource: Int

    /**
     * This is the unfiltered list, the same object as the banklist field and the caller's list,
     * and every filter run starts from it.
     */
    private val bankArray: ArrayList<PSBankGeSe>
    private val filteredBank: ArrayList<PSBankGeSe> = ArrayList()

    override fun getCount(): Int {
        return filteredBank.size
    }

    /**
     * Each call makes a new BankFilter, and every one of them writes back into this adapter's
     * filteredBank.
     */
    override fun getFilter(): Filter {
        return BankFilter(this, bankArray)
    }

    /**
     * Positions index filteredBank, so they refer to the current filtered result, not to banklist.
     */
    override fun getItem(position: Int): PSBankGeSe {
        return filteredBank.get(position);
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = LayoutInflater.from(con).inflate(layoutResource, parent, false)

        val se: PSBankGeSe = filteredBank.get(position)

        val textViewName = view.findViewById<TextView>(R.id.desc)

        textViewName.text = se.getBanknm()

        return view
    }

    init {
        this.layoutResource = layoutResource
        this.bankArray = banklist
    }
    class BankFilter(adapter: PSBankDetailsAdapter, originalList: ArrayList<PSBankGeSe>) :
        Filter() {
        var adapter: PSBankDetailsAdapter? = adapter
        private val originalList: ArrayList<PSBankGeSe> = originalList
        val filteredList: ArrayList<PSBankGeSe> = ArrayList()
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // A new list is made on every run and handed out as results.values. publishResults
            // copies it into filteredBank.
            val filteredList: ArrayList<PSBankGeSe> = ArrayList()
            val filterResults = FilterResults()

            // A null or empty constraint restores every bank. A constraint made only of spaces is
            // not empty, so it takes the else branch, trims to an empty pattern, and
            // startsWith("") then matches every bank as well.
            if (constraint == null || constraint.length == 0) {
                filteredList.addAll(originalList)
            } else {
                // Prefix match on the upper-cased bank name
                val filterPattern = constraint.toString().uppercase(Locale.getDefault()).trim { it <= ' ' }
                // For example, typing " sta" gives the pattern "STA", which keeps "State Bank"
                // (upper-cased "STATE BANK") but not "Bank of State".
                for (bank in originalList) {
                    if (bank.getBanknm().uppercase(Locale.getDefault()).startsWith(filterPattern))
                        filteredList.add(bank)
                }
            }

            filterResults.values = filteredList
            filterResults.count = filteredList.size
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Clearing first means a run with no matches leaves the list empty instead of still
            // showing the previous matches.
            adapter!!.filteredBank.clear()
            if (results != null && results.count > 0) {
                adapter!!.filteredBank.addAll(results.values as ArrayList<PSBankGeSe>)
            }
            adapter!!.notifyDataSetChanged()
        }
    }
}
