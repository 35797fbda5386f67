/*
 * Copies the businessDef entry at the selected position into the host's tvDesc text; clearing the
 * selection leaves that text unchanged.
 */
package com.obdero

import android.view.View
import android.widget.AdapterView

class BusinessSelectListener(private val host: PS_Aeps2FA) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val desc: String = host.businessDef[position]
        host.bindings.tvDesc.text = desc
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
