package com.dalvadex

import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText

class IPBPRegistrationOtpWatcher6(
    private val etotp6: EditText,
    private val registration: IPBPRegistration,
    private val etotp5: EditText
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // The last box has no next field, so a single digit only changes the dialog's input mode.
        // Clearing it moves focus back.
        if (this.etotp6.text.toString().length == 1) {
            this.registration.otpdialog?.currentFocus
            // otpdialog and its window must exist here, or the !! on the next call throws.
            // last digit entered: hide the soft keyboard
            this.registration.otpdialog?.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        } else if (this.etotp6.text.toString().isEmpty()) {
            this.etotp5.requestFocus(0)
        }
    }

    override fun afterTextChanged(s: Editable) {}
}
