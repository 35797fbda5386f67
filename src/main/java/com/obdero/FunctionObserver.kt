/*
 * Wraps a function as an Observer, calling it with every changed value.
 */
package com.obdero

import androidx.lifecycle.Observer

internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }
}
