/*
 * Supplies cells to a table view. Subclasses provide each cell's text and layout. getView reuses a
 * recycled view or inflates that layout, then sets the text. A DataSetObservable relays
 * notifyDataSetChanged to every registered observer.
 */
package com.obdero.Adapter

import android.content.Context
import android.database.DataSetObservable
import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.norvalia.tablefixheaders.adapters.TableAdapter

/**
 * Base of the TableFixHeaders tables: each cell is inflated from getLayoutResource(row, column)
 * and shows getCellString(row, column) in its android.R.id.text1.
 */
abstract class SampleTableAdapter(val context: Context) : TableAdapter {

    private val observable = DataSetObservable()
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    abstract fun getCellString(row: Int, column: Int): String

    abstract fun getLayoutResource(row: Int, column: Int): Int

    override fun getView(row: Int, column: Int, convertView: View?, parent: ViewGroup): View {
        // getLayoutResource is consulted only when no recycled view is offered. A reused view
        // keeps the layout it was created with.
        val view = convertView ?: inflater.inflate(getLayoutResource(row, column), parent, false)
        // Every layout that getLayoutResource returns must contain android.R.id.text1.
        view.findViewById<TextView>(android.R.id.text1).text = getCellString(row, column)
        return view
    }

    override fun registerDataSetObserver(observer: DataSetObserver) {
        observable.registerObserver(observer)
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver) {
        observable.unregisterObserver(observer)
    }

    fun notifyDataSetChanged() {
        observable.notifyChanged()
    }
}
