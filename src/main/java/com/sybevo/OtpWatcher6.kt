/*
 * Handles the sixth code field of the registration screen: a single character hides the keyboard
 * through the registration object's dialog, and clearing the field returns focus to the fifth.
 */
package com.sybevo

import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText

internal class OtpWatcher6(
    private val etotp6: EditText,
    private val registration: NPPRegistration,
    private val etotp5: EditText
) :
    TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (etotp6.text.toString().length == 1) {
            // Last digit entered: hide the soft keyboard
            registration.otpdialog?.currentFocus?.let { registration.hideKeyboard(it) }
            registration.otpdialog?.window!!.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            )
        } else if (etotp6.text.toString().isEmpty()) {
            // Deleting the final digit steps back one field.
            etotp5.requestFocus(0)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {}
}
