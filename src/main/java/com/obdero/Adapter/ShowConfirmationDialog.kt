/*
 * Builds and shows an AwesomeInfoDialog with the app name as title, the given message, info
 * colours, and localized Yes and No buttons. Each button is wired to the closure passed for it.
 * Nothing is returned; the closures carry any follow-up work.
 */
package com.obdero.Adapter

import android.content.Context
import com.norvalia.awesomedialoglibrary.AwesomeInfoDialog
import com.norvalia.awesomedialoglibrary.interfaces.Closure
import com.obdero.R

/**
 * Yes/No dialog of the settlement screens: Yes runs positiveClosure, No runs negativeClosure.
 */
fun ShowConfirmationDialog(
    context: Context?,
    message: String?,
    positiveClosure: Closure?,
    negativeClosure: Closure?
) {
    // A null context cannot be used: at the latest, the !! on it throws before the dialog is
    // shown.
    AwesomeInfoDialog(context)
        .setTitle(com.norvalia.R.string.app_name)
        .setMessage(message)
        .setColoredCircle(com.norvalia.R.color.dialogInfoBackgroundColor)
        .setDialogIconAndColor(
            R.drawable.ic_dialog_info,
            com.norvalia.R.color.white
        )
        .setCancelable(true)
        .setPositiveButtonText(
            context!!.getString(com.norvalia.R.string.dialog_yes_button)
        )
        .setPositiveButtonbackgroundColor(com.norvalia.R.color.dialogInfoBackgroundColor)
        .setPositiveButtonTextColor(com.norvalia.R.color.white)
        .setNegativeButtonText(
            context.getString(com.norvalia.R.string.dialog_no_button)
        )
        .setNegativeButtonbackgroundColor(
            com.norvalia.R.color.dialogInfoBackgroundColor
        )
        .setNegativeButtonTextColor(com.norvalia.R.color.white)
        .setPositiveButtonClick(positiveClosure)
        .setNegativeButtonClick(negativeClosure)
        .show()
}
