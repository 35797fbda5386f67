/*
 * A single-method listener whose implementers receive onFinishEditDialog, which takes no
 * arguments.
 */
package com.norvalia.Interface

interface DialogClickListener {

    fun onFinishEditDialog()
}
