/*
 * Backs a filterable bank-name list: the full list stays in bankArray, while the rows counted and
 * drawn come from filteredBank. Calling getFilter().filter(text) runs BankFilter, which matches
 * names against the text on a worker thread, then replaces filteredBank's contents and notifies
 * the adapter. Because filteredBank starts empty, no rows show until a filter has published at
 * least once. Dropdown rows also hide the soft keyboard when the user starts dragging the list.
 */
package com.selrolio.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.ListView
import android.widget.TextView

import com.norvalia.R
import com.selrolio.GetSet.DMRCMBankGeSe

import java.util.ArrayList
import java.util.Locale

class DMRCMBankDetailsAdapter(con: Context, LayoutRes: Int, banklist: ArrayList<DMRCMBankGeSe>) :
    ArrayAdapter<DMRCMBankGeSe>(con, LayoutRes) {

    var con: Context = con
    var LayoutRes :Int = LayoutRes
    var banklist: ArrayList<DMRCMBankGeSe> = banklist

    private val layoutResource: Int = LayoutRes
    private val filteredBank: ArrayList<DMRCMBankGeSe> = ArrayList()
    private val bankArray: ArrayList<DMRCMBankGeSe> = banklist

    /**
     * getCount and getItem both read filteredBank, so a position is an index into the last
     * published filter result.
     */
    override fun getCount(): Int {
        return filteredBank.size
    }

    /**
     * Each call builds a new BankFilter over the full bankArray, so every search starts from all
     * banks instead of narrowing the previous result.
     */
    override fun getFilter(): Filter {
        return BankFilter(this, bankArray)
    }

    override fun getItem(position: Int): DMRCMBankGeSe {
        return filteredBank[position]
    }

    /**
     * Inflates a new row on every call, ignoring convertView, and fills only the desc TextView
     * with the bank name.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflator = LayoutInflater.from(con)
        val view = inflator.inflate(layoutResource, parent, false)
        val bankpojo = filteredBank[position]
        val bankNM = view.findViewById<TextView>(R.id.desc)
        bankNM.text = bankpojo.banknm
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        if (parent is ListView) {
            // Set on the parent list each time a dropdown row is built, replacing any earlier
            // listener; only SCROLL_STATE_TOUCH_SCROLL hides the keyboard, so flings and idle
            // states leave it open.
            parent.setOnScrollListener(object : AbsListView.OnScrollListener {
                override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        hideKeyboard(view!!)
                    }
                }

                override fun onScroll(
                    view: AbsListView?,
                    firstVisibleItem: Int,
                    visibleItemCount: Int,
                    totalItemCount: Int
                ) {
                }
            })
        }
        return view
    }

    private fun hideKeyboard(view: View) {
        val imm = con.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    class BankFilter(adapter: DMRCMBankDetailsAdapter, originalList: ArrayList<DMRCMBankGeSe>) :
        Filter() {
        var adapter: DMRCMBankDetailsAdapter?
        private val originalList: ArrayList<DMRCMBankGeSe>
        val filteredList: ArrayList<DMRCMBankGeSe> =
            ArrayList()

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Each run fills a new list of its own. results.values points at it, and
            // publishResults copies it into the adapter.
            val filteredList = ArrayList<DMRCMBankGeSe>()
            val results = FilterResults()
            if (constraint == null || constraint.length == 0) {
                filteredList.addAll(originalList)
            } else {
                // Example: typing " sb" gives the pattern "SB", so "SBI" matches by prefix even
                // though "sbi" does not contain the untrimmed " sb"; typing "df" matches "HDFC"
                // only through the contains check.
                val filterPattern = constraint.toString().uppercase().trim { it <= ' ' }
                // A bank matches when its name starts with the text or contains it anywhere
                for (item in originalList) {
                    if (item.banknm.uppercase(Locale.getDefault()).startsWith(filterPattern) ||
                        item.banknm.lowercase().contains(constraint.toString().lowercase())
                    ) {
                        filteredList.add(item)
                    }
                }
            }
            results.values = filteredList
            results.count = filteredList.size
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Clearing first means a result with count 0 leaves the list empty, and the notify
            // then shows no rows.
            adapter!!.filteredBank.clear()
            if (results != null && results.count > 0) {
                adapter!!.filteredBank.addAll(results.values as ArrayList<DMRCMBankGeSe>)
            }
            adapter!!.notifyDataSetChanged()
        }

        init {
            this.adapter = adapter
            this.originalList = originalList
        }
    }

}
