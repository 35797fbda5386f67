/*
 * A LinearLayoutManager whose canScrollVertically always returns true, whatever the parent would
 * report.
 */
package com.misanex.Adapter

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

internal class VerticalScrollLayoutManager(context: Context?) :
    LinearLayoutManager(context) {

    override fun canScrollVertically(): Boolean {
        return true
    }
}
