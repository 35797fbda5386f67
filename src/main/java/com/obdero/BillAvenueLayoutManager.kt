/*
 * Supplies a LinearLayoutManager built on the given UtilityDetails whose list can never scroll
 * vertically.
 */
package com.obdero

import androidx.recyclerview.widget.LinearLayoutManager

internal class BillAvenueLayoutManager(details: UtilityDetails?) :
    LinearLayoutManager(details) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
