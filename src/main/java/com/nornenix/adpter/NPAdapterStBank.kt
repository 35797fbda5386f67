package com.nornenix.adpter

import android.content.Context
import android.widget.ArrayAdapter
import com.nornenix.BeansLib.NPBankGeSe
import com.nornenix.R

/** The settlement screen's spinner of the agent's bank accounts. */
class NPAdapterStBank(context: Context, layout: Int, banks: ArrayList<NPBankGeSe>) :
    ArrayAdapter<NPBankGeSe>(context, layout, R.id.desc, banks)
