/*
 * Callback that takes a message string; its body does nothing.
 */
package com.nornenix

internal object AepsMessageDialogAction : (String) -> Unit {

    override fun invoke(it: String) {

    }
}
