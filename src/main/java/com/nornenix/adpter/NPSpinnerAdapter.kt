package com.nornenix.adpter

import android.content.Context
import android.widget.ArrayAdapter

/** The NP screens' spinners: one text row (textViewId in layout) per item. */
class NPSpinnerAdapter(context: Context, layout: Int, textViewId: Int, items: List<String>) :
    ArrayAdapter<String>(context, layout, textViewId, items)
