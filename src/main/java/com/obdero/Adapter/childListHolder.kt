/*
 * Stores references to eleven TextViews and two Buttons in mutable fields and has no logic of its
 * own.
 */
package com.obdero.Adapter

import android.widget.Button
import android.widget.TextView

class childListHolder {
    /**
     * Every field is lateinit, so reading one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var txtId: TextView
    lateinit var txtTopup: TextView
    lateinit var txtamount: TextView
    lateinit var txtBank: TextView
    lateinit var txtMcode: TextView
    lateinit var txtPmode: TextView
    lateinit var txtDate: TextView
    lateinit var walletTopup: TextView
    lateinit var btnTopup: Button
    lateinit var txtDiscper: TextView
    lateinit var txtDiscrs: TextView
    lateinit var refno: TextView
    lateinit var download_receipt: Button
}
