/*
 * Fills the spinner with a hint followed by the given strings, using the platform's simple item
 * and dropdown layouts.
 */
package com.obdero.Adapter

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import android.widget.Spinner

/** A spinner of plain strings whose first row is a hint ("--- Select ... ---"). */
class CustomSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Spinner(context, attrs) {

    fun initializeStringValues(values: Array<String>, hint: String) {
        val items = ArrayList<String>()
        // The hint takes position 0, so values[i] sits at position i + 1 when reading the
        // selection.
        items.add(hint)
        items.addAll(values)
        val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, items)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        setAdapter(adapter)
    }
}
