/*
 * Callback taking status, refresh and message values; its invoke ignores all three arguments.
 */
package com.nornenix

internal object AepsTrnRequestDialogHandler : (
    Boolean,
    Boolean,
    String
) -> Unit {

    override fun invoke(
        status: Boolean,
        refresh: Boolean,
        msg: String
    ) {

        AepsTrnRequestDialogCallback

    }
}
