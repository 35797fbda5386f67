/*
 * Holds two lateinit TextView references, which throw if read before being assigned.
 */
package com.obdero.Adapter

import android.widget.TextView

class groupListHolder {
    lateinit var txtfirm: TextView
    lateinit var txtamount1: TextView
}
