/*
 * No-argument callback object whose invoke does nothing when called.
 */
package com.nornenix

internal object AepsTrnRequestDialogCallback : () -> Unit {

    override fun invoke() {

    }

}
