package com.nornenix.adpter

import android.content.Context
import android.widget.ArrayAdapter
import com.nornenix.BeansLib.NPSelfBankGese
import com.nornenix.R

/**
 * Bank suggestions of the AutoCompleteTextViews: filtered by the typed text against the bank
 * name; getItem gives the bank of the filtered position.
 */
class NPBanklistSpinnerAdapter(context: Context, layout: Int, banks: ArrayList<NPSelfBankGese>) :
    ArrayAdapter<NPSelfBankGese>(context, layout, R.id.desc, banks)
