/*
 * Offers a list of BABankGeSe banks to a filterable view and shows each bank's name. The adapter
 * keeps two lists. The list handed to the constructor is what filtering always reads. filteredBank
 * is what getCount, getItem and getView serve. filteredBank starts empty, so no rows show until
 * BankFilter has run and publishResults has copied its matches in. Dropdown rows also hide the
 * soft keyboard once the user starts dragging the list.
 */
package com.misanex.Adapter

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
import com.misanex.GetSet.BABankGeSe

import java.util.Locale

class BABankDetailsAdapter(con: Context, AdapterResource: Int, banklist: ArrayList<BABankGeSe>) : ArrayAdapter<BABankGeSe>(con, AdapterResource) {
    var con = con
    var LayoutRes = AdapterResource
    private val bankArray = banklist
    var banklist = banklist

    /**
     * Count and items come from filteredBank, not from the ArrayAdapter base class, which was
     * given no list and stays empty.
     */
    override fun getCount(): Int {
        return filteredBank.size
    }

    override fun getItem(position: Int): BABankGeSe? {
        return filteredBank[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Inflates a fresh row from layoutResource on every call, ignoring convertView, and writes
        // the bank name into the desc TextView.
        val view: View = LayoutInflater.from(con).inflate(layoutResource, parent, false)
        val se = filteredBank[position]
        val name = view.findViewById<View>(R.id.desc) as TextView
        name.text = se.getBanknm()

        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)

        // Each call sets a new scroll listener on the parent ListView, replacing the previous one;
        // the keyboard hides only on SCROLL_STATE_TOUCH_SCROLL, not during flings or when idle.
        if (parent is ListView) {
            parent.setOnScrollListener(object : AbsListView.OnScrollListener {
                override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        hideKeyboard(view!!)
                    }
                }

                override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                }
            })
        }

        return view
    }

    private fun hideKeyboard(view: View) {
        val inputMethodManager = con.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Property initializers run top to bottom, so layoutResource copies LayoutRes after it has
     * already been set from the constructor argument.
     */
    private val filteredBank = ArrayList<BABankGeSe>()
    private val layoutResource = LayoutRes

    override fun getFilter(): Filter {
        // A new filter is built on each call, always over bankArray, so every query searches the
        // full original list rather than the previous results.
        return BankFilter(this, bankArray)
    }

    class BankFilter(private val adapter: BABankDetailsAdapter, private val originalList: ArrayList<BABankGeSe>) : Filter() {
        // Keeps the banks whose name contains every word of the query
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            val filterList = ArrayList<BABankGeSe>()

            // A null or whitespace-only query returns every bank unchanged.
            if (constraint.isNullOrBlank()) {
                filterList.addAll(originalList)
            } else {
                // Example: "  State  Bank " trims and lowercases to "state  bank", which splits
                // into "state", "" and "bank". Dropping the blank leaves two words, and "Bank of
                // State" matches because both words appear as substrings, in any order.
                val filterPattern = constraint.toString().trim().lowercase(Locale.getDefault())
                val filterWords = filterPattern.split(" ").filter { it.isNotBlank() }

                for (item in originalList) {
                    val itemText = item.getBanknm().lowercase(Locale.getDefault())
                    var match = true
                    for (filterWord in filterWords) {
                        if (!itemText.contains(filterWord)) {
                            match = false
                            break
                        }
                    }
                    if (match) {
                        filterList.add(item)
                    }
                }
            }
            results.values = filterList
            results.count = filterList.size
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            adapter.filteredBank.clear()
            // With zero matches, filteredBank stays empty and notifyDataSetChanged redraws an
            // empty list.
            if (results != null && results.count > 0) {
                adapter.filteredBank.addAll(results.values as ArrayList<BABankGeSe>)
            }
            adapter.notifyDataSetChanged()
        }
    }
}
