/*
 * Lays out the page's items in a four-column grid that never scrolls vertically.
 */
package com.obdero

import androidx.recyclerview.widget.GridLayoutManager

class HomePageSelectCallLayoutManager(page: HomePage) : GridLayoutManager(page, 4) {

    override fun canScrollVertically(): Boolean {
        return false
    }
}
