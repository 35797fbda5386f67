/*
 * Watches the final OTP box. One character hides the soft keyboard of the activity's OTP dialog
 * instead of moving focus, and an emptied box sends focus back to previous.
 */
package com.dalvadex

import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText

class OtpBoxWatcher6(
    private val current: EditText,
    private val activity: IPBPAddBeneficiary,
    private val previous: EditText
) : TextWatcher
{
    override fun afterTextChanged(s: Editable) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        if (current.text.toString().length == 1) {
            // Needs otpdialog and its window to be non-null, otherwise the !! throws.
            activity.otpdialog?.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        } else if (current.text.toString().isEmpty()) {
            previous.requestFocus(0)
        }
    }
}
