/*
 * Backs an autocomplete dropdown whose rows show three text fields of each matching entry. The
 * adapter renders only filteredMembers, which starts empty and is filled solely by MemberFilter.
 * performFiltering builds a list off the UI thread: a copy of the whole data list for an empty
 * prefix, or whatever GetList returns for the typed text. publishResults then replaces
 * filteredMembers and notifies the view.
 */
package com.obdero.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.obdero.R

/**
 * resourceId is handed to the base class, but getView always inflates its own layout; masterData
 * becomes data, the list an empty prefix shows.
 */
class AutoCompleteAdapter2(var con: Context, var resourceId: Int, var masterData: ArrayList<AutocompletetextviewGeSe>):
        ArrayAdapter<AutocompletetextviewGeSe>(con, resourceId)  {

    class ViewHolder(row: View) {
        var firm: TextView? = null
        var mcode: TextView? = null
        var mob: TextView? = null
    }

    var data: ArrayList<AutocompletetextviewGeSe>? = masterData
    /**
     * Rows actually displayed; it is empty until a filter publishes, so getCount is zero before
     * the first filtering pass.
     */
    val filteredMembers = java.util.ArrayList<AutocompletetextviewGeSe>()
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // This shadows the parameter, so a recycled row is never reused and every call inflates a
        // fresh one.
        val convertView: View?
        val holder: ViewHolder?

        convertView = LayoutInflater.from(con).inflate(R.layout.autocompletetextview_layout, parent, false)

        holder = if (convertView != null) ViewHolder(convertView) else null
        if (convertView != null) {
            holder!!.firm = convertView.findViewById<View>(R.id.a_firm) as TextView
            holder.mob = convertView.findViewById<View>(R.id.a_mobno) as TextView
            holder.mcode = convertView.findViewById<View>(R.id.a_mcode) as TextView

            convertView.tag = holder
        }

        val se = filteredMembers[position]
        holder!!.firm!!.text = se.afirm
        holder.mob!!.text = se.amob
        holder.mcode!!.text = se.amcode
        return convertView!!
    }

    override fun getCount(): Int {
        return filteredMembers.size
    }

    override fun getFilter(): Filter {
        // Each call builds a new filter over the current data list.
        return MemberFilter(this, data, con)
    }

    override fun getItem(position: Int): AutocompletetextviewGeSe {
        return filteredMembers[position]
    }

    /**
     *  * This is the filter class which is used to handle data while keying in data
     *  * in the AutoCompleteTextView.
     *  * We will create a temporary list to store and return the list of data.
     */
    class MemberFilter(adapter: AutoCompleteAdapter2, var memberArray: ArrayList<AutocompletetextviewGeSe>?, var context: Context) : Filter() {

        var adapter: AutoCompleteAdapter2? = adapter

        private var lock: Any? = null

        /**
         * Filter List with key pressed
         */
        private var filteredList: ArrayList<AutocompletetextviewGeSe>
        var baseActivity: BaseActivity = BaseActivity()
        override fun performFiltering(prefix: CharSequence?): FilterResults {
            filteredList = ArrayList<AutocompletetextviewGeSe>()
            val results = FilterResults()

            // A null or empty prefix lists every entry of memberArray; any other text goes to
            // GetList, and a null return from it throws.
            if (prefix == null || prefix.isEmpty()) {
                filteredList.addAll(memberArray!!)
            } else {
                filteredList =
                    baseActivity.GetList(context, prefix.toString())!!

            }

            results.values = filteredList
            results.count = filteredList.size

            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Filter delivers this on the UI thread after performFiltering; the list is replaced,
            // not merged, so earlier matches never linger.
            adapter!!.filteredMembers.clear()
            // Rows are refreshed every time, including when no result came back.
            if (results != null && results.count > 0) {
                adapter!!.filteredMembers.addAll(results.values as ArrayList<AutocompletetextviewGeSe>)
            }
            adapter!!.notifyDataSetChanged()
        }

        init {
            filteredList = ArrayList<AutocompletetextviewGeSe>(memberArray)
        }
    }

}
