package com.obdero.Adapter

import android.content.Context
import android.widget.ArrayAdapter

/**
 * Spinner adapter of plain strings: each item goes into the text view [textViewId] of [resourceId];
 * the closed view and the dropdown rows share that layout.
 */
open class SpinnerAdapter(context: Context, resourceId: Int, textViewId: Int, items: List<String>) :
    ArrayAdapter<String>(context, resourceId, textViewId, items) {
    init {
        setDropDownViewResource(resourceId)
    }
}
