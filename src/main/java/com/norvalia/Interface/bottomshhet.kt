/*
 * A single-method callback, onbottomsheetdialog, taking no arguments and returning nothing.
 */
package com.norvalia.Interface

interface bottomshhet {

    fun onbottomsheetdialog()
}
